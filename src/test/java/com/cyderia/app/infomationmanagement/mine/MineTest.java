/*
 * Robolectric tests for the 我的 tab of MainActivity and the screens reached from it: profile, user
 * info and avatar, documents, favourites, complaints with their reply history, and settings
 * (password, version check, contracts, log out). Each test builds MainActivity from an intent
 * returned by logIn, reaches the tab through openMine, then clicks rows and builds each started
 * screen with start. Checks read views, toasts, saved preferences and the requests recorded by the
 * shared server. openMine must run before main or mine is used, because both fields are assigned
 * only there and replaced on every call.
 */
package com.cyderia.app.infomationmanagement.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyderia.app.infomationmanagement.AppTesting;
import com.cyderia.app.infomationmanagement.MainActivity;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.login.LoginActivity;
import com.cyderia.app.infomationmanagement.mine.activities.CollectActivity;
import com.cyderia.app.infomationmanagement.mine.activities.FeedBackDetailActivity;
import com.cyderia.app.infomationmanagement.mine.activities.HistoryActivity;
import com.cyderia.app.infomationmanagement.mine.activities.MeansActivity;
import com.cyderia.app.infomationmanagement.mine.activities.MyAgencyContractActivity;
import com.cyderia.app.infomationmanagement.mine.activities.PDFActivity;
import com.cyderia.app.infomationmanagement.mine.activities.SettingActivity;
import com.cyderia.app.infomationmanagement.mine.activities.SuggestionActivity;
import com.cyderia.app.infomationmanagement.mine.activities.UpdatePwdActivity;
import com.cyderia.app.infomationmanagement.mine.activities.UserInfoActivity;
import com.cyderia.app.infomationmanagement.mine.imageselector.MultiImageSelectorActivity;
import com.cyderia.app.infomationmanagement.office.activities.ZoomImageActivity;
import com.cyderia.app.infomationmanagement.utils.DBManager;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import standin.StandInServer.Request;

@RunWith(RobolectricTestRunner.class)
public class MineTest extends AppTesting {
    /**
     * Activity built by the latest openMine call; the log-out test also checks that it finishes.
     */
    private MainActivity main;
    /**
     * Root view of the 我的 tab inside main, from which the row views are looked up.
     */
    private View mine;

    /** MainActivity → tab 我的, once its loading overlay is gone. */
    private void openMine(Intent start) {
        // setup() drives the activity through create, start and resume, so the tab's fragment
        // exists before it is looked up.
        main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        mine = tab(main, "我的");
        // The tab is read only once its empty view is hidden, so the text assertions that follow
        // see the loaded profile and not the placeholder state.
        waitFor(() -> mine.findViewById(R.id.layout_emptyview).getVisibility() == View.GONE);
    }

    /** Clicks a view and builds the screen it starts. */
    private static <T extends Activity> T start(Activity from, View clicked, Class<T> screen) {
        // The click has to come first: it is what queues the start intent on `from` that
        // waitForStart then hands back.
        clicked.performClick();
        // The new screen is built from the intent the app started, so it receives exactly the
        // extras the clicked row put there.
        return Robolectric.buildActivity(screen, waitForStart(from, screen)).setup().get();
    }

