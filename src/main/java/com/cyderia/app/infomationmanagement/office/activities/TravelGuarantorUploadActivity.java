/*
 * Shows four guarantor upload entries and a phone field. An entry is marked done when the shared
 * travel data already holds its values, or when the sub-screen it opens returns a success flag.
 * After onCreate injects the views, initData wires the clicks and calls showGreen. Each entry
 * opens its own sub-activity, passing its current flag and a distinct request code, and
 * onActivityResult maps that code back to the matching flag and tile. Tapping next stores the
 * phone in the shared travel data and finishes with extra "result8" set to "1".
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.cyderia.app.infomationmanagement.office.bean.Models;

public class TravelGuarantorUploadActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_activity_concat_title)
    private TextView tv_title;
    @ViewInject(R.id.linear_card)
    private LinearLayout linear_card;
    @ViewInject(R.id.iv_shangchuan_logo_01)
    private ImageView iv_shangchuan_logo_01;
    @ViewInject(R.id.tv_shangchuan_desc_01)
    private TextView tv_shangchuan_desc_01;
    @ViewInject(R.id.linear_bank)
    private LinearLayout linear_bank;
    @ViewInject(R.id.iv_shangchuan_logo_02)
    private ImageView iv_shangchuan_logo_02;
    @ViewInject(R.id.tv_shangchuan_desc_02)
    private TextView tv_shangchuan_desc_02;
    @ViewInject(R.id.linear_sign)
    private LinearLayout linear_sign;
    @ViewInject(R.id.iv_shangchuan_logo_03)
    private ImageView iv_shangchuan_logo_03;
    @ViewInject(R.id.tv_shangchuan_desc_03)
    private TextView tv_shangchuan_desc_03;
    @ViewInject(R.id.linear_last)
    private LinearLayout linear_last;
    /**
     * The fourth entry's icon and label are bound to the _07 view ids in the layout, while the
     * field names use _04 for this screen's fourth position.
     */
    @ViewInject(R.id.iv_shangchuan_logo_07)
    private ImageView iv_shangchuan_logo_04;
    @ViewInject(R.id.tv_shangchuan_desc_07)
    private TextView tv_shangchuan_desc_04;
    @ViewInject(R.id.et_person_phone)
    private EditText et_person_phone;
    @ViewInject(R.id.iv_btn_next)
    private ImageView btn_next;


    /**
     * Shared singleton whose travelData supplies the stored guarantor values read by showGreen and
     * receives the phone written on next.
     */
    private Models models;

    /**
     * Request codes let onActivityResult tell which of the four sub-screens returned, so each must
     * stay distinct.
     */
    private static final int REQUEST_CODE_01 = 1;
    private static final int REQUEST_CODE_02 = 2;
    private static final int REQUEST_CODE_03 = 3;
    private static final int REQUEST_CODE_04 = 4;

    /**
     * Per-entry flags hold "1" once an entry is known done, and each is sent to its sub-screen as
     * the "result" extra. They start empty, so an entry with no stored data is sent as not done.
     */
    private String result1="";
    private String result2="";
    private String result3="";
    private String result4="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_upload_guarantor);
        // The ViewInject fields stay null until this runs, so initData, which touches them, must
        // come after it.
        ViewUtils.inject(this);
        initData();
    }

    public void initData() {
        tv_title.setText("上传证明");
        models = Models.getInstance();

        btn_next.setOnClickListener(this);
        linear_card.setOnClickListener(this);
        linear_bank.setOnClickListener(this);
        linear_sign.setOnClickListener(this);
        linear_last.setOnClickListener(this);

        // Restores the done state from values already in the shared data, for example when the
        // screen is reopened after an earlier visit.
        showGreen();
    }

    public void showGreen(){
        // Entry one counts as done if either of its two values is non-empty. For example, a
        // positive value with an empty reverse still marks it done.
        if (!TextUtils.isEmpty(models.travelData.getGuarantorPositive())||!TextUtils.isEmpty(models.travelData.getGuarantorReverse()))
        {
            result1 = "1";
            if (result1.equals("1")) {
                iv_shangchuan_logo_01.setImageResource(R.drawable.icon_check_green_pressed);
                tv_shangchuan_desc_01.setText("上传成功");
                tv_shangchuan_desc_01.setTextColor(Color.parseColor("#23bca3"));
            }
        }

        // Entry two follows the same either-or rule over its home and page values.
        if (!TextUtils.isEmpty(models.travelData.getGuarantorHome())||!TextUtils.isEmpty(models.travelData.getGuarantorPage()))
        {
            result2 = "1";
            if (result2.equals("1")) {
                iv_shangchuan_logo_02.setImageResource(R.drawable.icon_check_green_pressed);
                tv_shangchuan_desc_02.setText("上传成功");
                tv_shangchuan_desc_02.setTextColor(Color.parseColor("#23bca3"));
            }
        }

        // Entries three and four each depend on a single stored value.
        if (!TextUtils.isEmpty(models.travelData.getGuarantorProperty()))
        {
            result3 = "1";
            if (result3.equals("1")) {
                iv_shangchuan_logo_03.setImageResource(R.drawable.icon_check_green_pressed);
                tv_shangchuan_desc_03.setText("上传成功");
                tv_shangchuan_desc_03.setTextColor(Color.parseColor("#23bca3"));
            }
        }

        if (!TextUtils.isEmpty(models.travelData.getGuaranteeReport()))
        {
            result4 = "1";
            if (result4.equals("1")) {
                iv_shangchuan_logo_04.setImageResource(R.drawable.icon_check_green_pressed);
                tv_shangchuan_desc_04.setText("上传成功");
                tv_shangchuan_desc_04.setTextColor(Color.parseColor("#23bca3"));
            }
        }

        // Prefills the phone field from the stored value, so returning here shows what was saved
        // on an earlier next.
        et_person_phone.setText(models.travelData.getGuaranteePhone());
    }


    /**
     * Finishes without calling setResult, so the caller gets RESULT_CANCELED and no "result8"
     * extra.
     */
    public void btnClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each case that builds an intent sends its entry's current flag, so the sub-screen knows
        // whether the entry was already completed.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.linear_card:
                intent = new Intent(TravelGuarantorUploadActivity.this,TravelGuarantorOneActivity.class);
                intent.putExtra("result", result1);
                startActivityForResult(intent, REQUEST_CODE_01);
                break;
            case R.id.linear_bank:
                intent = new Intent(TravelGuarantorUploadActivity.this,TravelGuarantorTwoActivity.class);
                intent.putExtra("result",result2);
                startActivityForResult(intent, REQUEST_CODE_02);
                break;
            case R.id.linear_sign:
                intent = new Intent(TravelGuarantorUploadActivity.this,TravelGuarantorThreeActivity.class);
                intent.putExtra("result",result3);
                startActivityForResult(intent, REQUEST_CODE_03);
                break;
            case R.id.iv_btn_next:
                // The phone is saved only on this path. Leaving any other way discards edits to
                // the field.
                models.travelData.setGuaranteePhone(et_person_phone.getText().toString());
                intent = new Intent();
                intent.putExtra("result8","1");
                setResult(RESULT_OK,intent);
                finish();
                break;
            // Last case, so no break is needed after it.
            case R.id.linear_last:
                intent = new Intent(TravelGuarantorUploadActivity.this,TravelGuarantorLastActivity.class);
                intent.putExtra("result",result4);
                startActivityForResult(intent, REQUEST_CODE_04);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns update state. A cancelled sub-screen leaves both the flag and the
        // tile unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_01) {
                // The flag is replaced with the returned "result1" extra. A value other than "1"
                // changes what is sent next time but leaves the tile as it was.
                result1 = data.getStringExtra("result1");
                if (result1.equals("1")) {
                    iv_shangchuan_logo_01.setImageResource(R.drawable.icon_check_green_pressed);
                    tv_shangchuan_desc_01.setText("上传成功");
                    tv_shangchuan_desc_01.setTextColor(Color.parseColor("#23bca3"));
                }
            } else if (requestCode == REQUEST_CODE_02) {
                // The second sub-screen reports through the extra "result2".
                result2 = data.getStringExtra("result2");
                if (result2.equals("1")) {
                    iv_shangchuan_logo_02.setImageResource(R.drawable.icon_check_green_pressed);
                    tv_shangchuan_desc_02.setText("上传成功");
                    tv_shangchuan_desc_02.setTextColor(Color.parseColor("#23bca3"));
                }
            } else if (requestCode == REQUEST_CODE_03) {
                // The third sub-screen reports through the extra "result3".
                result3 = data.getStringExtra("result3");
                if (result3.equals("1")) {
                    iv_shangchuan_logo_03.setImageResource(R.drawable.icon_check_green_pressed);
                    tv_shangchuan_desc_03.setText("上传成功");
                    tv_shangchuan_desc_03.setTextColor(Color.parseColor("#23bca3"));
                }
            } else if (requestCode == REQUEST_CODE_04) {
                // The last sub-screen reports through the extra "result4".
                result4 = data.getStringExtra("result4");
                if (result4.equals("1")) {
                    iv_shangchuan_logo_04.setImageResource(R.drawable.icon_check_green_pressed);
                    tv_shangchuan_desc_04.setText("上传成功");
                    tv_shangchuan_desc_04.setTextColor(Color.parseColor("#23bca3"));
                }
            }
        }
    }
}
