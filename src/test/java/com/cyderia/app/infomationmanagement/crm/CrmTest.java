/*
 * Robolectric tests of MainActivity's CRM tab against the test server. Each test stores a staff id
 * in the login-user preferences, builds MainActivity, opens the tab and waits for the figures. It
 * then checks the displayed text, the parameters of the newest request the server received for an
 * endpoint, and the activities that get started. The expected numbers are the server's fixed
 * answers for staff 1001.
 */
package com.cyderia.app.infomationmanagement.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.AppTesting;
import com.cyderia.app.infomationmanagement.MainActivity;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.whell.lib.WheelView;
import com.cyderia.app.infomationmanagement.crm.activities.CrmPersonActivity;
import com.cyderia.app.infomationmanagement.crm.activities.CrmWebViewActivity;
import com.cyderia.app.infomationmanagement.login.LoginActivity;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** The CRM tab: the month's figures, another month, the team page, the applicants under review. */
@RunWith(RobolectricTestRunner.class)
public class CrmTest extends AppTesting {

    /**
     * The current month in yyyy-MM form, which the tab sends by default and shows in tv_month.
     */
    private static final String MONTH = new SimpleDateFormat("yyyy-MM").format(new Date());

    private static MainActivity main(String staffid) {
        // The staff id is written before the activity is built so that the tab reads it. An empty
        // id behaves as a visitor.
        PreferenceUtils.saveLoginUser(RuntimeEnvironment.getApplication(), PreferenceUtils.STAFFID, staffid);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the CRM tab and waits for its figures. */
    private static View crm(MainActivity main) {
        View v = tab(main, "CRM");
        // tv_weitongguo showing "1" is taken as the sign that the dashboard answer has reached the
        // views.
        waitFor(() -> text(v, R.id.tv_weitongguo).equals("1"));
        return v;
    }

    @Test
    public void dashboardShowsTheMonthsFiguresAndAnotherMonthOnPick() {
        View v = crm(main("1001"));
        assertEquals(MONTH, text(v, R.id.tv_month));
        // server.last returns the newest request to that endpoint, which here is the first load
        // for the current month.
        assertEquals(MONTH, server.last("mobile/crm/page_crm").param("date"));
        assertEquals("1001", server.last("mobile/crm/page_crm").param("staffId"));
        int[] ids = {R.id.tv_newPersonNum, R.id.tv_newStoreNum, R.id.tv_goalPersonNum, R.id.tv_goalStoreNum,
                R.id.tv_person_percent, R.id.tv_store_percent, R.id.tv_person_num, R.id.tv_fenbu_zaice,
                R.id.tv_fenbu_youxiao, R.id.tv_fenbu_youxiaobi, R.id.tv_fenbu_add, R.id.tv_fenbu_addyouxiao,
                R.id.tv_fenbu_addyouxiaobi, R.id.tv_yejigoalAmount, R.id.tv_yejireachAmount, R.id.tv_customer_total,
                R.id.tv_visit_total, R.id.tv_level_one, R.id.tv_level_two, R.id.tv_level_three, R.id.tv_shenhezhong,
                R.id.tv_weitongguo};
        // Each want[i] is the text expected in ids[i], so both arrays must stay the same length
        // and in the same order.
        String[] want = {"12", "5", "20", "8", "60%", "62.5%", "86", "31", "24", "77.4%", "6", "4", "66.7%", "500000",
                "318000", "240", "135", "3", "7", "11", "2", "1"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(want[i], text(v, ids[i]));
        }

        v.findViewById(R.id.linear_choose_mongth).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Calendar c = Calendar.getInstance();
        // Chooses the month six places away and wraps within the wheel's twelve entries. Index 8
        // gives (8 + 6) % 12 = 2.
        int month = (c.get(Calendar.MONTH) + 6) % 12;
        ((WheelView) popup.getContentView().findViewById(R.id.wv_month)).setCurrentItem(month);
        popup.getContentView().findViewById(R.id.btn_sure).performClick();
        // Calendar months start at 0, so 1 is added and the result is padded to two digits. Index
        // 2 becomes "-03" after the current year.
        String picked = String.format("%d-%02d", c.get(Calendar.YEAR), month + 1);
        assertEquals(picked, text(v, R.id.tv_month));
        // Choosing a month sends a new request asynchronously, so the test waits for that
        // request's date instead of asserting at once.
        waitFor(() -> picked.equals(server.last("mobile/crm/page_crm").param("date")));
    }

    @Test
    public void visitorIsSentToLoginAndTheTabsGoBackToTheFirst() {
        MainActivity main = main("");
        tab(main, "微阅读");
        // Drains the activities the first tab started, so that the next one waitForStart sees
        // comes from switching to CRM.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the first tab started
        }
        main.tabHost.setCurrentTabByTag("CRM");
        waitForStart(main, LoginActivity.class);
        // After sending the visitor to login, the tab host is back on tab 0.
        assertEquals(0, main.tabHost.getCurrentTab());
    }

