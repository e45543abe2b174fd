/*
 * Shows the app's five main modules as bottom tabs in a FragmentTabHost, each tab showing one
 * fragment class in the content area. onCreate stores the running activity in a static field,
 * inflates the layout, sets up the tab host and then adds one tab per entry of the paired arrays.
 */
package com.cyderia.app.infomationmanagement;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTabHost;

import com.cyderia.app.infomationmanagement.base.BaseActivity;
import com.cyderia.app.infomationmanagement.crm.fragments.CrmFragment;
import com.cyderia.app.infomationmanagement.message.fragments.MessageFragment;
import com.cyderia.app.infomationmanagement.mine.fragments.MineFragment;
import com.cyderia.app.infomationmanagement.office.fragments.OfficesFragment;
import com.cyderia.app.infomationmanagement.read.fragments.ReadFragment;

/**
 * 主页：登录后（或游客）进入，底部标签切换各模块
 */
public class MainActivity extends BaseActivity {
    /**
     * Holds the most recently created MainActivity; other code can reach it through this field,
     * for example to call MainFinish.
     */
    public static MainActivity instance;
    /**
     * 手写签名图片的保存路径
     */
    public static String path1 = Environment.getExternalStorageDirectory() + "/cyderia_sign.png";

    /**
     * Paired by index with titles: the fragment at position i is shown by the tab titled
     * titles[i], so both arrays need the same length and order.
     */
    private final Class<?>[] fragments = {MessageFragment.class, OfficesFragment.class, CrmFragment.class,
            ReadFragment.class, MineFragment.class};
    private final String[] titles = {"消息", "办公", "CRM", "微阅读", "我的"};

    public FragmentTabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        for (int i = 0; i < fragments.length; i++) {
            // Each title serves as both the tab's tag and its label, and the fragments get no
            // arguments Bundle.
            tabHost.addTab(tabHost.newTabSpec(titles[i]).setIndicator(titles[i]), fragments[i], null);
        }
    }

    public void MainFinish() {
        finish();
    }
}
