/*
 * Tests the message tab of the main screen under Robolectric, with every request answered and
 * recorded by the test server so it can be checked afterwards. Helpers save the login preferences
 * and then build MainActivity, tap a row and build the activity it started, and poll the fragment
 * managers until a pager page's list has rows. The tests follow the announcements list, detail,
 * collecting and commenting, the two notice pages and the four leaderboard levels, plus the
 * redirect for a visitor and the disabled rows for one account. The ranking tests count requests
 * for level 0 only, because the other levels load in the background while the test runs.
 */
package com.cyderia.app.infomationmanagement.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.AppTesting;
import com.cyderia.app.infomationmanagement.MainActivity;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.login.LoginActivity;
import com.cyderia.app.infomationmanagement.message.activities.MessageBbsDetialActivity;
import com.cyderia.app.infomationmanagement.message.activities.MessageNoticeActivity;
import com.cyderia.app.infomationmanagement.message.activities.MessageUkActivity;
import com.cyderia.app.infomationmanagement.message.fragments.MessageBbsFragment;
import com.cyderia.app.infomationmanagement.message.fragments.MessageNoticeLFragment;
import com.cyderia.app.infomationmanagement.message.fragments.MessageNoticeRFragment;
import com.cyderia.app.infomationmanagement.message.fragments.MessageUkSFragment;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;

import org.junit.Test;

