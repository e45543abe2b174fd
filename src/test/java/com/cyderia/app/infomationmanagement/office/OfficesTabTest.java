/*
 * Drives MainActivity's 办公 tab under Robolectric and checks the labels and targets of its two
 * grids, first for a logged-in user and then for a visitor. office() builds the activity and
 * returns the fragment's view. label() renders one adapter cell to read its text. tap() clicks a
 * cell and reports which activity it started. Shadow start queues keep earlier entries, so tap()
 * first empties the queue; that way each answer belongs to the tapped cell alone.
 */
package com.cyderia.app.infomationmanagement.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.AppTesting;
import com.cyderia.app.infomationmanagement.MainActivity;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.login.LoginActivity;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The 办公 tab: its two grids and the screen (or toast) behind each cell. */
@RunWith(RobolectricTestRunner.class)
public class OfficesTabTest extends AppTesting {
    /**
     * Prefix joined to a relative name such as office.activities.CustomerActivity to form the full
     * class name that tap() returns.
     */
    private static final String PKG = "com.cyderia.app.infomationmanagement.";

    /** MainActivity on its 办公 tab; returns the tab's view. */
    public static View office(Intent start) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        main.tabHost.setCurrentTab(1); // second, right after 消息
        assertEquals("办公", main.tabHost.getCurrentTabTag());
        // Switching tabs only queues the fragment transaction; without running it here,
        // findFragmentByTag may not find the fragment yet.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentByTag("办公").getView();
    }

    private static String label(GridView gv, int cell) {
        // Builds a fresh cell view from the adapter instead of reading an on-screen child, so it
        // works even if the grid was never laid out.
        return ((TextView) gv.getAdapter().getView(cell, null, gv).findViewById(R.id.tv_content)).getText().toString();
    }

    /** Taps a cell; returns the class name of the screen it started, or null. */
    private static String tap(GridView gv, int cell) {
        // The condition itself pops one queued start per pass, so this empty loop runs until the
        // queue is empty, before the click.
        while (shadowOf((Activity) gv.getContext()).getNextStartedActivity() != null) {
            // earlier starts (the login screen's permission request) are not this cell's
        }
        gv.performItemClick(null, cell, cell);
        // Null means the cell started nothing, for example when it only shows a toast.
        Intent next = shadowOf((Activity) gv.getContext()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void cellsShowTheirLabelsAndOpenTheirScreens() {
        View tab = office(logIn(false));
        assertEquals("办公", ((TextView) tab.findViewById(R.id.tv_activity_concat_title)).getText().toString());
        GridView yewu = (GridView) tab.findViewById(R.id.yewu_gv);
        GridView bianjie = (GridView) tab.findViewById(R.id.bianjie_gv);
        // Eight labels but only six screens: cell 6 answers with a toast and cell 7 is a blank
        // filler, and both are checked separately below.
        String[] labels = {"增员", "客户管理", "订单管理", "保全管理", "理赔管理", "续期管理", "寄件管理", ""};
        String[] screens = {"office.activities.AddPersonListActivity", "office.activities.CustomerActivity",
                "office.activities.LifeInsuranceShowHtmlActivity", "office.activities.SecurityActivity",
                "office.activities.ClaimActivity", "office.activities.RenewalActivity"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], label(yewu, i));
        }
        for (int i = 0; i < screens.length; i++) {
            assertEquals(PKG + screens[i], tap(yewu, i));
        }
        // Cell 2 is tapped again because tap() keeps only the class name; the title and url extras
        // are read from this second start.
        yewu.performItemClick(null, 2, 2);
        Intent order = shadowOf((Activity) yewu.getContext()).getNextStartedActivity();
        assertEquals("寿险订单", order.getStringExtra("title"));
        assertEquals("mobile/myorder", order.getStringExtra("url"));
        assertNull(tap(yewu, 6));
        assertEquals("该功能暂未完善", ShadowToast.getTextOfLatestToast());
        assertNull(tap(yewu, 7));

        String[] tools = {"考勤打卡", "签批", "日程", "展业工具"};
        for (int i = 0; i < tools.length; i++) {
            assertEquals(tools[i], label(bianjie, i));
        }
        assertEquals(PKG + "office.activities.AttendanceDailyActivity", tap(bianjie, 0));
        assertEquals(PKG + "home.activities.DepartureRequestListActivity", tap(bianjie, 1));
        // Clears the earlier toast so the assertion below proves that cell 3 raised its own.
        ShadowToast.reset();
        assertNull(tap(bianjie, 3));
        assertEquals("该功能暂未完善", ShadowToast.getTextOfLatestToast());

        // The preference changes after the tab is built, so the 增员 refusal shows that the check
        // runs at tap time.
        PreferenceUtils.saveLoginUser(yewu.getContext(), PreferenceUtils.PERSONAL_TYPE, "1"); // back-office staff
        assertNull(tap(yewu, 0));
        assertEquals("后援人员暂无增员权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void visitorGetsTheLoginScreenFromTheGuardedCells() {
        View tab = office(logIn(true));
        GridView yewu = (GridView) tab.findViewById(R.id.yewu_gv);
        GridView bianjie = (GridView) tab.findViewById(R.id.bianjie_gv);
        // For a visitor the tool grid holds only 日程 and 展业工具 plus a blank third cell, so the
        // indices differ from the logged-in case.
        assertEquals("日程", label(bianjie, 0));
        assertEquals("展业工具", label(bianjie, 1));
        assertEquals("", label(bianjie, 2));
        // Cells 0, 3, 4 and 5 need a login and divert to LoginActivity, while cell 1 (客户管理) still
        // opens its screen.
        for (int cell : new int[]{0, 3, 4, 5}) {
            assertEquals(LoginActivity.class.getName(), tap(yewu, cell));
        }
        assertEquals(PKG + "office.activities.CustomerActivity", tap(yewu, 1));
        for (int cell : new int[]{0, 1}) {
            assertEquals(LoginActivity.class.getName(), tap(bianjie, cell));
        }
        ShadowToast.reset();
        // The blank filler starts nothing and shows no toast, which the reset above makes
        // observable.
        assertNull(tap(bianjie, 2));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
