/*
 * Three-tab fragment pager whose tabs are all LazyMeFragment instances, told apart by a type
 * derived from the tab position.
 */
package com.pelvano.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvano.activity.index.BaseFragment;
import com.pelvano.activity.lazyhome.LazyMeFragment;

public class LazyPagerAdapter extends FragmentPagerAdapter {
    public static final String[] titles = new String[] {"全部", "进行中", "已结束"};
    private BaseFragment[] fragments = new BaseFragment[3];

    public LazyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        LazyMeFragment fragment = new LazyMeFragment();
        // The type is the position minus one, so tabs 0, 1 and 2 get types -1, 0 and 1.
        fragment.setType(position - 1);
        // Records the newest fragment for each tab so that refreshPage can reach it.
        fragments[position] = fragment;
        return fragments[position];
    }

    /**
     * Does nothing for a tab whose fragment getItem has not created yet.
     */
    public void refreshPage(int position) {
        BaseFragment paperFragment = fragments[position];
        if (paperFragment != null) {
            paperFragment.startLoadingData();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position % titles.length];
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
