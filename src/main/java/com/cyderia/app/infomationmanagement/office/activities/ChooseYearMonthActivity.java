/*
 * Lets the user pick a year and month from a wheel popup and passes the result, formatted as
 * yyyy-MM, to SegmentManagementActivity. onCreate inflates the layout, runs xUtils injection to
 * fill the annotated view fields, then calls init to wire the popup and the click handlers; init
 * must come after injection or those fields are still null. Tapping the date row dims the window
 * and opens the popup. The popup's select callback writes the formatted text into tv_date, and the
 * search button later reads that text back as the intent extra.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.cyderia.app.infomationmanagement.base.whell.TimePopupWindow;
import com.cyderia.app.infomationmanagement.utils.T;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChooseYearMonthActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_desc)
    private TextView tv_desc;
    @ViewInject(R.id.tv_date)
    private TextView tv_date;
    @ViewInject(R.id.rl_choose_date)
    private RelativeLayout rl_choose_date;
    @ViewInject(R.id.btn_search)
    private Button btn_search;

    private TimePopupWindow pwTime;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_history);
        ViewUtils.inject(this);
        init();
    }

    public void init(){
        tv_title.setText("选择年月");
        tv_desc.setText("查看历史工资记录");
        pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH, this);
        //设置默认时间
        pwTime.setTime(new Date());
        rl_choose_date.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        btn_search.setText("确认查看");
        //时间选择后回调
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The label text is the only place the chosen month is kept; the search button
                // reads it back from here rather than from a Date field.
                tv_date.setText(getTime(date));
            }
        });
    }
    /**
     * Produces a four-digit year and a zero-padded month, so July yields the year followed by
     * "-07". A new formatter is made on each call because SimpleDateFormat instances are not
     * thread-safe to share.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
    //返回按钮
    public void btnClick(View view){
        finish();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choose_date:
                // Dims the whole window to 40% opacity before the popup opens over it.
                backgroundAlpha(0.4f);
                pwTime.showAtLocation(tv_date, Gravity.BOTTOM, 0, 0, new Date());
                break;
            case R.id.btn_search:
                // Compares against the prompt text. Until the select callback has replaced the
                // label with a yyyy-MM string, the user gets a short toast instead of being sent
                // on.
                if(!tv_date.getText().toString().equals("请选择年月")){
                    Intent intent = new Intent(this, SegmentManagementActivity.class);
                    intent.putExtra("date",tv_date.getText().toString());
                    startActivity(intent);
                    // Finishing removes the picker from the back stack, so going back from the
                    // result screen skips it.
                    finish();
                }else {
                    T.showShort(this,"请选择年月");
                }
                break;
            default:
                break;

        }
    }
}
