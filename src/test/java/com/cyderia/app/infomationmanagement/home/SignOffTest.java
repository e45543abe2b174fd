/*
 * Covers the 签批 feature: both tabs of the request list and its paging, a new resignation request
 * with person, dates, reason and two attachments, a request's detail, and approving or rejecting.
 * Most tests reach the list through signOff, which logs in and taps the second tool of the office
 * tab. Each next screen is built from the intent the previous one started. Parameters are checked
 * against the requests the server recorded. List cells are read by asking adapters for row views
 * directly, not through layout.
 */
package com.cyderia.app.infomationmanagement.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.cyderia.app.infomationmanagement.AppTesting;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.home.activities.AddDepartureRequestActivity;
import com.cyderia.app.infomationmanagement.home.activities.ApplyTypeActivity;
import com.cyderia.app.infomationmanagement.home.activities.DepartureRequestDetailActivity;
import com.cyderia.app.infomationmanagement.home.activities.DepartureRequestListActivity;
import com.cyderia.app.infomationmanagement.home.activities.OfficesWebViewActivity;
import com.cyderia.app.infomationmanagement.home.activities.SearchActivity;
import com.cyderia.app.infomationmanagement.mine.imageselector.MultiImageSelectorActivity;
import com.cyderia.app.infomationmanagement.office.OfficesTabTest;
import com.ssa.afilechooser.FileChooserActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import standin.StandInServer.Request;

/** 签批 (log in → 办公 → 签批): both request lists, a new resignation request, a request's detail, approving. */
@RunWith(RobolectricTestRunner.class)
public class SignOffTest extends AppTesting {

