/*
 * Serves a fixed list of fragments to a ViewPager by position. FragmentPagerAdapter asks getItem
 * only for pages not yet created and keeps them in the manager afterwards, so later list changes
 * do not replace a page already created.
 */
package com.cyderia.app.infomationmanagement.home.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器
 */
public class BasicFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> data;

    public BasicFragmentPagerAdapter(FragmentManager fm, List<Fragment> data) {
        super(fm);
        this.data = data;
    }

    @Override
    public Fragment getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getCount() {
        return data.size();
    }
}
