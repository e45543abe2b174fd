/*
 * Shows the recharge layout and sets its title text; no other behaviour is wired up.
 */
package com.cyderia.app.infomationmanagement.mine.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;

/**
 * Description:充值（支付服务无法接入：只有标题栏的占位页面）
 */
public class RechargeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first so that findViewById below can find the title view.
        setContentView(R.layout.activity_recharge);
        ((TextView) findViewById(R.id.tv_activity_concat_title)).setText("充值");
    }
}
