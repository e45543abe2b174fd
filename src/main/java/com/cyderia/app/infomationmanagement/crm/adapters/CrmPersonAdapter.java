/*
 * Reuses AddPersonAdapter's rows unchanged for pending applications shown in CRM.
 */
package com.cyderia.app.infomationmanagement.crm.adapters;

import android.app.Activity;
import android.content.Context;

import com.cyderia.app.infomationmanagement.office.adapters.AddPersonAdapter;
import com.cyderia.app.infomationmanagement.office.bean.AddPerson;

import java.util.List;

/**
 * CRM 审核中的增员申请：与增员列表同样的行
 */
public class CrmPersonAdapter extends AddPersonAdapter {

	public CrmPersonAdapter(List<AddPerson> list, Context context) {
		// The context is also cast to Activity, so it must be one; the empty callback ignores any
		// update passed to it.
		super(list, context, (Activity) context, new CallBackRoll() {
			@Override
			public void update(String ack) {
			}
		});
	}
}
