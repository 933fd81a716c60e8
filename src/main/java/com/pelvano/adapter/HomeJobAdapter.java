/*
 * Binds home-screen JobItems to list rows, showing tags, logo, area, remaining places, time, pay
 * and pay unit. getView inflates or recycles a row and hands the item to HomeJobHolder.bind, which
 * does all the formatting. Logo URLs and pay-unit names are looked up first in static caches and
 * then in the local database, and database results are written back to the cache. Rows of type 2
 * show a countdown against nowTime, so setNowTime should be called before the list is drawn.
 */
package com.pelvano.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.R;
import com.pelvano.dictcache.JobTypeLogoBiCache;
import com.pelvano.dictcache.PayUnitNameCache;
import com.pelvano.database.CityDao;
import com.pelvano.database.JobPayUnitDao;
import com.pelvano.database.JobTypeLogoDao;
import com.pelvano.dto.JobItem;
import com.pelvano.util.DateUtils;
import com.pelvano.util.Logger;
import com.pelvano.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页兼职adapter
 *
 */
public class HomeJobAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor argument, so the adapter shares the caller's list; a null list
     * gives zero rows.
     */
    private List<JobItem> jobs = new ArrayList<JobItem>();
    private BaseActivity activity;
    /**
     * Reference time for the countdown of type-2 jobs; it stays 0 until setNowTime is called.
     */
    private int nowTime;

    public HomeJobAdapter(BaseActivity activity, List<JobItem> jobs) {
        super();
        this.activity = activity;
        this.jobs = jobs;
    }

    @Override
    public int getCount() {
        return jobs == null ? 0 : jobs.size();
    }

    @Override
    public Object getItem(int position) {
        return jobs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return jobs.get(position).getId();
    }

    /**
     * Exposes the job's type code to callers; getView itself does not use it.
     */
    public int getItemType(int position) {
        return jobs.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeJobHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_home_job, null);
            holder = new HomeJobHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HomeJobHolder) convertView.getTag();
        }
        holder.bind(position, jobs.get(position));
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    private class HomeJobHolder {
        private TextView jobName;

        private TextView recommendTag;
        private TextView eliteTag;
        private TextView address;

        private SimpleDraweeView logo;
        private TextView oddTime;
        private TextView oddPerson;

        private TextView pay;
        private TextView payUnit;

        private TextView redPaper;
        public HomeJobHolder(View convertView) {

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

            redPaper = (TextView) convertView.findViewById(R.id.redPaperMoney);
        }

        public void bind(int position, JobItem job) {
            // Hidden first because rows are recycled, so a row that showed a red-paper bonus does
            // not carry it over to a job without one; it is shown again only at the end of bind.
            redPaper.setVisibility(View.GONE);

            if (job.getIsRecommend() == 1) {// 推荐标签
                recommendTag.setVisibility(View.VISIBLE);
            } else {
                recommendTag.setVisibility(View.GONE);
            }

            if (job.getIsElite() == 1) {// 精英标签
                eliteTag.setVisibility(View.VISIBLE);
            } else {
                eliteTag.setVisibility(View.GONE);
            }

            // Without a corporate logo, the job-type logo is used: cache first, then the database,
            // with the answer stored in the cache. Because the check is isEmpty, an empty answer
            // leads to another database lookup on the next bind.
            if (StringUtils.isEmpty(job.getCorpLogo())) {
                int jobTypeId = job.getJobtypeId();
                String url = JobTypeLogoBiCache.get(jobTypeId);
                if (StringUtils.isEmpty(url)) {
                    url = JobTypeLogoDao.getJobTypeLogoName(jobTypeId);
                    JobTypeLogoBiCache.put(jobTypeId, url);
                }
                activity.loadImage(url, logo, true);
            } else {
                activity.loadImage(job.getCorpLogo(), logo, true);
            }

            jobName.setText(job.getName());

            // Area id 0 means the whole city (全城); any other id is resolved to a name through
            // CityDao.
            if (job.getAreaId() == 0) {
                address.setText("全城");
            } else {
                address.setText(CityDao.getCityName(job.getAreaId()));
            }

            oddPerson.setText("剩余" + job.getOddNum() + "人");

            // Type 2 shows a countdown from nowTime to the end time; other types show start and
            // end stamps formatted with pattern 3 and joined by a hyphen.
            if (job.getType() == 2) {
                Logger.e("nowTime", nowTime + "");
                oddTime.setText("剩余"
                        + DateUtils.getRemainingTime(job.getEndTime(),
                        nowTime));
            } else {
                oddTime.setText(DateUtils.formatTime("" + job.getStartTime(), 3) + "-"
                        + DateUtils.formatTime("" + job.getEndTime(), 3));
            }
            int payType = job.getPay();
            pay.setText(DateUtils.formatPay(payType));

            int payUnitId = job.getPayUnit();

            String payUnitName = PayUnitNameCache.get(payUnitId);
            // Null and empty cache entries both fall back to JobPayUnitDao, and the result is
            // cached under the same unit id.
            if (payUnitName == null || "".equals(payUnitName)) {
                payUnitName = JobPayUnitDao.getJobPayUnitName(payUnitId);
                PayUnitNameCache.put(payUnitId, payUnitName);
            }
            payUnit.setText(payUnitName);

            // Example: type 2 with redpaper 5 shows "+5元"; type 1, or redpaper 0, leaves the view
            // hidden from the reset at the top of bind.
            if ((job.getType() == 2) && (job.getRedpaper() > 0)) {
                redPaper.setVisibility(View.VISIBLE);
                redPaper.setText("+" + job.getRedpaper() + "元");
            }

        }
    }

    /**
     * Should be called before type-2 rows are bound; no notify is sent here, so visible rows keep
     * the old countdown until they are rebound.
     */
    public void setNowTime(int nowTime) {
        this.nowTime = nowTime;
    }
}
