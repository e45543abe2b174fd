/*
 * Checks the 微阅读 tab of MainActivity. Its pager holds four pages, each page lists two items from
 * getProductList, and the chosen tab's label and underline turn red_cyderia. listed waits for the
 * current page's two rows, and assertMarked compares the colours. The tab is switched by tapping
 * rl_nianjin to reach page 3 and by calling setCurrentItem. The test then leaves for CRM and comes
 * back, and checks that the pager still has four pages.
 */
package com.cyderia.app.infomationmanagement.read;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.AppTesting;
import com.cyderia.app.infomationmanagement.MainActivity;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The 微阅读 tab: four pages, each listing its items; a tab tap or a swipe switches and marks it. */
@RunWith(RobolectricTestRunner.class)
public class ReadTest extends AppTesting {

    private static int red() {
        // The colour resource resolves to the ARGB int that text colours and ColorDrawable report,
        // so the two compare as ints.
        return RuntimeEnvironment.getApplication().getResources().getColor(R.color.red_cyderia);
    }

    private static void assertMarked(View v, int text, int line) {
        assertEquals(red(), ((TextView) v.findViewById(text)).getCurrentTextColor());
        // The underline's background must be a ColorDrawable; any other drawable fails with
        // ClassCastException.
        assertEquals(red(), ((android.graphics.drawable.ColorDrawable) v.findViewById(line).getBackground()).getColor());
    }

    /** Waits until the pager's current page lists the stand-in's two items, asked for with type = page. */
    private static void listed(ViewPager vp, int page) {
        waitFor(() -> {
            // A null first child means the pager has no page views yet, so findList is not tried.
            View current = vp.getChildAt(0) == null ? null : findList(vp, page);
            // The wait ends only at exactly two rows; an empty list or any other count keeps it
            // waiting.
            return current != null && ((ListView) current).getAdapter() != null
                    && ((ListView) current).getAdapter().getCount() == 2;
        });
    }

    private static View findList(ViewPager vp, int page) {
        android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(page);
        // Returns null while the fragment has no view.
        return f.getView() == null ? null : f.getView().findViewById(R.id.meeting_lv);
    }

    @Test
    public void fourTabsListTheirItemsAndTapOrSwipeMarksTheTab() {
        PreferenceUtils.saveLoginUser(RuntimeEnvironment.getApplication(), PreferenceUtils.STAFFID, "1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View v = tab(main, "微阅读");
        ViewPager vp = v.findViewById(R.id.vp_home);
        assertEquals("微阅读", ((TextView) v.findViewById(R.id.tv_activity_concat_title)).getText().toString());
        assertEquals(View.GONE, v.findViewById(R.id.activity_concat_back).getVisibility());
        assertEquals(4, vp.getAdapter().getCount());
        listed(vp, 0);
        assertMarked(v, R.id.tv_all, R.id.line_all);

        v.findViewById(R.id.rl_nianjin).performClick();
        // Tapping rl_nianjin must select page 3, the last of the four.
        assertEquals(3, vp.getCurrentItem());
        assertMarked(v, R.id.tv_nianjin, R.id.line_nianjin);
        listed(vp, 3);
        waitFor(() -> server.requests().stream().anyMatch(r ->
                r.endpoint.equals("lifeInsuranceApi/getProductList") && "3".equals(r.param("type"))));

        // setCurrentItem moves the page with no tab tap, so the page change alone must mark the
        // yiwai tab.
        vp.setCurrentItem(2);
        assertMarked(v, R.id.tv_yiwai, R.id.line_yiwai);

        // leaving the tab and coming back keeps the four pages
        tab(main, "CRM");
        // Coming back to the tab reuses vp, which must still report four pages.
        tab(main, "微阅读");
        assertEquals(4, vp.getAdapter().getCount());
    }
}
