/*
 * Covers the application (进件) flow: the paged list and its cancel popup, the detail of a failed
 * application, the upload screen for a new application and for a change, and the pickup-code page.
 * The upload screen keeps the working application in the Models singleton. The detail, the
 * document steps and the final save all read and write Models.getInstance().pieces and its
 * piecesUpdate flag, and the tests set that state directly where a step would. List requests carry
 * their paging inside a JSON data parameter, and loads(page) counts them, so each pull is checked
 * by how many requests each page received.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyderia.app.infomationmanagement.AppTesting;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.office.bean.Models;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import simplezxing.activity.ZxingCaptureActivity;

/** 进件: the list, cancel, detail, the upload screen (new and edit) and the pickup-code page. */
@RunWith(RobolectricTestRunner.class)
public class PiecesTest extends AppTesting {

    /**
     * Package prefix for the step activities that the upload screen starts by class name;
     * waitForStart is given the full name.
     */
    private static final String STEPS = "com.cyderia.app.infomationmanagement.office.activities.";

    private static ActivityController<PiecesListActivity> openList() {
        // The work number must be saved before setup(), because the list sends it as userId.
        PreferenceUtils.saveLoginUser(RuntimeEnvironment.getApplication(), PreferenceUtils.WORKNUM, "CY1001");
        ActivityController<PiecesListActivity> c = Robolectric.buildActivity(PiecesListActivity.class).setup();
        // The server's first page holds two applications.
        waitFor(() -> rows(c.get()) == 2);
        return c;
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.add_person_lv);
    }

    private static int rows(Activity a) {
        return list(a).getAdapter() == null ? 0 : list(a).getAdapter().getCount();
    }

    /**
     * Builds a fresh row view for position i from the adapter.
     */
    private static View row(Activity a, int i) {
        return list(a).getAdapter().getView(i, null, list(a));
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The detail as a tap on the list's second (failed) row opens it. */
    private static PiecesDetailActivity openDetail() {
        PiecesListActivity l = openList().get();
        // Taps the second row, the failed application; the detail gets its applyId, the
        // applicant's work number and the company code as extras.
        list(l).performItemClick(row(l, 1), 1, 1);
        Intent toDetail = waitForStart(l, PiecesDetailActivity.class);
        assertEquals("802", toDetail.getStringExtra("applyId"));
        assertEquals("CY1001", toDetail.getStringExtra("name"));
        assertEquals("G02", toDetail.getStringExtra("company"));
        PiecesDetailActivity detail = open(PiecesDetailActivity.class, toDetail);
        // The empty-state layout is hidden once the detail answer is bound.
        waitFor(() -> detail.findViewById(R.id.layout_emptyview).getVisibility() == View.GONE);
        return detail;
    }

    /** The upload screen once its company popup (opened by itself on load) lists the stand-in's companies. */
    private static PiecesUploadActivity openUpload(Intent intent) {
        // The upload screen opens its company popup by itself, so nothing is clicked until that
        // popup's list holds both companies.
        PiecesUploadActivity upload = open(PiecesUploadActivity.class, intent);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && ((ListView) popup().findViewById(R.id.pop_usual_trip_lv)).getAdapter().getCount() == 2);
        return upload;
    }

    /** A special-car document step: started by name with its type, then it hands back its result key. */
    private static void step(PiecesUploadActivity upload, int row, String className, int type, String key) {
        // Each document row starts its step by class name with a type extra and an empty result
        // extra.
        upload.findViewById(row).performClick();
        Intent sent = waitForStart(upload, STEPS + className);
        assertEquals(type, sent.getIntExtra("type", 0));
        assertEquals("", sent.getStringExtra("result"));
        // receiveResult delivers the Intent to onActivityResult as if the step had finished with
        // RESULT_OK; the key set to 1 marks the step done.
        shadowOf(upload).receiveResult(sent, Activity.RESULT_OK, new Intent().putExtra(key, "1"));
    }

    /** How many list requests asked for that page so far. */
    private static long loads(int page) {
        // Parses each recorded request's data JSON for its page, so a count proves a request was
        // made even when the rows do not change.
        return server.requests().stream().filter(r -> r.endpoint.equals("api/getOrderApplyList")
                && JSON.parseObject(r.param("data")).getIntValue("page") == page).count();
    }

    @Test
    public void listShowsEachStateAndPagesUntilAnEmptyPage() {
        ActivityController<PiecesListActivity> c = openList();
        PiecesListActivity l = c.get();
        // Paging here starts at page 1 and asks for ten rows per page.
        JSONObject sent = JSON.parseObject(server.last("api/getOrderApplyList").param("data"));
        assertEquals("CY1001", sent.getString("userId"));
        assertEquals(1, sent.getIntValue("page"));
        assertEquals(10, sent.getIntValue("rows"));
        assertEquals("进件列表", text(l, R.id.tv_activity_concat_title));
        assertEquals("新增申请", text(l, R.id.fragment_meeting_publish_text));

        View pending = row(l, 0);
        assertEquals("JJ20170601001", text(pending, R.id.tv_serial));
        assertEquals("TH0601001", text(pending, R.id.tv_user_order));
        assertEquals("CY1001", text(pending, R.id.tv_user_name));
        assertEquals("审核中", text(pending, R.id.tv_status));
        // A pending application shows gray status text and a cancel link.
        assertEquals(Color.parseColor("#BEBEBE"), ((TextView) pending.findViewById(R.id.tv_status)).getCurrentTextColor());
        assertEquals("| 取消", text(pending, R.id.tv_cancel));
        // A failed application shows red status text and an empty cancel text.
        View failed = row(l, 1);
        assertEquals("审核失败", text(failed, R.id.tv_status));
        assertEquals(Color.parseColor("#d9271b"), ((TextView) failed.findViewById(R.id.tv_status)).getCurrentTextColor());
        assertEquals("", text(failed, R.id.tv_cancel));

        // The counts are taken before any pull, so the checks below compare increments only.
        long p1 = loads(1), p2 = loads(2);
        View refresh = l.findViewById(R.id.refresh_layout);
        drag(refresh, 400, 100); // pull up: page 2 is empty
        waitFor(() -> loads(2) == p2 + 1);
        waitForToast("沒有更多数据了");
        // The empty page leaves the two rows in place.
        assertEquals(2, rows(l));
        Object shown = list(l).getAdapter();
        drag(refresh, 100, 400); // pull down: page 1 again (a new adapter), and more can be asked for
        waitFor(() -> list(l).getAdapter() != shown);
        assertEquals(p1 + 1, loads(1));
        // Clears the earlier toast, so the next waitForToast cannot match the one already shown.
        ShadowToast.reset();
        drag(refresh, 400, 100);
        waitForToast("沒有更多数据了"); // the empty page 2 is handled before the list comes back
        // The refresh reset the page counter, so the next pull-up asks for page 2 again.
        assertEquals(p2 + 2, loads(2));

        // back on the list (from the detail) it loads the first page again, and the next on pulling up
        Object before = list(l).getAdapter();
        // A full stop and start; the reload happens on the way back to the foreground.
        c.pause().stop().start().resume();
        waitFor(() -> list(l).getAdapter() != before);
        // Coming back reloaded page 1, and the pull-up below asks for page 2 again, so returning
        // also resets the counter.
        assertEquals(p1 + 2, loads(1));
        assertEquals(2, rows(l));
        drag(refresh, 400, 100);
        waitFor(() -> loads(2) == p2 + 3);
    }

    @Test
    public void listServerFailureShowsTheErrorAndStays() throws Exception {
        PreferenceUtils.saveLoginUser(RuntimeEnvironment.getApplication(), PreferenceUtils.WORKNUM, "CY1001");
        // Inside unreachable the list request fails: the empty-state text must begin with the
        // server error prefix and a newline, and the screen must not finish.
        unreachable(() -> {
            PiecesListActivity l = Robolectric.buildActivity(PiecesListActivity.class).setup().get();
            TextView error = l.findViewById(R.id.layout_tv_emptyview);
            waitFor(() -> error.getText().toString().startsWith("服务器错误\n"));
            assertFalse(l.isFinishing());
        });
    }

    @Test
    public void cancelAsksThenPostsTheIdAndReloadsTheList() {
        PiecesListActivity l = openList().get();
        drag(l.findViewById(R.id.refresh_layout), 400, 100); // paged on first: the reload still starts at page 1
        waitForToast("沒有更多数据了");
        long p1 = loads(1);
        // Only the pending row, index 0, has a cancel text to click.
        row(l, 0).findViewById(R.id.tv_cancel).performClick();
        // The confirmation popup dims the window to 0.4 while it is shown.
        assertEquals(0.4f, l.getWindow().getAttributes().alpha, 0f);
        // Confirming posts the row's applyId, restores full alpha and reloads from page 1, even
        // though the list had paged forward.
        popup().findViewById(R.id.tv_sure).performClick();
        waitForToast("取消成功");
        assertEquals("801", server.last("api/returnOrderApply").param("applyId"));
        assertEquals(1f, l.getWindow().getAttributes().alpha, 0f);
        waitFor(() -> loads(1) == p1 + 1);
    }

    @Test
    public void detailOfAFailedOneShowsTheReasonPhotosAndModify() {
        PiecesDetailActivity detail = openDetail();
        assertEquals("802", server.last("api/getDetailByApplyId").param("applyId"));
        assertEquals("审核失败", text(detail, R.id.tv_detail_status));
        assertEquals(Color.parseColor("#d9271b"),
                ((TextView) detail.findViewById(R.id.tv_detail_status)).getCurrentTextColor());
        assertEquals("身份证照片不清晰", text(detail, R.id.tv_detail_fail));
        // The work number row is hidden for this application.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_detail_worknum).getVisibility());
        assertEquals("JJ20170520002", text(detail, R.id.tv_detail_serial));
        assertEquals("CY1001", text(detail, R.id.tv_detail_name));
        assertEquals("G02", text(detail, R.id.tv_detail_company));
        assertEquals("TH0520002", text(detail, R.id.tv_detail_order));
        assertEquals("2017-05-20", text(detail, R.id.tv_detail_date));
        ImageView photo = detail.findViewById(R.id.iv_hetong);
        waitFor(() -> photo.getDrawable() != null);
        assertEquals(-1, shadowOf(photo.getDrawable()).getCreatedFromResId()); // the stand-in's photo, not the error icon

        // Tapping a photo starts the zoom screen with that photo's server path as the imageUrl
        // extra.
        detail.findViewById(R.id.iv_card_zm).performClick();
        assertEquals("/upload/pieces/802_fm.jpg",
                waitForStart(detail, STEPS + "ZoomImageActivity").getStringExtra("imageUrl"));
        detail.findViewById(R.id.iv_hetong).performClick();
        assertEquals("/upload/pieces/802_order.jpg",
                waitForStart(detail, STEPS + "ZoomImageActivity").getStringExtra("imageUrl"));

        assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_add_person_ll).getVisibility());
        // The modify bar shows for a failed application, and tapping it sets piecesUpdate before
        // the upload screen starts.
        detail.findViewById(R.id.activity_add_person_ll).performClick();
        waitForStart(detail, PiecesUploadActivity.class);
        assertTrue(Models.getInstance().piecesUpdate);
    }

    @Test
    public void newApplicationTakesCompanyCodeAndProofsThenSaves() {
        PiecesListActivity l = openList().get();
        Models.getInstance().piecesUpdate = true; // as left by an earlier 修改
        Models.getInstance().pieces.setId("802");
        // The add bar starts a new application, and this path must ignore the update flag and id
        // left behind; the null id in the saved JSON proves it.
        l.findViewById(R.id.activity_add_person_ll).performClick();
        PiecesUploadActivity upload = openUpload(waitForStart(l, PiecesUploadActivity.class));
        assertEquals("上传证明", text(upload, R.id.tv_activity_concat_title));

        // The request count is taken first: the refused Next must send nothing, so reopening the
        // list below is the only new request.
        int before = server.requests().size();
        upload.findViewById(R.id.iv_btn_next).performClick();
        assertEquals("请完善上传资料", ShadowToast.getTextOfLatestToast());
        assertFalse(upload.isFinishing());

        ListView companies = popup().findViewById(R.id.pop_usual_trip_lv);
        // Picks the second company, whose code becomes mainCompany.
        companies.performItemClick(companies.getAdapter().getView(1, null, companies), 1, 1);
        upload.findViewById(R.id.comment_search).performClick(); // reopens the list, keeping the pick
        // Reopening fetches the companies again, so there is one more request, and a new list view
        // replaces the old one.
        waitFor(() -> server.requests().size() == before + 1);
        waitFor(() -> popup().findViewById(R.id.pop_usual_trip_lv) != companies);
        assertEquals("G02", Models.getInstance().pieces.getMainCompany());

        // The scan row starts ZxingCaptureActivity; the test types a code into its first field and
        // presses its third child instead of scanning.
        upload.findViewById(R.id.linear_zxing).performClick();
        Intent toScan = waitForStart(upload, ZxingCaptureActivity.class);
        ZxingCaptureActivity scanner = open(ZxingCaptureActivity.class, toScan);
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("TH0701009");
        form.getChildAt(2).performClick();
        // The scanner's result code and Intent go back to the upload screen, which shows the code
        // in a toast and marks the first row done.
        shadowOf(upload).receiveResult(toScan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("TH0701009", ShadowToast.getTextOfLatestToast());
        assertEquals("上传成功", text(upload, R.id.tv_shangchuan_desc_01));

        Models.getInstance().pieces.setIdCardFront("/upload/pieces/zm.jpg"); // what the steps store
        Models.getInstance().pieces.setBankCardImg("/upload/pieces/bank.jpg");
        // Each step checks its type and answers with its own key, result2 to result5.
        step(upload, R.id.linear_card, "TravelUploadOneActivity", 2, "result2");
        step(upload, R.id.linear_bank, "TravelBusinessFirstActivity", 20, "result3");
        step(upload, R.id.linear_sign, "TravelBusinessFirstActivity", 21, "result4");
        step(upload, R.id.linear_order, "TravelBusinessFirstActivity", 22, "result5");
        assertEquals("上传成功", text(upload, R.id.tv_shangchuan_desc_05));
        ImageView check = upload.findViewById(R.id.iv_shangchuan_logo_03);
        // The green pressed check icon marks a finished step.
        assertEquals(R.drawable.icon_check_green_pressed, shadowOf(check.getDrawable()).getCreatedFromResId());

        // Once every step is done, Next saves through saveOrder, shows the toast, starts the list
        // again and finishes the screen.
        upload.findViewById(R.id.iv_btn_next).performClick();
        waitForToast("申请成功");
        waitForStart(upload, PiecesListActivity.class);
        assertTrue(upload.isFinishing());
        JSONObject sent = JSON.parseObject(server.last("api/saveOrder").param("data"));
        assertEquals("G02", sent.getString("mainCompany"));
        assertEquals("TH0701009", sent.getString("orderNum"));
        assertEquals("CY1001", sent.getString("referWorknum"));
        assertEquals("/upload/pieces/zm.jpg", sent.getString("idCardFront"));
        assertEquals("/upload/pieces/bank.jpg", sent.getString("bankCardImg"));
        // A new application is sent without an id, even though an id was left in Models.
        assertNull(sent.getString("id"));
    }

    @Test
    public void modifyResendsTheApplicationWithItsId() {
        PiecesDetailActivity detail = openDetail();
        detail.findViewById(R.id.activity_add_person_ll).performClick();
        PiecesUploadActivity upload = openUpload(waitForStart(detail, PiecesUploadActivity.class));
        // Opened from a failed application, the upload screen shows all five steps as already
        // uploaded, taken from the detail.
        for (int id : new int[]{R.id.tv_shangchuan_desc_01, R.id.tv_shangchuan_desc_02, R.id.tv_shangchuan_desc_03,
                R.id.tv_shangchuan_desc_04, R.id.tv_shangchuan_desc_05}) {
            assertEquals("上传成功", text(upload, id));
        }
        assertEquals("G02", Models.getInstance().pieces.getMainCompany());

        // With piecesUpdate set, Next posts to updateOrderAppIdStaff instead of saveOrder,
        // carrying the application's id and its stored files.
        upload.findViewById(R.id.iv_btn_next).performClick();
        waitForToast("修改成功");
        waitForStart(upload, PiecesListActivity.class);
        JSONObject sent = JSON.parseObject(server.last("api/updateOrderAppIdStaff").param("data"));
        assertEquals("802", sent.getString("id"));
        assertEquals("TH0520002", sent.getString("orderNum"));
        assertEquals("/upload/pieces/802_sign.jpg", sent.getString("signImg"));
    }

    @Test
    public void pickupCodePageShowsItsTitleAndConfirm() {
        // The page needs no extras.
        PiecesUploadZxingActivity page = Robolectric.buildActivity(PiecesUploadZxingActivity.class).setup().get();
        assertEquals("上传证明", text(page, R.id.tv_activity_concat_title));
        TextView sure = page.findViewById(R.id.comment_sure);
        assertEquals("确认", sure.getText().toString());
        assertEquals(Color.RED, sure.getCurrentTextColor());
        assertEquals(View.VISIBLE, sure.getVisibility());
        // A cancelled scanner result with a null Intent only shows a toast.
        shadowOf(page).callOnActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals("取消", ShadowToast.getTextOfLatestToast());
    }
}
