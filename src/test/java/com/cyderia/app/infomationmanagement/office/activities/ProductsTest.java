/*
 * Drives the life-insurance, card-product and car-insurance screens under Robolectric and checks
 * them against the requests the shared server field records. Each test builds an activity and
 * waits for its list to fill through listed. It then taps rows and the filter popup through
 * filter, and checks the intent each tap starts with waitForStart. The filter's positions link the
 * screens: from life insurance, 1 goes to car insurance and 2 to cards; from cards, 1 goes to life
 * insurance and 2 to car insurance. The last test runs the card screen inside unreachable and
 * checks the timeout text in the empty view.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.AppTesting;
import com.cyderia.app.infomationmanagement.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The product screens: life insurance in four tabs, card products, the filter between them, car insurance. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest extends AppTesting {

    /**
     * The HTML detail screen is passed to waitForStart as a class-name string, not a Class; both
     * list tests expect a row tap to start it.
     */
    private static final String SHOW_HTML = "com.cyderia.app.infomationmanagement.office.activities.LifeInsuranceShowHtmlActivity";

    private static ListView listed(View root, int count) {
        // The condition checks both that meeting_lv exists and that it has an adapter, so the
        // count below is read only once the list is filled.
        waitFor(() -> root.findViewById(R.id.meeting_lv) != null
                && ((ListView) root.findViewById(R.id.meeting_lv)).getAdapter() != null);
        ListView lv = root.findViewById(R.id.meeting_lv);
        // The adapter must hold exactly count rows, and the empty view must be GONE at the same
        // time.
        assertEquals(count, lv.getAdapter().getCount());
        assertEquals(View.GONE, root.findViewById(R.id.layout_emptyview).getVisibility());
        return lv;
    }

    /** Taps 筛选 and the filter's entry at position. */
    private static void filter(Activity a, int position) {
        // comment_sure acts as the filter button here, and clicking it must leave a popup for the
        // next line to read.
        a.findViewById(R.id.comment_sure).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lv = popup.getContentView().findViewById(R.id.pop_usual_trip_lv);
        // populateItems lays out the rows so that performItemClick finds a child at position.
        shadowOf(lv).populateItems();
        shadowOf(lv).performItemClick(position);
        // A pick must close the popup, so a popup that is still showing fails here.
        assertTrue(!popup.isShowing());
    }

    @Test
    public void lifeInsuranceListsProductsOpensOneAndFiltersToTheOthers() {
        LifeInsuranceActivity life = Robolectric.buildActivity(LifeInsuranceActivity.class).setup().get();
        ViewPager vp = life.findViewById(R.id.vp_home);
        assertEquals(4, vp.getAdapter().getCount());
        // Tab 0 of the four must have built its view before listed can search it.
        waitFor(() -> ((FragmentPagerAdapter) vp.getAdapter()).getItem(0).getView() != null);
        ListView lv = listed(((FragmentPagerAdapter) vp.getAdapter()).getItem(0).getView(), 2);
        // Tab 0 asks getProductList with type "0"; ReadTest checks that the same endpoint is asked
        // with type "3" for page 3.
        assertTrue(server.requests().stream().anyMatch(r ->
                r.endpoint.equals("lifeInsuranceApi/getProductList") && "0".equals(r.param("type"))));
        shadowOf(lv).populateItems();
        // The first row shows sales and the money text, while the second hides the logo, the sales
        // and the money text, so the two rows of the answer differ in those fields.
        View first = lv.getChildAt(0), second = lv.getChildAt(1);
        assertEquals("安康终身重疾险", text(first, R.id.tv_title));
        assertEquals("销量：1268", text(first, R.id.tv_number));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_money_desc).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.iv_logo).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.tv_number).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.tv_money_desc).getVisibility());
        // The first product's background image is fetched under /mstps/upload/product/, the same
        // relative path that the imageUrl extra carries below.
        waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("/mstps/upload/product/11_bg.png")));

        shadowOf(lv).performItemClick(0);
        Intent show = waitForStart(life, SHOW_HTML);
        assertEquals("安康终身重疾险", show.getStringExtra("title"));
        assertEquals("120种重疾保障，终身有效", show.getStringExtra("content"));
        assertEquals("product/detail?id=11", show.getStringExtra("url"));
        // The expected imageUrl ends in a space, so an exact match needs that trailing character.
        assertEquals("upload/product/11_bg.png ", show.getStringExtra("imageUrl"));

        // The same activity runs both filter picks in turn: position 1 must start car insurance
        // and position 2 the card list.
        filter(life, 1);
        waitForStart(life, InsuranceCarActivity.class);
        filter(life, 2);
        waitForStart(life, CardListActivity.class);
    }

    @Test
    public void cardProductsListOpenOneAndFilterToTheOthers() {
        CardListActivity cards = Robolectric.buildActivity(CardListActivity.class).setup().get();
        assertEquals("卡单产品", ((TextView) cards.findViewById(R.id.tv_activity_concat_title)).getText().toString());
        // The card screen holds its list on the activity itself, so the decor view is searched,
        // and the answer holds one card.
        ListView lv = listed(cards.getWindow().getDecorView(), 1);
        shadowOf(lv).performItemClick(0);
        assertEquals("card/detail?id=21", waitForStart(cards, SHOW_HTML).getStringExtra("url"));

        filter(cards, 1);
        waitForStart(cards, LifeInsuranceActivity.class);
        filter(cards, 2);
        Intent car = waitForStart(cards, InsuranceCarActivity.class);
        // The car-insurance intent is fed to a fresh activity so the URL its WebView loads can be
        // checked.
        InsuranceCarActivity page = Robolectric.buildActivity(InsuranceCarActivity.class, car).setup().get();
        assertEquals("http://app.example/mstps/carInfMobile/index",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void productListSaysSoWhenTheServerCannotBeReached() throws Exception {
        // Inside unreachable the card request fails, and the screen must show the timeout text and
        // make layout_emptyview visible instead of listing rows.
        unreachable(() -> {
            CardListActivity cards = Robolectric.buildActivity(CardListActivity.class).setup().get();
            TextView empty = cards.findViewById(R.id.layout_tv_emptyview);
            waitFor(() -> empty.getText().toString().equals("请求超时，请稍后重试"));
            assertEquals(View.VISIBLE, cards.findViewById(R.id.layout_emptyview).getVisibility());
        });
    }
}