    private static File file(File file) throws Exception {
        // mkdirs returns false when the folders already exist; that result is ignored, since only
        // their existence matters before the write.
        file.getParentFile().mkdirs();
        // Three bytes are written, so upload checks can compare the sent file's length with 3.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }

    /**
     * Logs in as a normal account and opens SettingActivity from the settings row. This also sets
     * main and mine, which the log-out test relies on.
     */
    private SettingActivity settings() {
        openMine(logIn(false));
        return start(main, mine.findViewById(R.id.fragment_mine_rl_setting), SettingActivity.class);
    }

    @Test
    public void profileShowsNameAvatarPostAndDepartmentAndCachesBankPhoneAndTicket() {
        openMine(logIn(false));
        assertEquals("张三", text(mine, R.id.fragment_mine_name));
        assertEquals("分部经理", text(mine, R.id.fragment_mine_zhiwei));
        assertEquals("测试分部", text(mine, R.id.fragment_mine_bumen));
        assertEquals(View.GONE, mine.findViewById(R.id.tv_no_login).getVisibility());
        // The profile is requested for staff id 1001, the same id that appears in the ticket and
        // avatar paths checked below.
        assertEquals("1001", server.last("fastCarApi/getPersonInfo").param("staffid"));
        // The bank details, phone and ticket path from the profile response are stored in
        // preferences, where later screens such as the documents list read them.
        assertEquals("6222020200112233445", PreferenceUtils.loadStr(main, PreferenceUtils.BANK_NUM));
        assertEquals("中国工商银行", PreferenceUtils.loadStr(main, PreferenceUtils.BANK_NAME));
        assertEquals("13900139000", PreferenceUtils.loadUser(main, PreferenceUtils.PHONE));
        assertEquals("/upload/ticket/1001.png", PreferenceUtils.loadUser(main, PreferenceUtils.TICKET));
        // The avatar loads after the profile, so the test waits for the server to record the image
        // request instead of asserting it at once.
        waitFor(() -> server.last("head/1001.png") != null);
    }

    @Test
    public void visitorSeesNotLoggedInAndRowsOpenLoginWhileTestAccountsHaveRowsDisabled() {
        // logIn(true) gives the visitor session, shown by the not-logged-in label being visible.
        openMine(logIn(true));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_no_login).getVisibility());
        mine.findViewById(R.id.fragment_mine_rl_setting).performClick();
        // While not logged in, even the settings row leads to LoginActivity instead of its own
        // screen.
        waitForStart(main, LoginActivity.class);

