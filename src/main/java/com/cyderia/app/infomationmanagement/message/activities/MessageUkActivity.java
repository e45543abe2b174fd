/*
 * Shows four pages of one fragment class in a ViewPager, with a row of four headers that track and
 * control the current page. initView looks up every view, gives each fragment instance a "type"
 * argument equal to its page position, and attaches the pager adapter and page listener. On each
 * page change, the listener paints the selected header's text and underline red and resets the
 * other three to deep_gray text with a mibai underline. btnClick maps each header's id to its page
 * index and moves the pager only when that page is not already showing.
 */
package com.cyderia.app.infomationmanagement.message.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.cyderia.app.infomationmanagement.home.adapters.BasicFragmentPagerAdapter;
import com.cyderia.app.infomationmanagement.message.fragments.MessageUkSFragment;

import java.util.ArrayList;
import java.util.List;

public class MessageUkActivity extends BaseActivity{

    private TextView tv_message_du;
    private TextView tv_message_sheng;
    private TextView tv_message_fen;
    private TextView tv_message_ge;

    private TextView tv_title;

    private View view_message_sheng;
    private View view_message_du;
    private View view_message_fen;
    private View view_message_ge;

    private RelativeLayout rl_message_du;
    private RelativeLayout rl_message_sheng;
    private RelativeLayout rl_message_fen;
    private RelativeLayout rl_message_ge;
    private ViewPager vp;

    /**
     * Page list whose index order (sheng, du, fen, ge) is the contract shared by the "type"
     * arguments, onPageSelected and btnClick.
     */
    private List<Fragment> data = new ArrayList<Fragment>();

    /**
     * The four pages are instances of the same fragment class; only the "type" int in their
     * arguments tells them apart.
     */
    private MessageUkSFragment shengFragment;
    private MessageUkSFragment duFragment;
    private MessageUkSFragment geFragment;
    private MessageUkSFragment fenFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Must precede initView, because every findViewById there searches this layout and would
        // return null without it.
        setContentView(R.layout.activity_message_uk);

