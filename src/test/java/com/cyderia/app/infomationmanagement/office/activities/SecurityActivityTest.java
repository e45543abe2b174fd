/*
 * Exercises SecurityActivity's two pager tabs, which both list cases from
 * mpreserve/queryPreserveList. An open case is edited in TreatingDetailActivity, a closed case
 * cannot be edited, and a new case goes through SerialActivity and then CreateSecurityActivity.
 * logIn saves staff id 1001 before every test, so each staffid check expects that value. page,
 * list and cell read the pager's fragments and rows, pick chooses a row in the latest popup, and
 * sent compares the params of an endpoint's latest request in name and value pairs.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.AppTesting;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.office.bean.Preserve;
import com.cyderia.app.infomationmanagement.office.bean.Security;
import com.cyderia.app.infomationmanagement.office.fragments.SecurityFragment;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 保全: the office menu's cell 4 opens SecurityActivity with a staff id saved. */
@RunWith(RobolectricTestRunner.class)
public class SecurityActivityTest extends AppTesting {

    @Before
    public void logIn() {
        // Runs before each test, so the staffid the tests check is 1001.
        PreferenceUtils.saveLoginUser(RuntimeEnvironment.getApplication(), PreferenceUtils.STAFFID, "1001");
    }

    /** The view of a tab's fragment. */
    static View page(ViewPager vp, int tab) {
        // Returns null while the tab's fragment has no view yet, and list calls findViewById on
        // the result at once, so the tab's page must already be built.
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(tab).getView();
    }

    /** The list of a tab, once its answer is in. */
    static ListView list(ViewPager vp, int tab) {
        ListView lv = (ListView) page(vp, tab).findViewById(R.id.meeting_lv);
        // An empty adapter keeps the wait going, so this suits only tabs whose answer has at least
        // one row.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        return lv;
    }

    static String cell(ListView lv, int row, int id) {
        // Each call inflates a fresh row through getView with no convertView, so the text is read
        // without laying out the list.
        return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
    }