import standin.StandInServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The 消息 tab: from MainActivity (logged in as login leaves it) to the notices, announcements and leaderboard. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest extends AppTesting {

    /** MainActivity as login leaves it: STAFFID (and the user name) saved. */
    private static View messageTab(String staffid, String userName) {
        // Both values are saved before MainActivity is built, so the tab sees them when it is
        // created; an empty staff id makes the user a visitor, as visitorTapOpensLogin shows.
        PreferenceUtils.saveLoginUser(RuntimeEnvironment.getApplication(), PreferenceUtils.STAFFID, staffid);
        PreferenceUtils.saveStr(RuntimeEnvironment.getApplication(), PreferenceUtils.USER_NAME, userName);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment is found by its tab tag, and it has a view only because setup() has already
        // attached it.
        return main.getSupportFragmentManager().findFragmentByTag("消息").getView();
    }

    private static <T extends Activity> T tap(View view, Class<T> target) {
        view.performClick();
        // Robolectric records a started activity without launching it, so the helper builds the
        // target from the captured intent; that way the extras reach the new screen.
        return Robolectric.buildActivity(target, waitForStart((Activity) view.getContext(), target)).setup().get();
    }

    private static <T extends Activity> T open(int row, Class<T> target) {
        // Always opens the tab as staff 1001 with user name zhangsan, an account whose rows are
        // enabled.
        return tap(messageTab("1001", "zhangsan").findViewById(row), target);
    }

    /** The list of the pager page held by a fragment of that type (and "type" argument, if given), once it has rows. */
    private static ListView list(FragmentActivity activity, Class<?> type, int levelType) {
        // A one-element array, because the lambda below can only capture effectively final locals
        // yet must hand its result back.
        ListView[] found = new ListView[1];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // A negative levelType skips the argument check; for a real level, a fragment with
                // that class must carry arguments, or getInt fails.
                if (type.isInstance(f) && f.getView() != null
                        && (levelType < 0 || f.getArguments().getInt("type") == levelType)) {
                    // Each pass of the wait scans the fragments again, so a page attached later is
                    // still found; when several match, the last one wins.
                    found[0] = (ListView) f.getView().findViewById(R.id.meeting_lv);
                }
            }
            // The wait ends only when the adapter holds at least one row, which marks the page's
            // first answer as arrived rather than just its view as created.
            return found[0] != null && found[0].getAdapter() != null && found[0].getAdapter().getCount() > 0;
        });
        return found[0];
    }

    private static String text(ListView lv, int row, int id) {
        // The row is inflated from the adapter with no recycled view, so it can be read whether or
        // not the ListView has laid out its children.
        return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
    }

    /** requests of the first ranking page (省, type 0): the other pages load on their own meanwhile */
    private static int provinceRequests() {
        // Only type "0" is counted, because the pages for levels 1 to 3 load on their own in the
        // meantime and would make a total count unsteady.
        return (int) server.requests().stream().filter(r -> r.endpoint.equals("winnerList/queryWinnerList")
                && "0".equals(r.param("type"))).count();
    }

    private static StandInServer.Request lastOfLevel(String type) {
        return server.requests().stream().filter(r -> r.endpoint.equals("winnerList/queryWinnerList")
                && type.equals(r.param("type"))).reduce((a, b) -> b).get();
    }

    @Test
    public void afterLoginMainOpensOnTheMessageTab() {
        // logIn(false) returns the intent that login leaves with, so main opens exactly as it does
        // after a real login.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn(false)).setup().get();
        assertEquals("消息", main.tabHost.getCurrentTabTag());
        View tab = main.getSupportFragmentManager().findFragmentByTag("消息").getView();
        assertEquals("消息", ((TextView) tab.findViewById(R.id.tv_activity_concat_title)).getText().toString());
        // The tab is top level, so its back arrow is hidden.
        assertEquals(View.GONE, tab.findViewById(R.id.activity_concat_back).getVisibility());
    }

    @Test
    public void announcementsListPullDownReloadsAndPullUpAsksTheNextPage() {
        MessageNoticeActivity notice = open(R.id.fragment_message_rl_02, MessageNoticeActivity.class);
        ListView lv = list(notice, MessageBbsFragment.class, -1);
        assertEquals("1001", server.last("notice/queryAfficheList").param("staffid"));
        assertEquals("0", server.last("notice/queryAfficheList").param("collected"));
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("关于春节放假安排的通知", text(lv, 0, R.id.tv_bbs_item_name));
        assertEquals("2026-01-20", text(lv, 0, R.id.tv_bbs_item_date));

        // The count is taken before the pull, so the refresh must add exactly one request.
        int before = requests("notice/queryAfficheList");
        Object shown = lv.getAdapter();
        // changes[0] is read below as the number of list updates since this point: 1 after the
        // pull-down reload and 2 after the pull-up page.
        int[] changes = changes(lv);
        // The parent is the pull container: a drag from y 100 to 300 pulls down and reloads page
        // 1, while 300 to 100 pulls up and asks for page 2.
        drag((View) lv.getParent(), 100, 300);
        waitFor(() -> changes[0] == 1);
        assertEquals(before + 1, requests("notice/queryAfficheList"));
        assertEquals("1", server.last("notice/queryAfficheList").param("page"));
        drag((View) lv.getParent(), 300, 100);
        waitFor(() -> changes[0] == 2);
        assertSame(shown, lv.getAdapter()); // a later answer keeps the list's adapter, so its scroll stays
        assertEquals("2", server.last("notice/queryAfficheList").param("page"));
        assertEquals(2, lv.getAdapter().getCount());
    }

    private MessageBbsDetialActivity detail() {
        MessageNoticeActivity notice = open(R.id.fragment_message_rl_02, MessageNoticeActivity.class);
        ListView lv = list(notice, MessageBbsFragment.class, -1);
        // No row view is passed; position 0 is the first announcement, whose id 301 must reach the
        // detail as its noticeid extra.
        lv.performItemClick(null, 0, 0);
        MessageBbsDetialActivity detail = Robolectric.buildActivity(MessageBbsDetialActivity.class,
                waitForStart(notice, MessageBbsDetialActivity.class)).setup().get();
        assertEquals("301", detail.getIntent().getStringExtra("noticeid"));
        // The detail counts as loaded once its empty view is hidden, which happens after the
        // detail answer arrives.
        waitFor(() -> detail.findViewById(R.id.layout_emptyview).getVisibility() == View.GONE);
        return detail;
    }

    private static int replies(Activity detail) {
        return ((ListView) detail.findViewById(R.id.bbs_detial_lv)).getAdapter().getCount();
    }

    @Test
    public void rowOpensTheAnnouncementWithItsContentAndReplies() {
        MessageBbsDetialActivity detail = detail();
        assertEquals("301", server.last("notice/queryAfficheDetail").param("noticeid"));
        assertEquals("公告详情", ((TextView) detail.findViewById(R.id.tv_activity_concat_title)).getText().toString());
        assertEquals("关于春节放假安排的通知", ((TextView) detail.findViewById(R.id.bbs_detial_name)).getText().toString());
        assertEquals("2026-01-20", ((TextView) detail.findViewById(R.id.bbs_detial_time)).getText().toString());
        assertEquals("综合管理部", ((TextView) detail.findViewById(R.id.bbs_detial_position)).getText().toString());
        // The body is given to the WebView as HTML data with a base URL, so the shadow's last
        // loadDataWithBaseURL holds the markup.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.bbs_detail_content)).getLastLoadDataWithBaseURL().data
                .contains("<b>2月16日</b>"));
        // At least two replies are required; the counter label must then read the real list count,
        // for example 回复(2) for two rows.
        assertTrue(replies(detail) >= 2);
        assertEquals("回复(" + replies(detail) + ")",
                ((TextView) detail.findViewById(R.id.tv_detail_number)).getText().toString());
        ListView lv = (ListView) detail.findViewById(R.id.bbs_detial_lv);
        assertEquals("收到", text(lv, 0, R.id.tv_comment_item_message));
    }

    private static int icon(Activity detail) {
        // Icons are compared by the resource id the drawable was created from, which the shadow
        // records.
        return shadowOf(((ImageView) detail.findViewById(R.id.activity_add_customer_iv)).getDrawable())
                .getCreatedFromResId();
    }

    @Test
    public void collectingFlipsTheIconAfterTheAnswer() {
        MessageBbsDetialActivity detail = detail();
        int before = icon(detail);
        // icon_shoucan while not collected: the tap asks to collect ("1"), and back
        String asked = before == R.drawable.icon_shoucan ? "1" : "0";
        detail.findViewById(R.id.activity_bbs_detial_shoucang).performClick();
        // Waiting for the icon to change shows that it flips only once the server has answered.
        waitFor(() -> icon(detail) != before);
        assertEquals(asked, server.last("notice/collectionAffiche").param("collected"));
        assertEquals("301", server.last("notice/collectionAffiche").param("noticeid"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentIsSentAndTheDetailReloadsWithIt() {
        MessageBbsDetialActivity detail = detail();
        int before = replies(detail);
        detail.findViewById(R.id.activity_bbs_detial_dianping).performClick();
        // The comment popup is taken from the application shadow's latest popup, because the
        // activity holds no reference the test can reach.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The padding spaces are deliberate: the request below must carry the text with them
        // trimmed.
        type(popup.getContentView(), R.id.popuwindow_review_content, "  已阅，谢谢  ");
        popup.getContentView().findViewById(R.id.popuwindow_review_submit).performClick();
        // The popup closes as soon as submit is tapped, before any answer arrives.
        assertFalse(popup.isShowing());
        // The detail reloads after the comment, so the reply count rises by exactly one and the
        // counter follows it.
        waitFor(() -> replies(detail) == before + 1);
        assertEquals("已阅，谢谢", server.last("notice/saveDiscuss").param("message"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("回复(" + (before + 1) + ")",
                ((TextView) detail.findViewById(R.id.tv_detail_number)).getText().toString());
    }

    private static int color(Activity a, int id) {
        // The background must be a ColorDrawable, or the cast fails.
        return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void recruitPageShowsItsNotices() {
        MessageNoticeActivity notice = open(R.id.fragment_message_rl_02, MessageNoticeActivity.class);
        // The recruiting tab's marker is transparent at first and turns red once that tab is
        // chosen, as the last check shows.
        assertEquals(Color.TRANSPARENT, color(notice, R.id.view_concat_launch)); // only 公告 marked at start
        notice.findViewById(R.id.rl_concat_launch).performClick();
        // -1 is passed because these notice fragments have no type argument to filter on.
        ListView lv = list(notice, MessageNoticeLFragment.class, -1);
        assertEquals("1001", server.last("notice/queryIncreaseList").param("staffid"));
        assertEquals("增员 赵六 入职", text(lv, 0, R.id.tv_notice_item_content));
        assertEquals("李明", text(lv, 0, R.id.tv_notice_item_name));
        assertEquals(notice.getResources().getColor(R.color.red), color(notice, R.id.view_concat_launch));
    }

    @Test
    public void salesPageShowsItsNotices() {
        MessageNoticeActivity notice = open(R.id.fragment_message_rl_02, MessageNoticeActivity.class);
        notice.findViewById(R.id.rl_concat_join).performClick();
        ListView lv = list(notice, MessageNoticeRFragment.class, -1);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("安心住院险,保费3200元", text(lv, 0, R.id.tv_notice_item_content));
        assertEquals("王督导", text(lv, 0, R.id.tv_notice_item_duxn));
        assertEquals("2026-03-03", text(lv, 0, R.id.tv_notice_item_date));
    }

    @Test
    public void leaderboardListsEachLevelAndAnEmptyLaterPageToasts() {
        MessageUkActivity uk = open(R.id.fragment_message_rl_04, MessageUkActivity.class);
        assertEquals("龙虎榜", ((TextView) uk.findViewById(R.id.tv_activity_concat_title)).getText().toString());
        // Both arrays are indexed by level type 0 to 3, which matches each fragment's "type"
        // argument and the request's type parameter.
        int[] tabs = {R.id.rl_message_sheng, R.id.rl_message_du, R.id.rl_message_fen, R.id.rl_message_ge};
        String[] first = {"北京", "王督导", "朝阳分部", "李明"};
        ListView lv = null;
        for (int type = 0; type < 4; type++) {
            uk.findViewById(tabs[type]).performClick();
            // Each pass waits for the fragment of that level, because every level has its own page
            // with its own list.
            lv = list(uk, MessageUkSFragment.class, type);
            assertEquals(first[type], text(lv, 0, R.id.tv_uk_item_name));
        }
        // The last ranking request is for level 3, since the loop ended on the fourth tab.
        assertEquals("3", server.last("winnerList/queryWinnerList").param("type"));
        assertEquals("保费56000元", text(lv, 0, R.id.tv_uk_item_fee));
        assertEquals("朝阳分部", text(lv, 0, R.id.tv_uk_item_fenbu));

        // A pull-up on level 3 asks for page 2, whose empty answer raises the toast and leaves the
        // two rows of page 1 in place.
        drag((View) lv.getParent(), 300, 100);
        waitForToast("没有更多数据了");
        assertTrue(server.requests().stream().anyMatch(r -> r.endpoint.equals("winnerList/queryWinnerList")
                && "3".equals(r.param("type")) && "2".equals(r.param("page"))));
        assertEquals(2, lv.getAdapter().getCount());
    }

    @Test
    public void afterTheLastPageOnlyPullDownLetsPullUpAskAgain() {
        MessageUkActivity uk = open(R.id.fragment_message_rl_04, MessageUkActivity.class);
        ListView lv = list(uk, MessageUkSFragment.class, 0);
        drag((View) lv.getParent(), 300, 100);
        waitForToast("没有更多数据了");
        // Counted after the empty page has come back, so any later request shows up as an
        // increase.
        int asked = provinceRequests();
        // Cleared so that the next check sees only a toast raised by the second pull.
        ShadowToast.reset();
        drag((View) lv.getParent(), 300, 100); // refused without asking
        // The refusal is immediate: the toast is already there without any wait, and the count
        // below shows that no request went out.
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(asked, provinceRequests());
        // A pull-down reloads page 1 (asked + 1) and clears the end-of-list state, so the next
        // pull-up asks again (asked + 2) for page 2, not page 3.
        drag((View) lv.getParent(), 100, 300);
        waitFor(() -> provinceRequests() == asked + 1);
        drag((View) lv.getParent(), 300, 100);
        waitFor(() -> provinceRequests() == asked + 2);
        assertEquals("2", lastOfLevel("0").param("page"));
    }

    @Test
    public void visitorTapOpensLogin() {
        // Empty staff id and user name make a visitor, so a row opens login instead of its screen.
        View tab = messageTab("", "");
        tab.findViewById(R.id.fragment_message_rl_04).performClick();
        waitForStart((Activity) tab.getContext(), LoginActivity.class);
    }

    @Test
    public void testAccountRowsAreDisabled() {
        // With staff 1009 and user name 10000003, both rows are disabled, while a new tab for the
        // 1001 account keeps them enabled.
        View tab = messageTab("1009", "10000003");
        assertFalse(tab.findViewById(R.id.fragment_message_rl_02).isEnabled());
        assertFalse(tab.findViewById(R.id.fragment_message_rl_04).isEnabled());
        assertTrue(messageTab("1001", "zhangsan").findViewById(R.id.fragment_message_rl_04).isEnabled());
    }
}
