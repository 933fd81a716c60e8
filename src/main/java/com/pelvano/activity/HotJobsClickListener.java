/*
 * Routes taps on the six hot-job text views to each job's click URL. View tv_hotN reads jobs entry
 * N-1, parses its URL with ProtocolRouter.parse and routes the result from the host activity. A
 * job with an empty or missing URL makes the tap do nothing. The list must hold an entry at the
 * index of any view that can be tapped, because get runs before the URL check.
 */
package com.pelvano.activity;

import android.text.TextUtils;
import android.view.View;

import com.pelvano.dto.HotJobs;
import com.pelvano.protocol.ProtocolRouter;

import java.util.List;

class HotJobsClickListener implements View.OnClickListener {

    final HotJobsActivity activity;
    /**
     * Raw list of HotJobs, read by position and cast on each access.
     */
    final List jobs;


    HotJobsClickListener(HotJobsActivity activity, List jobs) {
        this.activity = activity;
        this.jobs = jobs;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cases are not in index order: tv_hot4 reads index 3 and tv_hot2 reads index 1, so
            // keep each view paired with its index when editing.
            case R.id.tv_hot1:
                // 热点信息
                if (!TextUtils.isEmpty(((HotJobs) jobs.get(0)).getClickUrl())) {
                    ProtocolRouter.route(activity.activity, ProtocolRouter.parse(((HotJobs) jobs.get(0)).getClickUrl()));
                }
                break;
            case R.id.tv_hot4:
                // 热点信息
                if (!TextUtils.isEmpty(((HotJobs) jobs.get(3)).getClickUrl())) {
                    ProtocolRouter.route(activity.activity, ProtocolRouter.parse(((HotJobs) jobs.get(3)).getClickUrl()));
                }
                break;
            case R.id.tv_hot2:
                // 热点信息
                if (!TextUtils.isEmpty(((HotJobs) jobs.get(1)).getClickUrl())) {
                    ProtocolRouter.route(activity.activity, ProtocolRouter.parse(((HotJobs) jobs.get(1)).getClickUrl()));
                }
                break;
            case R.id.tv_hot3:
                // 热点信息
                if (!TextUtils.isEmpty(((HotJobs) jobs.get(2)).getClickUrl())) {
                    ProtocolRouter.route(activity.activity, ProtocolRouter.parse(((HotJobs) jobs.get(2)).getClickUrl()));
                }
                break;
            case R.id.tv_hot5:
                // 热点信息
                if (!TextUtils.isEmpty(((HotJobs) jobs.get(4)).getClickUrl())) {
                    ProtocolRouter.route(activity.activity, ProtocolRouter.parse(((HotJobs) jobs.get(4)).getClickUrl()));
                }
                break;
            case R.id.tv_hot6:
                // 热点信息
                if (!TextUtils.isEmpty(((HotJobs) jobs.get(5)).getClickUrl())) {
                    ProtocolRouter.route(activity.activity, ProtocolRouter.parse(((HotJobs) jobs.get(5)).getClickUrl()));
                }
            default:
                break;
        }
    }
}
