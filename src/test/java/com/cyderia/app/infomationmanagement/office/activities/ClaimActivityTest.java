/*
 * Tests the claims screens. They cover the tab lists and running out of pages, the detail screen
 * whose visible rows follow the claim state, editing the state and satisfaction, creating a claim
 * after a serial-number lookup, and the validation of an empty form. List, cell, page, pick and
 * sent are shared helpers from SecurityActivityTest. Each test logs in staff id "1001" first, and
 * every request checked carries it as staffid.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import static com.cyderia.app.infomationmanagement.office.activities.SecurityActivityTest.cell;
import static com.cyderia.app.infomationmanagement.office.activities.SecurityActivityTest.list;
import static com.cyderia.app.infomationmanagement.office.activities.SecurityActivityTest.page;
import static com.cyderia.app.infomationmanagement.office.activities.SecurityActivityTest.pick;
import static com.cyderia.app.infomationmanagement.office.activities.SecurityActivityTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyderia.app.infomationmanagement.AppTesting;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.office.fragments.ClaimFragment;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 理赔: the office menu's cell 5 opens ClaimActivity with a staff id saved. */
@RunWith(RobolectricTestRunner.class)
public class ClaimActivityTest extends AppTesting {

    @Before
    public void logIn() {
        // Every claim request asserted below must carry this id as staffid.
        PreferenceUtils.saveLoginUser(RuntimeEnvironment.getApplication(), PreferenceUtils.STAFFID, "1001");
    }

    @Test
    public void tabsListTheClaimsAndALaterEmptyPageSaysSo() {
        ClaimActivity activity = Robolectric.buildActivity(ClaimActivity.class).setup().get();
        ViewPager vp = (ViewPager) activity.findViewById(R.id.vp_concat);
        // Tab 0's list shows two claims whose status text differs by state.
        ListView lv = list(vp, 0);
        assertEquals("正常处理", cell(lv, 0, R.id.assure_content_status));
        assertEquals("慰问跟进", cell(lv, 1, R.id.assure_content_status));
        assertEquals("赵六", cell(lv, 1, R.id.assure_content_customerName));
        // Reaching tab 1 makes it load, and all recorded requests are scanned for its type "1"
        // query, since it need not be the last one.
        list(vp, 1);
        assertTrue(server.requests().stream().anyMatch(r -> r.endpoint.equals("claim/queryClaimList")
                && "1".equals(r.param("type")) && "1001".equals(r.param("staffid"))));

        ClaimFragment open = (ClaimFragment) ((FragmentPagerAdapter) vp.getAdapter()).getItem(0);
        // Pulling up asks for page 2. The server returns no more rows, so a toast appears and the
        // list keeps its two entries.
        open.onPullUpRefresh();
        waitForToast("没有更多的数据了");
        assertEquals("2", server.last("claim/queryClaimList").param("page"));
        assertEquals(2, lv.getAdapter().getCount());
    }

    @Test
    public void detailShowsFieldsByStateAndSavesStateAndSatisfaction() {
        ClaimActivity activity = Robolectric.buildActivity(ClaimActivity.class).setup().get();
        // Clicking row 0 opens the detail screen with that claim's id as claim_id.
        list((ViewPager) activity.findViewById(R.id.vp_concat), 0).performItemClick(null, 0, 0);
        Intent intent = waitForStart(activity, ClaimDetailActivity.class);
        assertEquals("LP001", intent.getStringExtra("claim_id"));

        ClaimDetailActivity detail = Robolectric.buildActivity(ClaimDetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        // The detail counts as loaded once its empty view is hidden.
        waitFor(() -> root.findViewById(R.id.layout_emptyview).getVisibility() == View.GONE);
        sent("claim/queryClaimDetail", "staffid", "1001", "claim_caseid", "LP001");
        assertEquals("正常处理", text(root, R.id.tv_state_desc));
        assertEquals("门诊及住院费用", text(root, R.id.tv_claim_detail_item));
        assertEquals("骑车摔伤", text(root, R.id.tv_detail_beibaoren_reason));
        assertEquals("2800", text(root, R.id.tv_detail_payment_money));
        // For the first state, the payment-time row shows while the payment-reason and
        // satisfaction rows stay hidden.
        assertEquals(View.VISIBLE, root.findViewById(R.id.linear_detail_payment_time).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.linear_detail_payment_reason).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.linear_detail_satisfaction_degree).getVisibility());