        // The intent is built before USER_NAME is overwritten and the tab is opened afterwards, so
        // the fragment reads 10000003 when it builds the rows.
        Intent start = logIn(false);
        PreferenceUtils.saveStr(main, PreferenceUtils.USER_NAME, "10000003");
        openMine(start);
        // With that account the info and favourites rows are disabled, while settings stays
        // enabled.
        assertFalse(mine.findViewById(R.id.fragment_mine_rl_info).isEnabled());
        assertFalse(mine.findViewById(R.id.fragment_mine_rl_shoucang).isEnabled());
        assertTrue(mine.findViewById(R.id.fragment_mine_rl_setting).isEnabled());
    }

    @Test
    public void hotlineDials() {
        openMine(logIn(false));
        mine.findViewById(R.id.tv_phone).performClick();
        // getNextStartedActivity removes the intent from the queue, so each started intent can be
        // checked only once.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void editProfileStraightAfterLoginShowsTheUserSendsQqAndIntroductionAndKeepsThem() {
        openMine(logIn(false)); // the login empties the contacts cache
        UserInfoActivity info = start(main, mine.findViewById(R.id.fragment_mine_rl_info), UserInfoActivity.class);
        assertEquals("张三", text(info, R.id.et_user_info_name));
        assertEquals("测试分部", text(info, R.id.et_user_info_department));
        assertEquals("分部经理", text(info, R.id.et_user_info_position));
        assertEquals("13900139000", text(info, R.id.et_user_info_phone));
        // QQ and introduction are typed into the form's decor view, the two fields the save
        // request is later checked for.
        type(info.getWindow().getDecorView(), R.id.et_user_info_qq, "123456789");
        type(info.getWindow().getDecorView(), R.id.et_user_info_introduce, "十年车险经验");
        info.findViewById(R.id.comment_sure).performClick();
        waitForToast("保存成功");
        // A successful save also closes the screen, which is why a fresh UserInfoActivity is built
        // below.
        assertTrue(info.isFinishing());
        Request sent = server.last("contacts/updateContacts");
        assertEquals("123456789", sent.param("qq"));
        assertEquals("十年车险经验", sent.param("introduction"));

        // The reopened screen must show the typed QQ and introduction, so the values now have to
        // come from storage rather than from the previous form.
        info = start(main, mine.findViewById(R.id.fragment_mine_rl_info), UserInfoActivity.class);
        assertEquals("123456789", text(info, R.id.et_user_info_qq));
        assertEquals("十年车险经验", text(info, R.id.et_user_info_introduce));
        // Exactly one user row means that saving updated the cached user instead of adding a
        // second one.
        assertEquals(1, DBManager.getUsers(DBManager.dbUtils(main)).size());
    }

    @Test
    public void avatarTakenWithTheCameraIsUploadedAndShown() throws Exception {
        openMine(logIn(false));
        UserInfoActivity info = start(main, mine.findViewById(R.id.fragment_mine_rl_info), UserInfoActivity.class);
        info.findViewById(R.id.user_info_rl_touxiang).performClick();
        Intent pick = waitForStart(info, MultiImageSelectorActivity.class);
        // The -1 default makes the assertion fail if the picker is started without a
        // select_count_mode extra.
        assertEquals(0, pick.getIntExtra("select_count_mode", -1));
        MultiImageSelectorActivity selector = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
        GridView grid = selector.findViewById(R.id.gv_image_selector);
        grid.performItemClick(null, 0, 0); // the camera cell
        Intent camera = shadowOf(selector).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // No camera runs under Robolectric, so the test writes the photo itself at the
        // EXTRA_OUTPUT path the selector asked for, before returning RESULT_OK.
        File photo = file(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(selector).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(selector.isFinishing());
        // The selector finishes with a select_result list that holds only the path of the captured
        // photo.
        assertEquals(Collections.singletonList(photo.getPath()),
                shadowOf(selector).getResultIntent().getStringArrayListExtra("select_result"));

        // The selector's result intent is delivered to info as the answer to the pick request,
        // which joins the two screens by hand.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        // The upload is followed by loading the new head image, so its request marks the end of
        // the chain.
        waitFor(() -> server.last("head/1001_new.png") != null);
        Request sent = server.last("calendarApi/uploadImg");
        assertEquals("1001", sent.param("staffId"));
        // The uploaded photo is the three-byte file written above.
        assertEquals(3, sent.files.get("photo").length());
        // HEADER_URL now holds the server's new path, which is what the tab shows after the
        // change.
        assertEquals("/upload/head/1001_new.png", PreferenceUtils.loadStr(info, PreferenceUtils.HEADER_URL));
    }

    @Test
    public void documentRowShowsThePdfAndDownloadsIt() {
        openMine(logIn(false));
        MeansActivity means = start(main, mine.findViewById(R.id.fragment_mine_rl_ziliao), MeansActivity.class);
        PDFActivity pdf = start(means, means.findViewById(R.id.rl_number_four), PDFActivity.class);
        // The document URL is the server host followed by the stored contract path.
        assertEquals("http://tps.example/upload/contract/daili.pdf", pdf.getIntent().getStringExtra("fileUrl"));
        // The PDF loads while a progress dialog is showing; once the latest dialog is hidden, the
        // fetch of the file is expected to have been recorded.
        waitFor(() -> !ShadowProgressDialog.getLatestDialog().isShowing());
        assertTrue(server.last("contract/daili.pdf") != null);

        pdf.findViewById(R.id.comment_search).performClick();
        // The download confirmation is a PopupWindow, so it is read from the application shadow
        // and not from a dialog.
        PopupWindow popup = shadowOf(pdf.getApplication()).getLatestPopupWindow();
        assertEquals("确定下载本合同?", text(popup.getContentView(), R.id.tv_content));
        popup.getContentView().findViewById(R.id.tv_sure).performClick();
        waitForToast("下载成功，请在下载文件中的->cyderia->我的资料中查看");
        // The download is saved under cyderia/我的资料 on external storage, the same folder that log
        // out is expected to delete.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "cyderia/我的资料/daili.pdf").length() > 0);
    }

    @Test
    public void receiptRowZoomsTheTicketAndEmptyEntriesSayThereIsNone() {
        openMine(logIn(false));
        MeansActivity means = start(main, mine.findViewById(R.id.fragment_mine_rl_ziliao), MeansActivity.class);
        ZoomImageActivity zoom = start(means, means.findViewById(R.id.rl_number_six), ZoomImageActivity.class);
        // The zoom screen gets the stored ticket path unchanged, the value cached by the profile
        // load.
        assertEquals("/upload/ticket/1001.png", zoom.getIntent().getStringExtra("imageUrl"));
        waitFor(() -> server.last("ticket/1001.png") != null);

        // Emptying XINGWEI_BOOK makes the first row show a toast instead of opening a document.
        PreferenceUtils.saveLoginUser(means, PreferenceUtils.XINGWEI_BOOK, "");
        means.findViewById(R.id.rl_number_one).performClick();
        waitForToast("暂无改合同");
        // Emptying TICKET after the zoom test makes the same receipt row toast instead of starting
        // ZoomImageActivity.
        PreferenceUtils.saveLoginUser(means, PreferenceUtils.TICKET, "");
        means.findViewById(R.id.rl_number_six).performClick();
        waitForToast("暂无收据可查看");
    }

    @Test
    public void favouritesListTheCollectedNoticesPullsPagesAndARowOpensTheNotice() {
        openMine(logIn(false));
        CollectActivity collect = start(main, mine.findViewById(R.id.fragment_mine_rl_shoucang), CollectActivity.class);
        ListView list = collect.findViewById(R.id.meeting_lv);
        waitFor(() -> list.getAdapter() != null);
        // Favourites are the notice list requested with collected=1.
        assertEquals("1", server.last("notice/queryAfficheList").param("collected"));
        assertEquals(1, list.getAdapter().getCount());

        // changes returns a one-element counter that the waits below read; an array lets the
        // lambdas see updates while the local stays effectively final.
        int[] changes = changes(list);
        // Dragging from 300 up to 50 is a pull-up, which loads page 2; the counter reaches 1 once
        // the list has changed.
        drag(collect.findViewById(R.id.refresh_layout), 300, 50);
        waitFor(() -> changes[0] == 1);
        assertEquals("2", server.last("notice/queryAfficheList").param("page"));
        // Dragging down from 50 to 300 refreshes from page 1, and the row count stays 1 instead of
        // growing.
        drag(collect.findViewById(R.id.refresh_layout), 50, 300);
        waitFor(() -> changes[0] == 2);
        assertEquals("1", server.last("notice/queryAfficheList").param("page"));
        assertEquals(1, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(collect).getNextStartedActivity();
        // The detail screen is compared by class name string, so the test does not need that
        // activity class.
        assertEquals("com.cyderia.app.infomationmanagement.message.activities.MessageBbsDetialActivity",
                detail.getComponent().getClassName());
        assertEquals("302", detail.getStringExtra("noticeid"));
    }

    @Test
    public void suggestionWithAPictureIsSubmittedAndEmptyTextIsRefused() throws Exception {
        openMine(logIn(false));
        SuggestionActivity suggestion = start(main, mine.findViewById(R.id.fragment_mine_rl_tousu), SuggestionActivity.class);
        // With neither text nor picture, one click shows both prompts, so both checks run before
        // returning.
        suggestion.findViewById(R.id.btn_tixian).performClick();
        assertTrue(ShadowToast.showedToast("请输入投诉内容"));
        assertTrue(ShadowToast.showedToast("请选择图片"));

        GridView grid = suggestion.findViewById(R.id.gv_activity_publish_pic);
        // Cell 0 is built through the adapter instead of taken from the grid, which is never laid
        // out here; the click listener comes with the built view.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_publish_baby_pic__gv_pic).performClick();
        Intent pick = waitForStart(suggestion, MultiImageSelectorActivity.class);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(file(new File(suggestion.getCacheDir(), "advise.jpg")).getPath());
        // The picker result is delivered straight away with a select_result list, so
        // MultiImageSelectorActivity is never built.
        shadowOf(suggestion).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        type(suggestion.getWindow().getDecorView(), R.id.et_suggestion, "理赔进度查询太慢");
        suggestion.findViewById(R.id.btn_tixian).performClick();
        waitForToast("投诉成功");
        assertTrue(suggestion.isFinishing());
        Request sent = server.last("advise/insertAdvise");
        assertEquals("理赔进度查询太慢", sent.param("content"));
        // A new complaint is sent with status 0 and the three-byte picture as the img file.
        assertEquals("0", sent.param("status"));
        assertEquals(3, sent.files.get("img").length());
    }

    @Test
    public void aDeletedPictureIsNotSent() throws Exception {
        openMine(logIn(false));
        // The last insertAdvise request before the test acts, which may be null; if it is
        // unchanged at the end, nothing was submitted.
        Request before = server.last("advise/insertAdvise");
        SuggestionActivity suggestion = start(main, mine.findViewById(R.id.fragment_mine_rl_tousu), SuggestionActivity.class);
        GridView grid = suggestion.findViewById(R.id.gv_activity_publish_pic);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_publish_baby_pic__gv_pic).performClick();
        Intent pick = waitForStart(suggestion, MultiImageSelectorActivity.class);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(file(new File(suggestion.getCacheDir(), "advise.jpg")).getPath());
        shadowOf(suggestion).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // After the pick, cell 0 holds the picture, and its delete control removes it before
        // submission.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_publish_baby_pic__gv_delete).performClick();
        type(suggestion.getWindow().getDecorView(), R.id.et_suggestion, "希望增加夜间客服");
        suggestion.findViewById(R.id.btn_tixian).performClick();
        // With text but no picture left, submission stops at the picture prompt.
        waitForToast("请选择图片");
        assertEquals(before, server.last("advise/insertAdvise"));
    }

    @Test
    public void replyHistoryListsTheRepliesAndARowShowsItsDetail() {
        openMine(logIn(false));
        SuggestionActivity suggestion = start(main, mine.findViewById(R.id.fragment_mine_rl_tousu), SuggestionActivity.class);
        HistoryActivity history = start(suggestion, suggestion.findViewById(R.id.comment_search), HistoryActivity.class);
        ListView list = history.findViewById(R.id.meeting_lv);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // This list asks for page 0 first, while the favourites list starts at page 1.
        assertEquals("0", server.last("advise/adviseList").param("page"));
        // The second row is built through the adapter to read its reply state, which is unreplied.
        assertEquals("未回复", text(list.getAdapter().getView(1, null, list), R.id.feedback_item_state));

        list.performItemClick(null, 0, 0);
        Intent open = waitForStart(history, FeedBackDetailActivity.class);
        assertEquals("501", open.getStringExtra("feedbackid"));
        FeedBackDetailActivity detail = Robolectric.buildActivity(FeedBackDetailActivity.class, open).setup().get();
        // The detail loads asynchronously; the wait ends when the reply text, with its prefix, is
        // shown.
        waitFor(() -> text(detail, R.id.tv_feedback_reply).equals("回复：已安排专人跟进"));
        assertEquals("已回复", text(detail, R.id.feedback_item_state));
        assertEquals("理赔进度查询太慢", text(detail, R.id.tv_feedback_detail));
        assertEquals("501", server.last("advise/feedbackDetail").param("feedbackid"));
        waitFor(() -> server.last("advise/501.jpg") != null);
    }

    @Test
    public void passwordChangeChecksTheFieldsThenSaves() {
        SettingActivity settings = settings();
        // With USER_NAME 90000001 the password row does not open UpdatePwdActivity.
        PreferenceUtils.saveStr(settings, PreferenceUtils.USER_NAME, "90000001");
        settings.findViewById(R.id.rl_update_pwd).performClick();
        // peekNextStartedActivity may return null; String.valueOf turns that into "null", so
        // contains still works.
        assertFalse(String.valueOf(shadowOf(settings).peekNextStartedActivity()).contains("UpdatePwdActivity"));
        // Switching USER_NAME to zhangsan lets the same row open the password screen.
        PreferenceUtils.saveStr(settings, PreferenceUtils.USER_NAME, "zhangsan");
        UpdatePwdActivity pwd = start(settings, settings.findViewById(R.id.rl_update_pwd), UpdatePwdActivity.class);
        View root = pwd.getWindow().getDecorView();
        // Each case gives old, new and repeated password plus the expected toast: mismatch, too
        // short, empty repeat, empty old password.
        String[][] cases = {{"123456", "abcdef", "abcdeg", "两次密码输入不一致"}, {"123456", "abc", "abc", "密码长度需大于6"},
                {"123456", "", "", "请再次输入新密码"}, {"", "abcdef", "abcdef", "请输入旧密码"}};
        // All three fields are retyped in each case, so no case depends on the one before it.
        for (String[] c : cases) {
            type(root, R.id.update_pwd_old, c[0]);
            type(root, R.id.update_pwd_new, c[1]);
            type(root, R.id.update_pwd_new2, c[2]);
            pwd.findViewById(R.id.update_password).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the invalid cases sent a request.
        assertNull(server.last("login/updatePwd"));
        // The last case left abcdef in both new fields, so retyping only the old password makes
        // the form valid, and the request carries abcdef and 123456.
        type(root, R.id.update_pwd_old, "123456");
        pwd.findViewById(R.id.update_password).performClick();
        waitForToast("设置成功");
        assertTrue(pwd.isFinishing());
        assertEquals("abcdef", server.last("login/updatePwd").param("password"));
        assertEquals("123456", server.last("login/updatePwd").param("oldpassword"));
    }

    @Test
    public void newerVersionOpensTheUpdateDialogAndClearCacheToasts() {
        SettingActivity settings = settings();
        // Clearing the cache only shows a toast, checked immediately without waiting.
        settings.findViewById(R.id.rl_clear_huancun).performClick();
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        // the server's 1.0.1 is older than an installed 1.1
        shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionName = "1.1";
        // The request count is recorded first, so the wait below can tell when the version check
        // has been answered.
        int asked = requests("api/selectVersion");
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        settings.findViewById(R.id.rl_update_version).performClick();
        waitFor(() -> requests("api/selectVersion") > asked);
        // assertSame after settling shows that no new alert dialog was created when the installed
        // version is newer.
        settle();
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        // With 1.0 installed, the server's version is newer and the update dialog must appear with
        // its title.
        shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionName = "1.0";
        settings.findViewById(R.id.rl_update_version).performClick();
        waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog.isShowing() && "软件版本更新".equals(String.valueOf(shadowOf(dialog).getTitle()));
        });
        assertTrue(server.last("api/selectVersion") != null);
    }

    @Test
    public void agencyContractIsDownloadedAndOpenedByItsType() {
        SettingActivity settings = settings();
        MyAgencyContractActivity contracts = start(settings, settings.findViewById(R.id.rl_about), MyAgencyContractActivity.class);
        assertEquals("代理合同", text(contracts, R.id.tv_activity_concat_title));
        contracts.findViewById(R.id.tv_dailihetong4).performClick();
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it
        // once it is the ACTION_VIEW for the downloaded file.
        waitFor(() -> shadowOf(contracts).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(contracts).peekNextStartedActivity().getAction()));
        Intent view = shadowOf(contracts).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        assertTrue(new File(view.getData().getPath()).length() > 0);
        assertTrue(view.getData().getPath().endsWith("/daili.pdf"));

        // A contract path with the extension xyz maps to no viewer, so opening it ends in a toast.
        PreferenceUtils.saveLoginUser(contracts, PreferenceUtils.GUIFAN_BOOK, "/upload/contract/guifan.xyz");
        contracts.findViewById(R.id.tv_dailihetong5).performClick();
        waitForToast("无法打开，请安装相应的软件！");
    }

    @Test
    public void logOutClearsTheUserAndDownloadsAndReturnsToLogin() throws Exception {
        SettingActivity settings = settings();
        // A file is placed in the downloads folder beforehand so log out can be checked for
        // deleting it.
        File download = file(new File(Environment.getExternalStorageDirectory(), "cyderia/我的资料/old.pdf"));
        settings.findViewById(R.id.login_out).performClick();
        waitForStart(settings, LoginActivity.class);
        assertTrue(settings.isFinishing());
        // Log out finishes both the settings screen and the main activity behind it.
        assertTrue(main.isFinishing());
        Request sent = server.last("login/loginOut");
        assertEquals("1001", sent.param("staffid"));
        // The log-out request sends the staff id together with this device's id as mobilekey.
        assertEquals(Utils.getDeviceId(settings), sent.param("mobilekey"));
        assertEquals("", PreferenceUtils.loadUser(settings, PreferenceUtils.STAFFID));
        // The grandparent is the cyderia folder, so the whole download tree must be gone, not just
        // the file.
        assertFalse(download.getParentFile().getParentFile().exists());
    }
}
