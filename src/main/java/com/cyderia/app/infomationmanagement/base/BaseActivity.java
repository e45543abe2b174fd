/*
 * Base activity for the app's screens; layout buttons wired to btnClick close the current page
 * unless a subclass overrides the handler.
 */
package com.cyderia.app.infomationmanagement.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * 所有页面的基类
 */
public class BaseActivity extends FragmentActivity {

    /** 返回按钮（android:onClick="btnClick"），页面没有自己的 btnClick 时关闭页面 */
    public void btnClick(View view) {
        finish();
    }
}