        root.findViewById(R.id.claim_detail_rl_01).performClick();
        // Choosing the follow-up state reveals the satisfaction row, and the fourth choice sets
        // "very satisfied".
        pick(2); // 慰问跟进
        assertEquals(View.VISIBLE, root.findViewById(R.id.linear_detail_satisfaction_degree).getVisibility());
        root.findViewById(R.id.linear_detail_satisfaction_degree).performClick();
        pick(4);
        assertEquals("非常满意", text(root, R.id.tv_detail_payment_satisfaction_degree));
        root.findViewById(R.id.comment_sure).performClick();
        waitForToast("编辑成功");
        // The save sends the chosen state as "8" and the satisfaction as "4".
        sent("claim/updateClaim", "staffid", "1001", "claim_caseid", "LP001", "state", "8", "satisfaction_degree", "4");
    }

    @Test
    public void newClaimLooksUpTheSerialAndSavesWhatWasEntered() {
        ClaimActivity activity = Robolectric.buildActivity(ClaimActivity.class).setup().get();
        ViewPager vp = (ViewPager) activity.findViewById(R.id.vp_concat);
        list(vp, 0);
        // The button on tab 0's page opens the serial search with isClaim set.
        page(vp, 0).findViewById(R.id.fragment_meeting_ll).performClick();
        Intent intent = waitForStart(activity, SerialActivity.class);
        assertTrue(intent.getBooleanExtra("isClaim", false));

        SerialActivity serial = Robolectric.buildActivity(SerialActivity.class, intent).setup().get();
        type(serial.getWindow().getDecorView(), R.id.et_serial_search, "MS20170001");
        serial.findViewById(R.id.serial_number_search).performClick();
        // Searching a serial opens the create screen after the claim types for that serial are
        // queried.
        Intent create = waitForStart(serial, CreateClaimActivity.class);
        sent("claim/queryClaimTypeList", "staffid", "1001", "serial_number", "MS20170001");

        CreateClaimActivity screen = Robolectric.buildActivity(CreateClaimActivity.class, create).setup().get();
        View root = screen.getWindow().getDecorView();
        assertEquals("王五", text(root, R.id.et_claim_name));
        assertEquals("门诊及住院费用", text(root, R.id.et_claim_itme));
        root.findViewById(R.id.rl_claim_date).performClick();
        // The date row opens a popup; confirming closes it and fills in a date whose first ten
        // characters are today.
        PopupWindow time = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        time.getContentView().findViewById(R.id.btn_sure).performClick();
        assertFalse(time.isShowing());
        String picked = text(root, R.id.et_claim_date);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), picked.substring(0, 10));
        root.findViewById(R.id.create_claim_rl_01).performClick();
        // The first state choice sets the state text and also replaces the claim item.
        pick(1);
        assertEquals("重疾", text(root, R.id.create_claim_state));
        assertEquals("重大疾病保险金", text(root, R.id.et_claim_itme));
        type(root, R.id.et_claim_beibaoren_address, "测试路口");
        type(root, R.id.et_claim_beibaoren_reason, "车祸");
        type(root, R.id.et_claim_beibaoren_money, "5000");
        type(root, R.id.et_claim_beibaoren_name, "王小五");
        type(root, R.id.et_claim_beibaoren_phone, "13900139002");
        root.findViewById(R.id.comment_sure).performClick();
        waitForToast("新建理賠成功");
        assertTrue(screen.isFinishing());
        // The whole picked date string is sent as crime_time, along with each typed field.
        sent("claim/saveClaim", "staffid", "1001", "serial_number", "MS20170001", "claimid", "22",
                "crime_time", picked, "crime_address", "测试路口", "accident_cause", "车祸", "estimate_money", "5000",
                "report", "王小五", "report_phone", "13900139002");
    }

    @Test
    public void eachEmptyFieldGetsItsOwnToastAndNothingIsSent() {
        // The serial screen is built straight from an intent with isClaim, skipping the claim
        // list.
        SerialActivity serial = Robolectric.buildActivity(SerialActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SerialActivity.class).putExtra("isClaim", true)).setup().get();
        type(serial.getWindow().getDecorView(), R.id.et_serial_search, "MS20170001");
        serial.findViewById(R.id.serial_number_search).performClick();
        Intent create = waitForStart(serial, CreateClaimActivity.class);
        CreateClaimActivity screen = Robolectric.buildActivity(CreateClaimActivity.class, create).setup().get();
        // The request count is recorded and toasts are reset, so only this click's toasts and
        // requests are counted.
        int before = server.requests().size();
        ShadowToast.reset();
        screen.findViewById(R.id.comment_sure).performClick();
        // Each of the six empty fields shows its own toast, exactly six in all. No request is sent
        // and the screen stays open.
        for (String toast : new String[]{"请输入估损金额", "请输入出险原因", "请输入出险地点", "请输入报案人电话",
                "请输入报案人姓名", "请选择出险时间"}) {
            assertTrue(toast, ShadowToast.showedToast(toast));
        }
        assertEquals(6, ShadowToast.shownToastCount());
        assertEquals(before, server.requests().size());
        assertFalse(screen.isFinishing());
    }
}