        initView();
    }

    private void initView(){

        tv_message_du = (TextView) findViewById(R.id.tv_message_du);
        tv_message_sheng = (TextView) findViewById(R.id.tv_message_sheng);
        tv_message_fen = (TextView) findViewById(R.id.tv_message_fen);
        tv_message_ge = (TextView) findViewById(R.id.tv_message_ge);

        view_message_sheng = findViewById(R.id.view_message_sheng);
        view_message_du = findViewById(R.id.view_message_du);
        view_message_fen = findViewById(R.id.view_message_fen);
        view_message_ge = findViewById(R.id.view_message_ge);

        rl_message_du = (RelativeLayout) findViewById(R.id.rl_message_du);
        rl_message_fen = (RelativeLayout) findViewById(R.id.rl_message_fen);
        rl_message_ge = (RelativeLayout) findViewById(R.id.rl_message_ge);
        rl_message_sheng = (RelativeLayout) findViewById(R.id.rl_message_sheng);

        vp = (ViewPager) findViewById(R.id.vp_concat);
        tv_title = (TextView) findViewById(R.id.tv_activity_concat_title);

        // Sets the starting highlight for page 0 by hand, since onPageSelected is not called for
        // the first page. Only the sheng and du headers are touched; the fen and ge headers keep
        // the colours from the layout until the first page change.
        tv_message_sheng.setTextColor(getResources().getColor(R.color.red));
        tv_message_du.setTextColor(getResources().getColor(R.color.deep_gray));
        view_message_du.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        tv_title.setText("龙虎榜");

        shengFragment = new MessageUkSFragment();

        // Each fragment gets a fresh Bundle whose "type" value equals the page index it is added
        // at: 0 for sheng, 1 for du, 2 for fen, 3 for ge.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        shengFragment.setArguments(bundle);

        duFragment = new MessageUkSFragment();

        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 1);
        duFragment.setArguments(bundle2);

        fenFragment = new MessageUkSFragment();

        Bundle bundle3 = new Bundle();
        bundle3.putInt("type", 2);
        fenFragment.setArguments(bundle3);

        geFragment = new MessageUkSFragment();

        Bundle bundle4 = new Bundle();
        bundle4.putInt("type", 3);
        geFragment.setArguments(bundle4);

        // Add order fixes the page positions. Reordering these lines without changing the "type"
        // values and header mappings would put fragments under the wrong header.
        data.add(shengFragment);
        data.add(duFragment);
        data.add(fenFragment);
        data.add(geFragment);

        // The adapter is given the filled list, so all four pages exist before the pager first
        // lays out.
        vp.setAdapter(new BasicFragmentPagerAdapter(getSupportFragmentManager(), data));

        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
            }

            @Override
            public void onPageSelected(int position){

                // Each branch turns one header red and sets all three others to deep_gray text
                // with a mibai underline, so leaving any page fully clears its highlight. For
                // example, swiping from page 0 to page 1 makes du red and resets sheng, fen and
                // ge.
                if (position == 0) {
                    tv_message_sheng.setTextColor(getResources().getColor(R.color.red));
                    view_message_sheng.setBackgroundColor(getResources().getColor(R.color.red));

                    tv_message_du.setTextColor(getResources().getColor(R.color.deep_gray));
                    view_message_du.setBackgroundColor(getResources().getColor(R.color.mibai));

                    tv_message_fen.setTextColor(getResources().getColor(R.color.deep_gray));
                    view_message_fen.setBackgroundColor(getResources().getColor(R.color.mibai));

                    tv_message_ge.setTextColor(getResources().getColor(R.color.deep_gray));
                    view_message_ge.setBackgroundColor(getResources().getColor(R.color.mibai));

                } else if (position == 1) {
                    tv_message_du.setTextColor(getResources().getColor(R.color.red));
                    view_message_du.setBackgroundColor(getResources().getColor(R.color.red));

                    tv_message_sheng.setTextColor(getResources().getColor(R.color.deep_gray));
                    view_message_sheng.setBackgroundColor(getResources().getColor(R.color.mibai));

                    tv_message_fen.setTextColor(getResources().getColor(R.color.deep_gray));
                    view_message_fen.setBackgroundColor(getResources().getColor(R.color.mibai));

                    tv_message_ge.setTextColor(getResources().getColor(R.color.deep_gray));
                    view_message_ge.setBackgroundColor(getResources().getColor(R.color.mibai));

                } else if (position == 2) {
                    tv_message_fen.setTextColor(getResources().getColor(R.color.red));
                    view_message_fen.setBackgroundColor(getResources().getColor(R.color.red));

                    tv_message_sheng.setTextColor(getResources().getColor(R.color.deep_gray));
                    view_message_sheng.setBackgroundColor(getResources().getColor(R.color.mibai));

                    tv_message_ge.setTextColor(getResources().getColor(R.color.deep_gray));
                    view_message_ge.setBackgroundColor(getResources().getColor(R.color.mibai));

                    tv_message_du.setTextColor(getResources().getColor(R.color.deep_gray));
                    view_message_du.setBackgroundColor(getResources().getColor(R.color.mibai));

                } else {
                    tv_message_ge.setTextColor(getResources().getColor(R.color.red));
                    view_message_ge.setBackgroundColor(getResources().getColor(R.color.red));

                    tv_message_sheng.setTextColor(getResources().getColor(R.color.deep_gray));
                    view_message_sheng.setBackgroundColor(getResources().getColor(R.color.mibai));

                    tv_message_fen.setTextColor(getResources().getColor(R.color.deep_gray));
                    view_message_fen.setBackgroundColor(getResources().getColor(R.color.mibai));

                    tv_message_du.setTextColor(getResources().getColor(R.color.deep_gray));
                    view_message_du.setBackgroundColor(getResources().getColor(R.color.mibai));

                }
            }

            @Override
            public void onPageScrollStateChanged(int state){
            }
        });
    }


    /**
     * Routes header clicks to page indices 0–3 and the back control to finish(). Header colours
     * change through onPageSelected, not here.
     */
    public void btnClick(View v){

        switch(v.getId()) {

            case R.id.rl_message_sheng:

                // Changes page only if the pager is not already on index 0; the same guard is
                // repeated for each header.
                if (vp.getCurrentItem() != 0) {
                    vp.setCurrentItem(0);
                }

                break;
            case R.id.rl_message_du:

                if (vp.getCurrentItem() != 1) {
                    vp.setCurrentItem(1);
                }

                break;
            case R.id.rl_message_fen:

                if (vp.getCurrentItem() != 2) {
                    vp.setCurrentItem(2);
                }

                break;

            case R.id.rl_message_ge:

                if (vp.getCurrentItem() != 3) {
                    vp.setCurrentItem(3);
                }

                break;

            // The back control ends the activity instead of switching pages.
            case R.id.activity_concat_back:
                MessageUkActivity.this.finish();
                break;
            default:
                break;
        }
    }

}
