/*
 * Shows claim records in two swipeable pages. Each page is a ClaimFragment whose submit_type
 * argument (0 or 1) tells it which set to show, and two tab headers with underline views track the
 * current page. initView binds the views, styles the first tab as active, builds both fragments
 * and hands them to a ViewPager through BasicFragmentPagerAdapter. The page listener recolors the
 * tabs whenever the page changes, whether by a swipe or by btnClick. btnClick also closes the
 * screen on the back control.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.cyderia.app.infomationmanagement.home.adapters.BasicFragmentPagerAdapter;
import com.cyderia.app.infomationmanagement.office.fragments.ClaimFragment;

import java.util.ArrayList;
import java.util.List;

public class ClaimActivity extends BaseActivity {
    /**
     * Insertion order sets the page indexes. Index 0 is the submit_type 0 fragment under the
     * launch tab, and index 1 is the submit_type 1 fragment under the join tab.
     */
    private List<Fragment> data = new ArrayList<>();
    private ClaimFragment workmateFragment;
    private ClaimFragment departmentFragment;

    private TextView tv_concat_launch;
    private TextView tv_concat_join;
    private View view_concat_launch;
    private View view_concat_join;
    private ViewPager vp;
    private TextView tv_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        initView();
    }

    private void initView() {
        tv_concat_join = (TextView) findViewById(R.id.tv_concat_join);
        tv_concat_launch = (TextView) findViewById(R.id.tv_concat_launch);

        view_concat_launch = findViewById(R.id.view_concat_launch);
        view_concat_join = findViewById(R.id.view_concat_join);

        vp = (ViewPager) findViewById(R.id.vp_concat);

        tv_title = (TextView) findViewById(R.id.tv_activity_concat_title);

        // These colors match page 0 because onPageSelected does not fire for the page shown at
        // start. Only the join underline is cleared here, so the launch underline keeps whatever
        // background the layout gives it.
        tv_concat_launch.setTextColor(getResources().getColor(R.color.red));
        tv_concat_join.setTextColor(getResources().getColor(R.color.deep_gray));
        view_concat_join.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        tv_title.setText("理赔");
        tv_concat_launch.setText("处理中");
        tv_concat_join.setText("已处理");
        workmateFragment = new ClaimFragment();
        Bundle bundle = new Bundle();
        // The submit_type value is the only difference between the two fragments; 0 goes with the
        // first tab label set above and 1 with the second.
        bundle.putInt("submit_type",0);
        workmateFragment.setArguments(bundle);
        departmentFragment = new ClaimFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("submit_type",1);
        departmentFragment.setArguments(bundle2);
        data.add(workmateFragment);
        data.add(departmentFragment);

        vp.setAdapter(new BasicFragmentPagerAdapter(getSupportFragmentManager(), data));
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 is styled as the second tab, which with two pages
                // means only position 1. The active tab gets red text and a red underline; the
                // other gets deep gray text and a mibai underline.
                if (position == 0) {
                    tv_concat_launch.setTextColor(getResources().getColor(R.color.red));
                    tv_concat_join.setTextColor(getResources().getColor(R.color.deep_gray));
                    view_concat_launch.setBackgroundColor(getResources().getColor(R.color.red));
                    view_concat_join.setBackgroundColor(getResources().getColor(R.color.mibai));
                } else {
                    tv_concat_join.setTextColor(getResources().getColor(R.color.red));
                    tv_concat_launch.setTextColor(getResources().getColor(R.color.deep_gray));
                    view_concat_join.setBackgroundColor(getResources().getColor(R.color.red));
                    view_concat_launch.setBackgroundColor(getResources().getColor(R.color.mibai));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Public and taking one View, the signature a layout onClick attribute needs. Clicks from ids
     * other than the three cases below fall through with no effect.
     */
    public void btnClick(View v){
        switch (v.getId()) {
            case R.id.rl_concat_launch:
                // The check skips a redundant setCurrentItem when that page is already shown. When
                // the page does change, the tab colors update through onPageSelected rather than
                // here.
                if (vp.getCurrentItem() == 1) {
                    vp.setCurrentItem(0);
                }
                break;
            case R.id.rl_concat_join:
                if (vp.getCurrentItem() == 0) {
                    vp.setCurrentItem(1);
                }
                break;
            case R.id.activity_concat_back:
                finish();
                break;
        }
    }

}
