/*
 * Two-tab wallet pager: tab 0 shows the salary income fragment and every other position shows the
 * withdrawal fragment. The fragments array remembers the instance for each tab so that refreshPage
 * can reload it.
 */
package com.pelvano.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.pelvano.activity.index.BaseFragment;
import com.pelvano.activity.my.WalletGetSalaryFragment;
import com.pelvano.activity.my.WalletWithDrawFragment;

public class WalletsPagerAdapter extends FragmentPagerAdapter {
    public static final String[] titles = new String[] {"收入", "提现"};
    private BaseFragment[] fragments = new BaseFragment[3];

    public WalletsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Fragments are created lazily, at most once per position through this path.
        BaseFragment fragment = fragments[position];
        if (fragment == null) {
            if (position == 0) {
                fragment = new WalletGetSalaryFragment();
            } else {
                fragment = new WalletWithDrawFragment();
            }
            fragments[position] = fragment;
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter may return a fragment it already holds instead of calling getItem.
        // Recording the returned instance keeps the array matching the fragment actually shown.
        BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
        fragments[position] = fragment;
        return fragment;
    }

    /**
     * Goes through getItem, so a tab not yet shown gets a new fragment that is created and asked
     * to load.
     */
    public void refreshPage(int position) {
        BaseFragment paperFragment = (BaseFragment) getItem(position);
        paperFragment.startLoadingData();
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