    /**
     * Builds and fully sets up the screen of the given class from the intent that from started, so
     * each screen in a chain gets that intent's extras.
     */
    private static <T extends Activity> T start(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, waitForStart(from, screen)).setup().get();
    }

    /**
     * Returns the controller rather than the activity so a test can drive lifecycle steps later,
     * as the paging test does when it restarts the screen.
     */
    private static ActivityController<DepartureRequestListActivity> signOff() {
        View tab = OfficesTabTest.office(logIn(false));
        AdapterView<?> tools = (AdapterView<?>) tab.findViewById(R.id.bianjie_gv);
        tools.performItemClick(null, 1, 1);
        Intent intent = waitForStart((Activity) tools.getContext(), DepartureRequestListActivity.class);
        return Robolectric.buildActivity(DepartureRequestListActivity.class, intent).setup();
    }

    /** The view of a tab (0 我提交的, 1 提交给我的), once its list has rows. */
    private static View page(DepartureRequestListActivity list, int tab) {
        ViewPager vp = (ViewPager) list.findViewById(R.id.vp_concat);
        View page = ((FragmentPagerAdapter) vp.getAdapter()).getItem(tab).getView();
        ListView lv = (ListView) page.findViewById(R.id.add_person_lv);
        // Waits for rows, not only an adapter, so a tab is returned only after its first page of
        // data has filled the list.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        return page;
    }

    /**
     * Inflates the given row with no convertView and reads the text of the view with that id, so
     * cells are checked without the list being laid out.
     */
    private static String cell(AdapterView<?> list, int row, int id) {
        return text(list.getAdapter().getView(row, null, list), id);
    }

    @Test
    public void bothListsShowTheirRequestsAndPullUpAsksTheNextPage() {
        ActivityController<DepartureRequestListActivity> controller = signOff();
        DepartureRequestListActivity list = controller.get();
        assertEquals("签批", text(list.getWindow().getDecorView(), R.id.tv_activity_concat_title));
        View mine = page(list, 0);
        ListView lv = (ListView) mine.findViewById(R.id.add_person_lv);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("王五", cell(lv, 0, R.id.tv_person));
        assertEquals("审核中", cell(lv, 0, R.id.tv_status));
        assertEquals("1001", server.last("document_mobile/develop/get_apply").param("staffId"));
        // The add button shows on the 我提交的 tab; the end of this test checks that it is hidden on
        // the other tab.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.linear_add).getVisibility());

        // Dragging the list's parent from 300 up to 100 pulls up for page 2. The server has no
        // more rows, so the toast appears and the count stays 2.
        drag((View) lv.getParent(), 300, 100);
        waitForToast("没有更多数据了");
        assertEquals("2", server.last("document_mobile/develop/get_apply").param("page"));
        assertEquals(2, lv.getAdapter().getCount());
        // The last paging request is kept so the wait below can tell when a new request has been
        // made.
        Request paged = server.last("document_mobile/develop/get_apply");
        controller.pause().stop().restart().start().resume(); // back from a screen on top: reloads from page 1
        waitFor(() -> server.last("document_mobile/develop/get_apply") != paged);
        // The reload asks for page "1" again, so paging starts over rather than going on to page
        // 3.
        assertEquals("1", server.last("document_mobile/develop/get_apply").param("page"));

        // The same header button as on the contacts screen switches to tab 1, 提交给我的.
        list.btnClick(list.findViewById(R.id.rl_concat_join));
        View toMe = page(list, 1);
        ListView received = (ListView) toMe.findViewById(R.id.add_person_lv);
        assertEquals("周八", cell(received, 0, R.id.tv_person));
        assertEquals("待审批", cell(received, 0, R.id.tv_status));
        assertEquals(View.GONE, toMe.findViewById(R.id.linear_add).getVisibility());
    }

    @Test
    public void theListPagesShowOneTitleBar() {
        DepartureRequestListActivity list = signOff().get();
        assertTrue(list.findViewById(R.id.tv_activity_concat_title).isShown()); // 签批's own, above the tabs
        View mine = page(list, 0);
        list.btnClick(list.findViewById(R.id.rl_concat_join));
        // Tab 1's page exists only after the switch. Each page's own title bar, the parent of its
        // title text, must be hidden so that only the activity's bar shows.
        for (View page : new View[]{mine, page(list, 1)}) {
            assertEquals(View.GONE, ((View) page.findViewById(R.id.tv_activity_concat_title).getParent()).getVisibility());
        }
    }

    /**
     * Writes a three-byte file under external storage, creating parent folders first, so the
     * picker and chooser have real files to list and upload.
     */
    private static File file(String name) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        return f;
    }

    /** Taps a button of the newest popup. */
    private static void popup(int button) {
        popup().findViewById(button).performClick();
    }

    @Test
    public void newResignationRequestCarriesPersonDatesReasonAndBothAttachments() throws Exception {
        DepartureRequestListActivity list = signOff().get();
        page(list, 0).findViewById(R.id.linear_add).performClick();
        // The add button leads first to the request-type chooser.
        ApplyTypeActivity types = start(list, ApplyTypeActivity.class);
        AdapterView<?> gv = (AdapterView<?>) types.findViewById(R.id.gv);
        waitFor(() -> gv.getAdapter() != null);
        assertEquals("离职申请", cell(gv, 0, R.id.tv_name));
        // Type 0, 离职申请, opens the form, which requests its approvers with that type's id "11".
        gv.performItemClick(null, 0, 0);
        AddDepartureRequestActivity add = start(types, AddDepartureRequestActivity.class);
        AdapterView<?> approvers = (AdapterView<?>) add.findViewById(R.id.hv);
        waitFor(() -> approvers.getAdapter() != null);
        assertEquals("11", server.last("document_mobile/develop/get_signList").param("id"));
        assertEquals("赵六", cell(approvers, 1, R.id.tv_name));

        // Submitting the empty form shows one toast for each missing field, and all four must have
        // appeared.
        add.findViewById(R.id.btn_sub).performClick();
        for (String toast : new String[]{"请选择申请离职时间", "请选择预计离职时间", "请输入离职原因", "请选择离职人的关键信息"}) {
            assertTrue(toast, ShadowToast.showedToast(toast));
        }

        add.findViewById(R.id.linear_search).performClick();
        Intent searching = waitForStart(add, SearchActivity.class);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, searching).setup().get();
        type(search.getWindow().getDecorView(), R.id.et_name, "王");
        ListView found = (ListView) search.findViewById(R.id.lv);
        waitFor(() -> found.getAdapter() != null);
        assertEquals("王", server.last("document_mobile/develop/login_like_staff_data").param("key"));
        found.performItemClick(null, 0, 0);
        // The result the search screen set is handed to the form through receiveResult, with the
        // intent the search was started with.
        shadowOf(add).receiveResult(searching, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // Picking staff 1003 makes the form request that person's team data, then show the
        // superior and the team size.
        waitFor(() -> text(add.getWindow().getDecorView(), R.id.tv_boss).equals("张三"));
        assertEquals("1003", server.last("document_mobile/develop/get_team_data").param("staffId"));
        assertEquals("5人", text(add.getWindow().getDecorView(), R.id.tv_number));

        // Each date row's popup is confirmed with its preset value, and both dates later sent are
        // expected to be today in yyyy-MM-dd.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (int row : new int[]{R.id.rl_start_time, R.id.rl_end_time}) {
            add.findViewById(row).performClick();
            popup(R.id.btn_sure);
        }
        type(add.getWindow().getDecorView(), R.id.et_reason, "个人原因");

        add.findViewById(R.id.ll_file).performClick();
        popup(R.id.pop_window_phone); // 图片
        Intent picking = waitForStart(add, MultiImageSelectorActivity.class);
        // The picker is started with select_count_mode 1 and returns its paths under
        // "select_result".
        assertEquals(1, picking.getIntExtra("select_count_mode", -1));
        ArrayList<String> photos = new ArrayList<>();
        photos.add(file("DCIM/photo.jpg").getPath());
        // One photo path goes back as the picker result, and the form uploads it right away.
        shadowOf(add).receiveResult(picking, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", photos));
        waitForHud(); // the upload's answer has landed
        // The expected server path is built from the uploaded part's file name, and the submission
        // later must carry it.
        String photo = "/upload/" + server.last("document_mobile/develop/upload").files.get("file").getName();

        // Two files are placed in the storage root, one with an accepted suffix and one without.
        file("handover.doc");
        file("notes.zip");
        add.findViewById(R.id.ll_file).performClick();
        popup(R.id.pop_window_company_number); // 文件
        Intent choosing = waitForStart(add, FileChooserActivity2.class);
        FileChooserActivity2 chooser = Robolectric.buildActivity(FileChooserActivity2.class, choosing).setup().get();
        // The chooser's list is reached by child position under the content root.
        ListView files = (ListView) ((ViewGroup) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        int doc = 0;
        while (!"handover.doc".equals(files.getAdapter().getItem(doc))) {
            doc++; // DCIM/, then the files with an accepted suffix (notes.zip is left out)
        }
        // A count of doc + 1 means no row follows handover.doc, so notes.zip was not listed.
        assertEquals(doc + 1, files.getAdapter().getCount());
        files.performItemClick(null, doc, doc);
        shadowOf(add).receiveResult(choosing, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        waitForHud();
        assertTrue(server.last("document_mobile/develop/upload").files.get("file").getName().endsWith("handover.doc"));
        String document = "/upload/" + server.last("document_mobile/develop/upload").files.get("file").getName();

        // This second submit is accepted, and the list screen starting again marks success.
        add.findViewById(R.id.btn_sub).performClick();
        waitForStart(add, DepartureRequestListActivity.class);
        Request saved = server.last("document_mobile/develop/save");
        assertEquals("1001", saved.param("createId"));
        assertEquals("1003", saved.param("documentPerson"));
        assertEquals("11", saved.param("documentType"));
        assertEquals(today, saved.param("dimissionDate"));
        assertEquals(today, saved.param("forecastDate"));
        assertEquals("个人原因", saved.param("textualInfo"));
        // Attachments go as one comma-joined string in the order they were added: the photo, then
        // the document.
        assertEquals(photo + "," + document, saved.param("additionalInfo"));
        // A form built again from the same intent starts with no pictures, so attachments do not
        // carry over between instances.
        AddDepartureRequestActivity again = Robolectric.buildActivity(AddDepartureRequestActivity.class, add.getIntent()).setup().get();
        assertEquals(0, ((AdapterView<?>) again.findViewById(R.id.gv_activity_publish_pic)).getAdapter().getCount());
    }

    @Test
    public void aPictureWhoseUploadFailedCanBeDeleted() throws Exception {
        // Logging in supplies the staff id, and the form is opened directly with type id "11".
        logIn(false);
        AddDepartureRequestActivity add = Robolectric.buildActivity(AddDepartureRequestActivity.class,
                new Intent().putExtra("id", "11")).setup().get();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(file("DCIM/photo.jpg").getPath());
        add.findViewById(R.id.ll_file).performClick();
        popup(R.id.pop_window_phone);
        Intent picking = waitForStart(add, MultiImageSelectorActivity.class);
        // The picker result is delivered inside unreachable, and the upload ends in the timeout
        // toast while the picture stays in the grid.
        unreachable(() -> {
            shadowOf(add).receiveResult(picking, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", photos));
            waitForToast("访问超时，请重新上传");
        });
        AdapterView<?> gv = (AdapterView<?>) add.findViewById(R.id.gv_activity_publish_pic);
        // The delete icon on row 0 removes the picture that failed to upload, leaving the grid
        // empty.
        gv.getAdapter().getView(0, null, gv).findViewById(R.id.iv_publish_baby_pic__gv_delete).performClick();
        assertEquals(0, gv.getAdapter().getCount());
    }

    @Test
    public void myRequestShowsItsFieldsSignRowsAndOpensAnAttachment() {
        DepartureRequestListActivity list = signOff().get();
        ((ListView) page(list, 0).findViewById(R.id.add_person_lv)).performItemClick(null, 0, 0);
        // Opening row 0 of 我提交的 starts the detail for request 501.
        DepartureRequestDetailActivity detail = start(list, DepartureRequestDetailActivity.class);
        // The empty view hides once the detail has loaded, so fields are read only after that.
        waitFor(() -> detail.findViewById(R.id.layout_emptyview).getVisibility() == View.GONE);
        View root = detail.getWindow().getDecorView();
        assertEquals("501", server.last("document_mobile/develop/detail").param("id"));
        assertEquals("王五", text(root, R.id.tv_status));
        assertEquals("王五:个人原因", text(root, R.id.tv_content));
        assertEquals("12000元", text(root, R.id.tv_money));
        // The approve and reject buttons stay hidden on one's own request.
        assertEquals(View.GONE, detail.findViewById(R.id.linear_btn).getVisibility());
        ListView signs = (ListView) detail.findViewById(R.id.lv);
        View signed = signs.getChildAt(0); // on the host's small screen
        // Row 0 must really be on screen, not merely created.
        assertTrue(signed.getGlobalVisibleRect(new Rect()));
        assertEquals("测试分部 张三", text(signed, R.id.tv_content));
        assertEquals("已同意", text(signed, R.id.tv_status));
        assertEquals("同意", text(signed, R.id.tv_reason));
        assertEquals(View.GONE, signed.findViewById(R.id.et_reason).getVisibility());

        AdapterView<?> attachments = (AdapterView<?>) detail.findViewById(R.id.hv);
        // Attachment 1 is the document. Tapping it opens the web view at its upload path under the
        // app's host.
        assertEquals("handover.doc", cell(attachments, 1, R.id.tv_name));
        attachments.performItemClick(null, 1, 1);
        OfficesWebViewActivity web = start(detail, OfficesWebViewActivity.class);
        assertEquals("http://app.example/upload/develop/handover.doc",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void approvingOrRejectingSendsTheSignRowStatusAndOpinion() {
        DepartureRequestListActivity list = signOff().get();
        list.btnClick(list.findViewById(R.id.rl_concat_join));
        ListView received = (ListView) page(list, 1).findViewById(R.id.add_person_lv);
        int[] buttons = {R.id.btn_agree, R.id.btn_back}; // 同意 "1", 不同意 "2"
        String[] opinions = {"同意离职", "请再考虑"};
        // Each round reopens row 0 of the received list, because the detail finishes after a
        // submit.
        for (int i = 0; i < 2; i++) {
            received.performItemClick(null, 0, 0);
            DepartureRequestDetailActivity detail = start(list, DepartureRequestDetailActivity.class);
            waitFor(() -> detail.findViewById(R.id.layout_emptyview).getVisibility() == View.GONE);
            // A received request's detail is loaded through deal, with the request id 601.
            assertEquals("601", server.last("document_mobile/develop/deal").param("id"));
            assertEquals(View.VISIBLE, detail.findViewById(R.id.linear_btn).getVisibility());
            ListView signs = (ListView) detail.findViewById(R.id.lv);
            // Dragging from 160 to 10 scrolls the sign list. The signing row, at adapter position
            // 1, is then found among the children by subtracting the first visible position.
            drag(signs, 160, 10); // up to the row I sign
            EditText opinion = (EditText) signs.getChildAt(1 - signs.getFirstVisiblePosition()).findViewById(R.id.et_reason);
            assertTrue(opinion.isShown() && opinion.getGlobalVisibleRect(new Rect()));
            opinion.setText(opinions[i]);
            // Toasts are cleared so that the wait below sees this round's success toast and not
            // the first round's.
            ShadowToast.reset();
            detail.findViewById(buttons[i]).performClick();
            waitForToast("提交成功");
            assertTrue(detail.isFinishing());
            Request sent = server.last("document_mobile/develop/deal_save");
            // The id sent is the sign row's, 92, not the request's 601, together with signStatus i
            // + 1 and the typed opinion.
            assertEquals("92", sent.param("id"));
            assertEquals(String.valueOf(i + 1), sent.param("signStatus"));
            assertEquals(opinions[i], sent.param("signContent"));
            }
    }
}
