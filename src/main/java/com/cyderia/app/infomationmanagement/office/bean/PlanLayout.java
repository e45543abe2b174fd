/*
 * Groups the widgets of one plan entry row so they can be kept and read together. The first
 * constructor sets only et_plan, the second only et_summary and iv_pic, so the unset fields stay
 * null until a setter fills them.
 */
package com.cyderia.app.infomationmanagement.office.bean;

import android.widget.EditText;
import android.widget.ImageView;

public class PlanLayout {
    private EditText et_plan;
    private EditText et_summary;
    private ImageView iv_pic;

    public EditText getEt_plan() {
        return et_plan;
    }

    public void setEt_plan(EditText et_plan) {
        this.et_plan = et_plan;
    }

    public EditText getEt_summary() {
        return et_summary;
    }

    public void setEt_summary(EditText et_summary) {
        this.et_summary = et_summary;
    }

    public ImageView getIv_pic() {
        return iv_pic;
    }

    public void setIv_pic(ImageView iv_pic) {
        this.iv_pic = iv_pic;
    }

    public PlanLayout(EditText et_plan) {
        this.et_plan = et_plan;
    }

    public PlanLayout(EditText et_summary, ImageView iv_pic) {
        this.et_summary = et_summary;
        this.iv_pic = iv_pic;
    }
}
