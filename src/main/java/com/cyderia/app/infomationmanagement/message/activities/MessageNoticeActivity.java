/*
 * Hosts three message fragments in a ViewPager with a tab strip of three headers (text plus
 * underline) above it. onCreate inflates the layout, injects the annotated view fields, then
 * builds the pages and wires the pager. Selection flows in two directions. btnClick turns a
 * header's view id into a page index for the pager. The page-change listener turns the selected
 * index back into header colours: the selected tab gets red text and a red underline, the other
 * two get deep_gray text and a mibai underline.
 */
package com.cyderia.app.infomationmanagement.message.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.cyderia.app.infomationmanagement.home.adapters.BasicFragmentPagerAdapter;
import com.cyderia.app.infomationmanagement.message.fragments.MessageBbsFragment;
import com.cyderia.app.infomationmanagement.message.fragments.MessageNoticeLFragment;
import com.cyderia.app.infomationmanagement.message.fragments.MessageNoticeRFragment;

import java.util.ArrayList;
import java.util.List;

public class MessageNoticeActivity extends BaseActivity{

    @ViewInject(R.id.vp_concat)
    private ViewPager vp;

    @ViewInject(R.id.rl_three)
    private RelativeLayout rl_three;

    @ViewInject(R.id.tv_gonggao) private TextView tv_gonggao;

    /**
     * Pager pages, in position order; index 0, 1 and 2 must match the cases in onPageSelected and
     * btnClick.
     */
    private List<Fragment> data = new ArrayList<Fragment>();

    private MessageBbsFragment bbsFragment;
    private MessageNoticeLFragment workmateFragment;
    private MessageNoticeRFragment departmentFragment;

    @ViewInject(R.id.tv_concat_join)
    private TextView tv_concat_join;

    @ViewInject(R.id.tv_concat_launch)
    private  TextView tv_concat_launch;

    @ViewInject(R.id.view_concat_launch) private View view_concat_launch;
    @ViewInject(R.id.view_concat_join) private View view_concat_join;
    @ViewInject(R.id.view_gonggao) private View view_gonggao;

    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_attendance);

        // Must run after setContentView: ViewUtils looks up each @ViewInject id in the inflated
        // content view, so injecting earlier would leave the fields null and initView would throw.
        ViewUtils.inject(MessageNoticeActivity.this);

        initView();
    }

    /**
     * 初始化界面
     */
    private void initView(){

        // ViewPager does not call onPageSelected for the page it starts on, so the starting state
        // for page 0 is painted here by hand. At this point the two unselected underlines are
        // transparent rather than mibai.
        tv_gonggao.setTextColor(getResources().getColor(R.color.red));
        tv_concat_launch.setTextColor(getResources().getColor(R.color.deep_gray));
        tv_concat_join.setTextColor(getResources().getColor(R.color.deep_gray));
        view_gonggao.setBackgroundColor(getResources().getColor(R.color.red));
        view_concat_join.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        view_concat_launch.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        tv_title.setText("通知");
        tv_concat_launch.setText("增员通知");
        tv_concat_join.setText("销售通知");

        // Makes the rl_three header visible; btnClick maps that header to page 0.
        rl_three.setVisibility(View.VISIBLE);

        bbsFragment = new MessageBbsFragment();
        workmateFragment = new MessageNoticeLFragment();
        departmentFragment = new MessageNoticeRFragment();

        // Explicit indices keep the order bbs, workmate, department at positions 0, 1 and 2, which
        // the header mapping depends on.
        data.add(0,bbsFragment);
        data.add(1, workmateFragment);
        data.add(2, departmentFragment);

        // The adapter receives the same list instance, so the pages are whatever data holds at
        // this point.
        vp.setAdapter(new BasicFragmentPagerAdapter(getSupportFragmentManager(), data));

        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
            }

            @Override
            public void onPageSelected(int position){

                Log.i("123", "position:" + position);

                // Each branch marks one header as selected and resets the other two. For example,
                // swiping to position 2 turns tv_concat_join and its underline red, and sets
                // launch and gonggao to deep_gray text with mibai underlines. A position outside
                // 0–2 changes no colours.
                if (position == 1) {
                    tv_concat_launch.setTextColor(getResources().getColor(R.color.red));
                    tv_concat_join.setTextColor(getResources().getColor(R.color.deep_gray));
                    tv_gonggao.setTextColor(getResources().getColor(R.color.deep_gray));

                    view_concat_launch.setBackgroundColor(getResources().getColor(R.color.red));
                    view_concat_join.setBackgroundColor(getResources().getColor(R.color.mibai));
                    view_gonggao.setBackgroundColor(getResources().getColor(R.color.mibai));
                } else if (position == 2) {
                    tv_concat_join.setTextColor(getResources().getColor(R.color.red));
                    tv_concat_launch.setTextColor(getResources().getColor(R.color.deep_gray));
                    tv_gonggao.setTextColor(getResources().getColor(R.color.deep_gray));

                    view_concat_join.setBackgroundColor(getResources().getColor(R.color.red));
                    view_concat_launch.setBackgroundColor(getResources().getColor(R.color.mibai));
                    view_gonggao.setBackgroundColor(getResources().getColor(R.color.mibai));
                } else if (position == 0) {
                    tv_gonggao.setTextColor(getResources().getColor(R.color.red));
                    tv_concat_launch.setTextColor(getResources().getColor(R.color.deep_gray));
                    tv_concat_join.setTextColor(getResources().getColor(R.color.deep_gray));

                    view_gonggao.setBackgroundColor(getResources().getColor(R.color.red));
                    view_concat_launch.setBackgroundColor(getResources().getColor(R.color.mibai));
                    view_concat_join.setBackgroundColor(getResources().getColor(R.color.mibai));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state){
            }
        });
    }

    /**
     * Maps a clicked header id to a page index. The colours are not set here; they follow from the
     * onPageSelected callback that setCurrentItem triggers.
     */
    public void btnClick(View v){
        switch(v.getId()) {
            case R.id.rl_three:
                vp.setCurrentItem(0);
                break;
            case R.id.rl_concat_launch:
                vp.setCurrentItem(1);
                break;
            case R.id.rl_concat_join:
                vp.setCurrentItem(2);
                break;
            // The back control closes the activity instead of changing page.
            case R.id.activity_concat_back:
                this.finish();
                break;
            default:
                break;
        }
    }
}
