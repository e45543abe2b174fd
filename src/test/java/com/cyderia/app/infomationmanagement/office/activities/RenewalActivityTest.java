/*
 * Checks the renewal screen with staff id 1001 saved. The getXuqiByStaffId request must carry that
 * id, and the first card box must show the caller's own figures. The second box must stay folded
 * until linear_fenbu_xql is tapped. The list's first row must open RenewalDetailActivity with its
 * serial number, and the detail screen must then ask getXuqiDetailBySerialNumber with that number
 * and show the policy's fields.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyderia.app.infomationmanagement.AppTesting;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 续期: the office menu's cell 6 opens RenewalActivity with a staff id saved. */
@RunWith(RobolectricTestRunner.class)
public class RenewalActivityTest extends AppTesting {

    @Test
    public void cardsShowThePeriodsAndARowOpensThePolicy() {
        // The staff id is saved before setup, because the check on server.last below expects the
        // activity's first request to carry 1001.
        PreferenceUtils.saveLoginUser(RuntimeEnvironment.getApplication(), PreferenceUtils.STAFFID, "1001");
        RenewalActivity activity = Robolectric.buildActivity(RenewalActivity.class).setup().get();
        // The empty view turning GONE marks the answer as shown; the cards and the list are read
        // only after this.
        waitFor(() -> activity.findViewById(R.id.layout_emptyview).getVisibility() == View.GONE);
        assertEquals("1001", server.last("api/getXuqiByStaffId").param("staffid"));

        ViewGroup own = (ViewGroup) activity.findViewById(R.id.linear_add_renewal_01);
        // Child 0 of linear_add_renewal_01 is the card built for the caller.
        View card = own.getChildAt(0);
        assertEquals("测试督训区|督训长", text(card, R.id.tv_team_item_position));
        assertEquals("9000", text(card, R.id.current_month_sj));
        assertEquals("18000", text(card, R.id.kuan_yi_ss));
        assertEquals("12000", text(card, R.id.kuan_mo_ss));
        assertEquals("80%", text(card, R.id.kuan_mo_jxl));

        // a supervisor's branch managers sit in the second box, folded until 分部续期率 is tapped
        ViewGroup branches = (ViewGroup) activity.findViewById(R.id.linear_add_renewal_02);
        assertEquals(View.GONE, branches.getVisibility());
        activity.findViewById(R.id.linear_fenbu_xql).performClick();
        assertEquals(View.VISIBLE, branches.getVisibility());
        // The expected branch label has a space after the bar, unlike the caller's own card label.
        assertEquals("测试分部| 分部经理", text(branches.getChildAt(0), R.id.tv_team_item_position));
        assertEquals("6000", text(branches.getChildAt(0), R.id.kuan_yi_ss));

        ListView lv = (ListView) activity.findViewById(R.id.activity_renewal_lv);
        assertEquals(2, lv.getAdapter().getCount());
        // getView is called straight on the adapter, so a row can be read without a layout pass.
        assertEquals("孙七", text(lv.getAdapter().getView(0, null, lv), R.id.renewal_item_applicant));
        // A null view with position 0 still fires the list's item listener, as a tap on the first
        // row would.
        lv.performItemClick(null, 0, 0);
        Intent intent = waitForStart(activity, RenewalDetailActivity.class);
        assertEquals("MS20160101", intent.getStringExtra("serialNumber"));

        // The started intent is reused, so the detail screen gets the same serialNumber extra.
        RenewalDetailActivity detail = Robolectric.buildActivity(RenewalDetailActivity.class, intent).setup().get();
        waitFor(() -> detail.findViewById(R.id.layout_emptyview).getVisibility() == View.GONE);
        assertEquals("MS20160101", server.last("api/getXuqiDetailBySerialNumber").param("serialNumber"));
        assertEquals("张三|分部经理", text(detail.getWindow().getDecorView(), R.id.tv_team_item_name));
        assertEquals("孙七", text(detail.getWindow().getDecorView(), R.id.renewal_detail_name));
        assertEquals("平安福、附加意外险", text(detail.getWindow().getDecorView(), R.id.renewal_detail_type));
        assertEquals("P2016050012", text(detail.getWindow().getDecorView(), R.id.renewal_detail_card));
        assertEquals("待续期", text(detail.getWindow().getDecorView(), R.id.renewal_detail_status));
    }
}
