/*
 * Exercises the salary screens under Robolectric: the year-month chooser that leads to the branch
 * manager view, the supervisor view with its paged branch list, month change and level popup, and
 * the full-screen picture viewer. The work number is saved before every test because these screens
 * send it as worknum. Data comes from asynchronous requests, so the tests poll with waitFor.
 * Charts that animate are advanced with the main looper's idleFor and then read through reflection
 * on their private fields.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.AppTesting;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.whell.lib.WheelView;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ManagementPayTest extends AppTesting {

    @Before
    public void logIn() {
        // Runs before each test, so every screen finds a logged-in work number.
        PreferenceUtils.saveLoginUser(RuntimeEnvironment.getApplication(), PreferenceUtils.WORKNUM, "CY1001");
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Counts children added to a container; these screens build such rows in code rather than in a
     * ListView.
     */
    private static int children(Activity a, int id) {
        return ((ViewGroup) a.findViewById(id)).getChildCount();
    }

    /** In the month picker that just opened: set year and month (1-12), confirm. */
    private static void pickMonth(int year, int month) {
        // The wheels are set directly: the year wheel starts at 1900, and the month wheel starts
        // at zero, so the month given as 1 to 12 is shifted down by one.
        View time = popup();
        ((WheelView) time.findViewById(R.id.wv_year)).setCurrentItem(year - 1900);
        ((WheelView) time.findViewById(R.id.wv_month)).setCurrentItem(month - 1);
        time.findViewById(R.id.btn_sure).performClick();
    }

    /**
     * Takes a root view, so the same helper works for an activity and for a popup's content; a
     * list without an adapter counts as zero.
     */
    private static int rows(View root, int id) {
        ListView lv = root.findViewById(id);
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    @Test
    public void branchManagerPickAMonthThenSalaryChartsAndDetailLists() {
        ChooseYearMonthActivity choose = open(ChooseYearMonthActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseYearMonthActivity.class));
        // Searching before a month is chosen only shows a toast and starts nothing.
        choose.findViewById(R.id.btn_search).performClick();
        waitForToast("请选择年月");
        assertNull(shadowOf(choose).peekNextStartedActivity());

        choose.findViewById(R.id.rl_choose_date).performClick();
        pickMonth(2017, 3);
        assertEquals("2017-03", text(choose, R.id.tv_date));
        choose.findViewById(R.id.btn_search).performClick();
        // The chosen month goes on as the date extra in year-month form, and the chooser finishes
        // itself.
        Intent intent = waitForStart(choose, SegmentManagementActivity.class);
        assertEquals("2017-03", intent.getStringExtra("date"));
        assertTrue(choose.isFinishing());

        SegmentManagementActivity pay = open(SegmentManagementActivity.class, intent);
        // The user name comes with the salary answer, so the test waits for it before reading the
        // figures.
        waitFor(() -> text(pay, R.id.tv_username).equals("王建国"));
        // The request pairs the work number from preferences with the month from the extra.
        StandInServer.Request req = server.last("app/detail_salary");
        assertEquals("CY1001", req.param("worknum"));
        assertEquals("2017-03", req.param("date"));
        assertEquals("分部经理管理", text(pay, R.id.tv_activity_concat_title));
        assertEquals("12700.5", text(pay, R.id.tv_total_money));
        assertEquals("b档", text(pay, R.id.tv_level));
        assertEquals("1500元", text(pay, R.id.tv_distance));
        assertEquals("3人", text(pay, R.id.tv_person_number));
        assertEquals("3人", text(pay, R.id.tv_youxiao_number));
        assertEquals("1800.0", text(pay, R.id.tv_xqyj_money));
        // level c = 2000, then branch achievement, basic salary, operating expenses, management allowance
        assertEquals("[2000, 2500, 3000, 500, 900]", Arrays.toString(
                (int[]) ReflectionHelpers.getField(pay.findViewById(R.id.histogramview), "data")));
        // The ring fills by animation, so the looper is advanced two seconds before its final
        // percent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The percent is the rate times 100 cut to an int, so 0.856 gives 85, not 86.
        assertEquals(85, (int) ReflectionHelpers.getField(pay.findViewById(R.id.Circle), "percent")); // fee 0.856
        // The pie keeps its shares as ratios, and the two shares add up to one.
        assertEquals("[0.75, 0.25]", ReflectionHelpers.getField(pay.findViewById(R.id.pieView), "ratios").toString());
        assertEquals("[二代]", ReflectionHelpers.getField(pay.findViewById(R.id.pieView2), "labels").toString());

        assertEquals(2, children(pay, R.id.linear_snyj_box)); // 2016@3200.5;2017@2000
        assertEquals(2, children(pay, R.id.linear_xqyj_box)); // the first entry drives the ring
        assertEquals(7, children(pay, R.id.linear_images));
        // getChildAt(3) is the fourth icon, and the shadow tells which resource it came from.
        ImageView fourth = (ImageView) ((ViewGroup) pay.findViewById(R.id.linear_images)).getChildAt(3);
        assertEquals(R.drawable.icon_gray_person, shadowOf(fourth.getDrawable()).getCreatedFromResId());
        assertEquals(2, children(pay, R.id.linear_down));
        assertEquals(1, children(pay, R.id.linear_up)); // the upper network's rows go under the upper pie

        // Two rows show at first, and each tap on the info text adds one more from the answer.
        assertEquals(2, children(pay, R.id.linear_tjj_box));
        pay.findViewById(R.id.tv_tjj_info).performClick();
        assertEquals(3, children(pay, R.id.linear_tjj_box));
        pay.findViewById(R.id.tv_tjj_info).performClick();
        // When the answer has no rows left, the tap adds nothing and shows the toast.
        waitForToast("暂无更多信息");
        assertEquals(3, children(pay, R.id.linear_tjj_box));
        assertEquals(2, children(pay, R.id.linear_gljt_box));
        // Two taps leave three rows, so the answer holds only one allowance row beyond the first
        // two.
        pay.findViewById(R.id.tv_more_info).performClick();
        pay.findViewById(R.id.tv_more_info).performClick();
        assertEquals(3, children(pay, R.id.linear_gljt_box));
    }

    @Test
    public void supervisorMonthFiguresMoreBranchesAnotherMonthAndTheLevelPopup() {
        SupervisorManagementActivity pay = open(SupervisorManagementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SupervisorManagementActivity.class));
        // The branch ListView fills from the branch request, so waiting for its two rows also
        // covers the salary answer that comes before it.
        waitFor(() -> rows(pay.getWindow().getDecorView(), R.id.lv) == 2);
        // Without a date extra the screen asks for the current month, so the expected value is
        // formatted from the clock the same way.
        String thisMonth = new SimpleDateFormat("yyyy-MM").format(new Date());
        assertEquals(thisMonth, server.last("app/detail_salary").param("date"));
        assertEquals("CY1001", server.last("app/detail_salary").param("worknum"));
        // The branch list is requested by id P01, not by the work number.
        assertEquals("P01", server.last("app/get_fenbus").param("id"));
        assertEquals("王建国", text(pay, R.id.tv_username));
        assertEquals("筹备第三月", text(pay, R.id.tv_month));
        assertEquals("12700.5", text(pay, R.id.tv_total_money));
        // Four labelled figures share one TextView, joined with newlines.
        assertEquals("应发:3000.0\n价保:85.0%\n实发:2950\n通算补足:500.0", text(pay, R.id.tv_gzdy_number));
        assertEquals(3f, ((RatingBar) pay.findViewById(R.id.rb_normal)).getRating(), 0);
        // The branch count follows a newline, in parentheses, in the same TextView.
        assertEquals("分部架构\n(4)", text(pay, R.id.tv_fbjg_number));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.linear_show_info).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.layout_emptyview).getVisibility());

        // Every answer installs a new adapter, so a changed reference proves the page-2 answer
        // arrived, even though it adds no rows.
        Object firstPage = ((ListView) pay.findViewById(R.id.lv)).getAdapter();
        pay.findViewById(R.id.linear_more).performClick();
        waitFor(() -> ((ListView) pay.findViewById(R.id.lv)).getAdapter() != firstPage); // each answer sets a new adapter
        assertEquals("2", server.last("app/get_fenbus").param("page"));
        assertEquals(2, rows(pay.getWindow().getDecorView(), R.id.lv)); // page 2 is empty: nothing added

        // Picking another month reloads the salary and restarts the branch list.
        pay.findViewById(R.id.tv_date).performClick();
        pickMonth(2017, 5);
        waitFor(() -> "2017-05".equals(server.last("app/detail_salary").param("date")));
        waitFor(() -> "1".equals(server.last("app/get_fenbus").param("page"))); // a new month starts at page 1
        waitFor(() -> rows(pay.getWindow().getDecorView(), R.id.lv) == 2); // its branches only

        // The level popup opens with the current level's radio button checked, and it asks for
        // stands with status 1 and that level.
        pay.findViewById(R.id.tv_show_level).performClick();
        View pop = popup();
        waitFor(() -> rows(pop, R.id.list_lv) == 2);
        assertTrue(((RadioButton) pop.findViewById(R.id.rb_number_03)).isChecked());
        assertEquals("1", server.last("app/get_stands").param("status"));
        assertEquals("3", server.last("app/get_stands").param("stand"));
        ListView lv = pop.findViewById(R.id.list_lv);
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("筹备二星", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // Checking another level requests the stands again with that level.
        pop.findViewById(R.id.rb_number_05).performClick();
        waitFor(() -> "5".equals(server.last("app/get_stands").param("stand")));
    }

    @Test
    public void aServerPictureShowsFullScreenAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPicActivity.class);
        // The imageUrl extra is a server path, and the request below must carry exactly that path.
        ShowPicActivity pic = open(ShowPicActivity.class, intent.putExtra("imageUrl", "/upload/pic/photo1.png"));
        ImageView image = pic.findViewById(R.id.image);
        waitFor(() -> { // Picasso hands its results on in batches, 200 ms apart
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return image.getDrawable() != null;
        });
        assertEquals("/upload/pic/photo1.png", server.last("pic/photo1.png").path);
        // The background is opaque black: 0xFF000000 is ARGB with full alpha and no color.
        assertEquals(0xFF000000, ((ColorDrawable) pic.findViewById(R.id.rl_background).getBackground()).getColor());
        View back = pic.findViewById(R.id.activity_concat_back);
        assertEquals(View.VISIBLE, back.getVisibility());
        // The back view is shown on this screen, and clicking it finishes the activity.
        back.performClick();
        assertTrue(pic.isFinishing());
    }
}
