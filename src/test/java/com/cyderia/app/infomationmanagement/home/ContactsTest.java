/*
 * Drives the contacts screen from a logged-in start, in one order. It checks the colleague list on
 * the first pager page and the department tree on the second. Both lead to the contact card. Last,
 * it opens the user-info screen, which reads the logged-in user's own row of those contacts. The
 * steps stay in this order because the last one relies on the contacts that the first part fetched
 * and stored.
 */
package com.cyderia.app.infomationmanagement.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.cyderia.app.infomationmanagement.AppTesting;
import com.cyderia.app.infomationmanagement.MainActivity;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.home.activities.ConcatActivity;
import com.cyderia.app.infomationmanagement.home.activities.ConcatDetialActivity;
import com.cyderia.app.infomationmanagement.home.bean.User;
import com.cyderia.app.infomationmanagement.mine.activities.UserInfoActivity;
import com.cyderia.app.infomationmanagement.utils.DBManager;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 通讯录 (reached through its manifest entry after logging in): colleagues, the department tree, the card. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends AppTesting {

    @Test
    public void colleaguesAndDepartmentsOpenTheCardAndTheOwnRowFeedsTheProfile() {
        // The intent from logIn is kept so that MainActivity can be built from it at the end.
        Intent start = logIn(false);
        ConcatActivity concat = Robolectric.buildActivity(ConcatActivity.class).setup().get();
        assertEquals("通讯录", text(concat.getWindow().getDecorView(), R.id.tv_activity_concat_title));
        ViewPager vp = (ViewPager) concat.findViewById(R.id.vp_concat);
        ListView workmates = (ListView) ((FragmentPagerAdapter) vp.getAdapter()).getItem(0).getView()
                .findViewById(R.id.workmate_lv);
        // The fragment sets its adapter asynchronously, so rows are read only once it exists. The
        // next line then checks that the list was requested for the logged-in staff id.
        waitFor(() -> workmates.getAdapter() != null);
        assertEquals("1001", server.last("contacts/queryContactsList").param("staffid"));
        assertEquals(3, workmates.getAdapter().getCount());
        assertEquals(3, DBManager.getUsers(DBManager.dbUtils(concat)).size()); // kept in the local User table
        // The saved flag is set along with the stored table, so both show the contacts were kept.
        assertTrue(PreferenceUtils.loadBool(concat, PreferenceUtils.IS_SAVE_CONCAT));
        assertEquals("客户经理", text(workmates.getAdapter().getView(1, null, workmates), R.id.tv_position));
        // Clicking row 1, the second colleague in the server's order, starts the card with that
        // User as the serializable "user" extra.
        workmates.performItemClick(null, 1, 1);
        assertEquals("王五", ((User) waitForStart(concat, ConcatDetialActivity.class).getSerializableExtra("user")).getName());

        // The second header button moves the pager to page 1, the department tree.
        concat.btnClick(concat.findViewById(R.id.rl_concat_join));
        assertEquals(1, vp.getCurrentItem());
        ExpandableListView tree = (ExpandableListView) ((FragmentPagerAdapter) vp.getAdapter()).getItem(1).getView()
                .findViewById(R.id.iphone_tree_view);
        waitFor(() -> tree.getExpandableListAdapter() != null);
        assertEquals(2, tree.getExpandableListAdapter().getGroupCount());
        // The group view is built straight from the adapter with no convertView, so its texts can
        // be read without a layout pass; "2人" is the member count of the first department.
        View group = tree.getExpandableListAdapter().getGroupView(0, false, null, tree);
        assertEquals("测试分部", text(group, R.id.tv_group_name));
        assertEquals("2人", text(group, R.id.tv_group_count));
        tree.expandGroup(0);
        // A child click needs a flat position. Child 1 of group 0 is packed, then converted after
        // the group is expanded, because collapsed children have no flat position.
        tree.performItemClick(null, tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
        // The card is built from the intent the tree click started, so it shows the User carried
        // there.
        ConcatDetialActivity card = Robolectric.buildActivity(ConcatDetialActivity.class,
                waitForStart(concat, ConcatDetialActivity.class)).setup().get();
        View root = card.getWindow().getDecorView();
        assertEquals("王五", text(root, R.id.concat_detial_name));
        assertEquals("10003", text(root, R.id.concat_detial_qq));
        card.findViewById(R.id.concat_detial_phone).performClick();
        // The phone row's click is read back as the next activity the card started.
        Intent call = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction()); // the call permission is not granted
        assertEquals("tel:13700137000", call.getDataString());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        // The info row of the 我的 tab opens the user-info screen, whose fields come from the stored
        // contacts.
        tab(main, "我的").findViewById(R.id.fragment_mine_rl_info).performClick();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class,
                waitForStart(main, UserInfoActivity.class)).setup().get();
        assertEquals("10001", text(info.getWindow().getDecorView(), R.id.et_user_info_qq)); // the own row of the contacts
        assertEquals("十年车险经验", text(info.getWindow().getDecorView(), R.id.et_user_info_introduce));
    }
}