    @Test
    public void teamRowOpensTheTeamPageOfThePosition() {
        MainActivity main = main("1001");
        crm(main).findViewById(R.id.linear_team).performClick();
        Intent intent = waitForStart(main, CrmWebViewActivity.class);
        // The server's answer for staff 1001 gives position type 2, which the team row passes on.
        assertEquals(2, intent.getIntExtra("positionType", 0));
        CrmWebViewActivity page = Robolectric.buildActivity(CrmWebViewActivity.class, intent).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // The web page URL must carry both the staff id and the month that the dashboard is
        // showing.
        assertTrue(url, url.endsWith("/app/mobile/crm/partment?staffId=1001&date=" + MONTH));
    }

    @Test
    public void applicantsUnderReviewPageAndOpenOne() {
        MainActivity main = main("1001");
        crm(main).findViewById(R.id.tv_detail).performClick();
        Intent intent = waitForStart(main, CrmPersonActivity.class);
        assertEquals(MONTH, intent.getStringExtra("date"));
        CrmPersonActivity list = Robolectric.buildActivity(CrmPersonActivity.class, intent).setup().get();
        ListView lv = list.findViewById(R.id.add_person_lv);
        // The first page of the server's answer holds two applicants.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        assertEquals(View.GONE, list.findViewById(R.id.layout_emptyview).getVisibility());
        assertEquals(MONTH, server.last("mobile/crm/apply_data").param("date"));

        // Pulling up asks for page 2. An empty answer shows the toast and leaves the row count at
        // 2.
        list.onPullUpRefresh();
        waitForToast("没有更多数据了");
        assertEquals("2", server.last("mobile/crm/apply_data").param("page"));
        assertEquals(2, lv.getAdapter().getCount());

        // Tapping row 1 must open the detail screen with that applicant's id, 602.
        shadowOf(lv).performItemClick(1);
        Intent detail = waitForStart(list, "com.cyderia.app.infomationmanagement.office.activities.AddPersonDetailActivity");
        assertEquals("602", detail.getStringExtra("applyId"));
    }

    @Test
    public void applicantsListClosesWhenTheServerCannotBeReached() throws Exception {
        // Building the list while the proxy points at a closed port makes its request fail.
        unreachable(() -> {
            CrmPersonActivity list = Robolectric.buildActivity(CrmPersonActivity.class,
                    new Intent().putExtra("date", MONTH)).setup().get();
            // On a server error the list screen closes itself, and the empty view still holds the
            // error text.
            waitFor(list::isFinishing);
            // the toast may be followed by a late one of an earlier test's screen: the text beside it is this one's
            assertTrue(((TextView) list.findViewById(R.id.layout_tv_emptyview)).getText().toString().startsWith("服务器错误\n"));
        });
    }
}