    /** The stand-in got these params (name, value, ...) in its latest request to the endpoint. */
    static void sent(String endpoint, String... params) {
        // params alternates name and value. For example, sent(e, "staffid", "1001", "state", "4")
        // makes two checks, at i = 0 and i = 2. With an odd count, params[i + 1] throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            // The param name is the assertion message, so a failure tells which param differed;
            // server.last is looked up afresh for each pair.
            assertEquals(params[i], params[i + 1], server.last(endpoint).param(params[i]));
        }
    }

    /** Picks a row of the newest popup (pop_usual_trip). */
    static void pick(int row) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lv = (ListView) popup.getContentView().findViewById(R.id.pop_usual_trip_lv);
        // With a null view, the popup list's item listener still gets row as both position and id.
        lv.performItemClick(null, row, row);
        assertFalse(popup.isShowing());
    }

    @Test
    public void tabsListTheCasesWithStateLabelsAndPage() {
        SecurityActivity activity = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        ViewPager vp = (ViewPager) activity.findViewById(R.id.vp_concat);
        ListView open = list(vp, 0);
        assertEquals("王五", cell(open, 0, R.id.assure_content_customerName));
        assertEquals("资料收集中", cell(open, 0, R.id.assure_content_status));
        assertEquals("保全成功", cell(open, 1, R.id.assure_content_status));
        assertEquals("MS20170002", cell(open, 1, R.id.assure_content_cardseria));
        // The add-case row fragment_meeting_ll is visible on tab 0 and GONE on tab 1, so only the
        // first tab can start a new case.
        assertEquals(View.VISIBLE, page(vp, 0).findViewById(R.id.fragment_meeting_ll).getVisibility());

        // Tapping rl_concat_join must switch the pager to tab 1, whose request carries type 1 and
        // staffid 1001.
        activity.findViewById(R.id.rl_concat_join).performClick();
        assertEquals(1, vp.getCurrentItem());
        ListView lv = list(vp, 1);
        assertEquals(2, lv.getAdapter().getCount());
        assertTrue(server.requests().stream().anyMatch(r -> r.endpoint.equals("mpreserve/queryPreserveList")
                && "1".equals(r.param("type")) && "1001".equals(r.param("staffid"))));

        assertEquals(View.GONE, page(vp, 1).findViewById(R.id.fragment_meeting_ll).getVisibility());
        SecurityFragment done = (SecurityFragment) ((FragmentPagerAdapter) vp.getAdapter()).getItem(1);
        // The first adapter is kept so the wait below can tell when a new one replaces it after
        // the pull-up.
        Object firstPage = lv.getAdapter();
        // onPullUpRefresh is called straight on tab 1's fragment, and the request it leads to must
        // ask for page 2.
        done.onPullUpRefresh();
        waitFor(() -> lv.getAdapter() != firstPage); // the later page's answer is in
        assertEquals("2", server.last("mpreserve/queryPreserveList").param("page"));
        assertEquals(2, lv.getAdapter().getCount());
    }

    @Test
    public void openCaseChangesStateAndTheListReloads() {
        SecurityActivity activity = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        ListView lv = list((ViewPager) activity.findViewById(R.id.vp_concat), 0);
        lv.performItemClick(null, 0, 0);
        Intent intent = waitForStart(activity, TreatingDetailActivity.class);
        // Tapping a case on tab 0 sends submit_type 0; closedCaseCannotBeEdited passes 1 by hand.
        assertEquals(0, intent.getIntExtra("submit_type", -1));

        TreatingDetailActivity detail = Robolectric.buildActivity(TreatingDetailActivity.class, intent).setup().get();
        assertEquals("资料收集中", ((TextView) detail.findViewById(R.id.detail_main_title)).getText().toString());
        assertEquals("变更地址", ((TextView) detail.findViewById(R.id.tv_claim_detail_type)).getText().toString());
        detail.findViewById(R.id.treating_detail_rl_01).performClick();
        // Row 4 of the state popup must show 保全成功 and is later sent as state 4.
        pick(4);
        assertEquals("保全成功", ((TextView) detail.findViewById(R.id.treating_detail_state)).getText().toString());
        detail.findViewById(R.id.comment_sure).performClick();
        waitForToast("修改成功");
        assertTrue(detail.isFinishing());
        // The latest updatePreserve request must carry the case id BQ001 and the picked state,
        // checked after the toast and the finish.
        sent("mpreserve/updatePreserve", "staffid", "1001", "preserve_caseid", "BQ001", "state", "4");

        int before = server.requests().size();
        // A cancelled result from the detail screen must make the list reload: the first request
        // after it is queryPreserveList at page 1.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> server.requests().size() > before);
        assertEquals("mpreserve/queryPreserveList", server.requests().get(before).endpoint);
        assertEquals("1", server.requests().get(before).param("page"));
    }

    @Test
    public void closedCaseCannotBeEdited() {
        Security security = new Security();
        // State 6 must show as 已撤销 and leave the case read-only.
        security.setState("6");
        // The intent is built by hand rather than from a list tap, with a Security that holds only
        // a state, plus submit_type 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TreatingDetailActivity.class)
                .putExtra("security", security).putExtra("submit_type", 1);
        TreatingDetailActivity detail = Robolectric.buildActivity(TreatingDetailActivity.class, intent).setup().get();
        assertEquals("已撤销", ((TextView) detail.findViewById(R.id.treating_detail_state)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.comment_sure).getVisibility());
        detail.findViewById(R.id.treating_detail_rl_01).performClick();
        // No popup may have been shown at all, so tapping the state row on a closed case must open
        // nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void newPreserveLooksUpTheSerialAndSavesThePickedType() {
        SecurityActivity activity = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        ViewPager vp = (ViewPager) activity.findViewById(R.id.vp_concat);
        list(vp, 0);
        // The add-case row on tab 0 starts SerialActivity.
        page(vp, 0).findViewById(R.id.fragment_meeting_ll).performClick();
        Intent intent = waitForStart(activity, SerialActivity.class);
        assertFalse(intent.hasExtra("isClaim"));

        SerialActivity serial = Robolectric.buildActivity(SerialActivity.class, intent).setup().get();
        type(serial.getWindow().getDecorView(), R.id.et_serial_search, "MS20170001");
        serial.findViewById(R.id.serial_number_search).performClick();
        Intent create = waitForStart(serial, CreateSecurityActivity.class);
        // The search sends the typed serial to queryPreserveTypeList, and the answer's two types
        // reach CreateSecurityActivity in the preserve extra.
        assertEquals("MS20170001", server.last("mpreserve/queryPreserveTypeList").param("serial_number"));
        assertEquals("MS20170001", create.getStringExtra("serial_number"));
        assertEquals(2, ((Preserve) create.getSerializableExtra("preserve")).getSecurities().size());

        CreateSecurityActivity screen = Robolectric.buildActivity(CreateSecurityActivity.class, create).setup().get();
        assertEquals("王五", ((TextView) screen.findViewById(R.id.et_create_security_01)).getText().toString());
        assertEquals("变更地址", ((TextView) screen.findViewById(R.id.create_security_state)).getText().toString());
        screen.findViewById(R.id.create_treating_rl_01).performClick();
        // Row 1 of the type popup must be saved as preserveid 12.
        pick(1);
        assertEquals("变更保单的受益人", ((TextView) screen.findViewById(R.id.et_create_security_06)).getText().toString());
        screen.findViewById(R.id.comment_sure).performClick();
        waitForToast("新建保全成功");
        assertTrue(screen.isFinishing());
        sent("mpreserve/savePreserve",
                "staffid", "1001", "serial_number", "MS20170001", "preserveid", "12");
    }

    @Test
    public void emptySerialIsRefusedBeforeAnyRequest() {
        SerialActivity serial = Robolectric.buildActivity(SerialActivity.class).setup().get();
        int before = server.requests().size();
        ((EditText) serial.findViewById(R.id.et_serial_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForToast("请输入民盛串号");
        // An unchanged request count shows the empty serial is refused before any request is sent.
        assertEquals(before, server.requests().size());
    }
}
