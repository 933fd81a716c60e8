/*
 * Backs the job list screen with an internal, deduplicated list of JobItem rows. setJobs replaces
 * the contents and appendJobs adds further pages. Both record each job id in selectedIds, so a job
 * already shown is skipped when a later page repeats it. Each row is bound by JobListHolder, which
 * fills logo, name, area, remaining places, start-end time, pay and pay unit, using static caches
 * backed by database lookups for logo URLs and pay-unit names.
 */
package com.pelvano.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.R;
import com.pelvano.database.CityDao;
import com.pelvano.database.JobPayUnitDao;
import com.pelvano.database.JobTypeLogoDao;
import com.pelvano.dictcache.JobTypeLogoBiCache;
import com.pelvano.dictcache.PayUnitNameCache;
import com.pelvano.dto.JobItem;
import com.pelvano.util.DateUtils;
import com.pelvano.util.ImageUtils;
import com.pelvano.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 兼职列表adapter
 *
 */
public class JobListAdapter extends BaseAdapter {

    private BaseActivity activity;
    /**
     * Set of job ids already in jobs; only the keys are read, and every value stored is true.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Boolean> selectedIds = new HashMap<Integer, Boolean>();

    /**
     * Owned by the adapter: setJobs copies into it instead of keeping the caller's list.
     */
    private List<JobItem> jobs;

    private Bitmap defaultLogo = null;

    public JobListAdapter(BaseActivity activity) {
        super();
        this.activity = activity;
        if (defaultLogo == null) {
            defaultLogo = ImageUtils.decodeBitmap(R.drawable.default_logo, activity);
        }
        this.jobs = new ArrayList<JobItem>();
    }

    @Override
    public int getCount() {
        return jobs != null ? jobs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return jobs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return jobs.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JobListHolder holder;
        if (convertView == null) {
            // Inflating with the parent and attachToRoot false lets the layout params from
            // item_job apply without adding the row to the parent here.
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_job, parent, false);
            holder = new JobListHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (JobListHolder) convertView.getTag();
        }
        holder.bind((JobItem) getItem(position));
        return convertView;
    }

    class JobListHolder {
        private TextView jobName;
        private TextView recommendTag;
        private TextView eliteTag;
        private TextView address;

        private SimpleDraweeView logo;
        private TextView oddTime;
        private TextView oddPerson;

        private TextView pay;
        private TextView payUnit;

        public JobListHolder(View convertView) {
            jobName = (TextView) convertView.findViewById(R.id.tv_job_name);

            recommendTag = (TextView) convertView
                    .findViewById(R.id.tv_jobType_recommend);

            eliteTag = (TextView) convertView
                    .findViewById(R.id.tv_jobType_othor);

            address = (TextView) convertView.findViewById(R.id.tv_workAddress);

            logo = (SimpleDraweeView) convertView.findViewById(R.id.corpLogo);

            oddTime = (TextView) convertView.findViewById(R.id.tv_oddTime);

            oddPerson = (TextView) convertView.findViewById(R.id.tv_oddPerson);

            pay = (TextView) convertView.findViewById(R.id.tv_pay);

            payUnit = (TextView) convertView.findViewById(R.id.tv_payunit);

        }

        public void bind(JobItem job) {

            // The job-type logo URL is resolved before the corporate-logo check, so the cache, and
            // on an empty entry the database, is consulted for every row.
            int jobTypeId = job.getJobtypeId();
            String url = JobTypeLogoBiCache.get(jobTypeId);
            if (StringUtils.isEmpty(url)) {
                url = JobTypeLogoDao.getJobTypeLogoName(jobTypeId);
                JobTypeLogoBiCache.put(jobTypeId, url);
            }
            if (StringUtils.isEmpty(job.getCorpLogo())) {
                activity.loadImage(url, logo, true);
            } else {
                activity.loadImage(job.getCorpLogo(), logo, true);
            }

            jobName.setText(job.getName());

            // Area id 0 is shown as the whole city (全城).
            if (job.getAreaId() == 0) {
                address.setText("全城");
            } else {
                address.setText(CityDao.getCityName(job.getAreaId()));
            }

            oddPerson.setText("剩余" + job.getOddNum() + "人");
            // Start and end stamps are turned into strings, formatted with pattern 3 and joined by
            // a hyphen.
            oddTime.setText(DateUtils.formatTime("" + job.getStartTime(), 3) + "-"
                    + DateUtils.formatTime("" + job.getEndTime(), 3));

            int payType = job.getPay();
            pay.setText(DateUtils.formatPay(payType));

            int payUnitId = job.getPayUnit();

            String payUnitName = PayUnitNameCache.get(payUnitId);
            // A null or empty cache entry falls back to the database, and the answer is cached
            // under the same unit id.
            if (payUnitName == null || "".equals(payUnitName)) {
                payUnitName = JobPayUnitDao.getJobPayUnitName(payUnitId);
                PayUnitNameCache.put(payUnitId, payUnitName);
            }
            payUnit.setText(payUnitName);
        }

    }

    /**
     * Appends a page and skips ids already seen, including repeats within the same page. Example:
     * after setJobs with ids 1,2, appending 2,3 adds only 3, giving 1,2,3. A null page changes
     * nothing and sends no notify.
     */
    public void appendJobs(List<JobItem> jobsData) {
        if (jobsData != null) {
            for (JobItem job : jobsData) {
                if (!selectedIds.containsKey(job.getId())) {
                    jobs.add(job);
                    selectedIds.put(job.getId(), true);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the list and the id set together so they stay in step, then copies the new jobs.
     * Every job in the input is added, and its id is recorded for later appendJobs calls. Null
     * leaves the list empty but still notifies.
     */
    public void setJobs(List<JobItem> jobs) {
        this.jobs.clear();
        this.selectedIds.clear();
        if (jobs != null) {
            this.jobs.addAll(jobs);
            for (JobItem job : jobs) {
                selectedIds.put(job.getId(), true);
            }
        }
        notifyDataSetChanged();
    }
}
