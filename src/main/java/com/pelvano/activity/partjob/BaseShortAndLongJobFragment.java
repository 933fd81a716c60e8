/*
 * Loads page one on the first onStart, and again on any later onStart after a subclass resets
 * firstLoad to true.
 */
package com.pelvano.activity.partjob;

/**
 * 短期和长期兼职列表的基类
 */
public abstract class BaseShortAndLongJobFragment extends BaseJobFragment {
    // 第一次启动
    protected boolean firstLoad = true;

    @Override
    public void onStart() {
        if (firstLoad) {
            loadData(0);
            firstLoad = false;
        }

        super.onStart();
    }
}
