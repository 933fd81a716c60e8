/*
 * Lists the user's own part-time registrations, one ItemMyPtWork per row. Each row shows a status
 * whose text and color depend on the item type, plus the registration time, tags, logo, area, pay
 * with its unit, and either a time range or a countdown. setWorks replaces the data and
 * appendWorks adds more; both record a time in nowTime that bind compares with each item's end
 * time. Logo URLs and pay-unit names come from static caches with a database fallback.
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
import com.pelvano.database.ExpressJobRegiStatusDb;
import com.pelvano.database.JobRegiStatusDao;
import com.pelvano.database.JobPayUnitDao;
import com.pelvano.database.JobTypeLogoDao;
import com.pelvano.database.CityDao;
import com.pelvano.dictcache.JobTypeLogoBiCache;
import com.pelvano.dictcache.PayUnitNameCache;
import com.pelvano.dto.ItemMyPtWork;
import com.pelvano.util.DateUtils;
import com.pelvano.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的兼职
 */
public class MyPartTimeAdapter extends BaseAdapter {
    /**
     * Starts as an internal list, but setWorks replaces it with the caller's list, so later
     * appendWorks calls add into that same list.
     */
    private List<ItemMyPtWork> jobs;

    /**
     * Time passed with the last non-null setWorks or appendWorks call; it is 0 before either.
     */
    private int nowTime;

    private BaseActivity activity;

    public MyPartTimeAdapter(BaseActivity activity) {
        super();
        this.activity = activity;
        this.jobs = new ArrayList<ItemMyPtWork>();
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
        // The row id is the job id carried by the item.
        return jobs.get(position).getJobId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyPartTimeHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_my_parttime, null);
            holder = new MyPartTimeHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyPartTimeHolder) convertView.getTag();
        }
        holder.bind(position, jobs.get(position));
        return convertView;
    }

    /**
     * Holds the row's child views, found once when the row is inflated and reused on every later
     * bind.
     */
    private class MyPartTimeHolder {
        private TextView jobName;
        private TextView recommendTag;
        private TextView eliteTag;
        private TextView address;
        private TextView status;

        private SimpleDraweeView logo;
        private TextView jobTime;
        private TextView oddTime;

        private TextView pay;

        public MyPartTimeHolder(View convertView) {
            jobName = (TextView) convertView.findViewById(R.id.tv_job_name);
            recommendTag = (TextView) convertView.findViewById(R.id.tv_jobType_recommend);
            eliteTag = (TextView) convertView.findViewById(R.id.tv_jobType_othor);
            address = (TextView) convertView.findViewById(R.id.tv_workAddress);
            logo = (SimpleDraweeView) convertView.findViewById(R.id.corpLogo);
            jobTime = (TextView) convertView.findViewById(R.id.tv_job_time);
            oddTime = (TextView) convertView.findViewById(R.id.tv_oddTime);
            pay = (TextView) convertView.findViewById(R.id.tv_pay);
            status = (TextView) convertView.findViewById(R.id.tv_job_status);
        }

        public void bind(int position, ItemMyPtWork item) {
            int type = item.getType();
            int job_status = item.getStatus();
            // Type 1 takes its status name from JobRegiStatusDao. Colors: 1, 2, 5 and 6 are pure
            // red; 7 and 8 are gray; 4 is green; 0, 3 and any other code are red.
            if (type == 1) {
                status.setText(JobRegiStatusDao
                        .getJobRegiStatusName(job_status));
                switch (job_status) {
                    case 0:
                        status.setTextColor(activity.getResources()
                                .getColor(R.color.red));
                        break;
                    case 7:
                        status.setTextColor(activity.getResources()
                                .getColor(R.color.gray_66));
                        break;
                    case 1:
                        status.setTextColor(activity.getResources()
                                .getColor(R.color.pure_red));
                        break;
                    case 2:
                        status.setTextColor(activity.getResources()
                                .getColor(R.color.pure_red));
                        break;
                    case 3:
                        status.setTextColor(activity.getResources()
                                .getColor(R.color.red));
                        break;
                    case 8:
                        status.setTextColor(activity.getResources()
                                .getColor(R.color.gray_66));
                        break;
                    case 5:
                        status.setTextColor(activity.getResources()
                                .getColor(R.color.pure_red));
                        break;
                    case 6:
                        status.setTextColor(activity.getResources()
                                .getColor(R.color.pure_red));
                        break;
                    case 4:
                        status.setTextColor(activity.getResources()
                                .getColor(R.color.green));
                        break;
                    default:
                        status.setTextColor(activity.getResources()
                                .getColor(R.color.red));
                        break;
                }
            } else {
                // Other types use ExpressJobRegiStatusDb names with their own codes: 3 is pure
                // red, 4 gray, 5 green, and 1, 2 and any other code red.
                status.setText(ExpressJobRegiStatusDb.getName3(job_status));
                switch (job_status) {
                    case 1:
                        status.setTextColor(activity.getResources()
                                .getColor(R.color.red));
                        break;
                    case 2:
                        status.setTextColor(activity.getResources()
                                .getColor(R.color.red));
                        break;
                    case 3:
                        status.setTextColor(activity.getResources()
                                .getColor(R.color.pure_red));
                        break;
                    case 4:
                        status.setTextColor(activity.getResources()
                                .getColor(R.color.gray_66));
                        break;
                    case 5:
                        status.setTextColor(activity.getResources()
                                .getColor(R.color.green));
                        break;
                    default:
                        status.setTextColor(activity.getResources()
                                .getColor(R.color.red));
                        break;
                }
            }

            // 日期时间
            long jobTimeString = item.getRegiTime();
            // Registration time, converted to a string and formatted with pattern 5.
            jobTime.setText(DateUtils.formatTime("" + jobTimeString, 5));
            // 标签
            if (item.getIsRecommend() == 0) {
                // A flag of 0 hides the tag; any other value shows it.
                recommendTag.setVisibility(View.GONE);
            } else {
                recommendTag.setVisibility(View.VISIBLE);
            }

            if (item.getIsElite() == 0) {
                eliteTag.setVisibility(View.GONE);
            } else {
                eliteTag.setVisibility(View.VISIBLE);
            }
            // The job-type logo URL is resolved for every row but used only when the item has no
            // corporate logo; an empty result is looked up in the database again on the next bind.
            int jobtypeId = item.getJobtypeId();
            String url = JobTypeLogoBiCache.get(jobtypeId);
            if (StringUtils.isEmpty(url)) {
                url = JobTypeLogoDao.getJobTypeLogoName(jobtypeId);
                JobTypeLogoBiCache.put(jobtypeId, url);
            }
            if (StringUtils.isEmpty(item.getCorpLogo())) {

                activity.loadImage(url, logo, true);
            } else {
                activity.loadImage(item.getCorpLogo(), logo, true);
            }
            // jobName
            jobName.setText(item.getJobName());
            // 工作区域
            if (item.getAreaId() == 0) {
                // Area id 0 is shown as the whole city.
                address.setText("全城");
            } else {
                address.setText(CityDao.getCityName(item.getAreaId()));
            }

            int payValue = item.getPay();

            // 薪酬单位
            int wagUnitHE = item.getPayUnit();
            // The unit name comes from the cache, falling back to JobPayUnitDao on null or empty,
            // and is appended straight after the formatted pay in one view.
            String paymentUnit = PayUnitNameCache.get(wagUnitHE);
            if (paymentUnit == null || "".equals(paymentUnit)) {
                paymentUnit = JobPayUnitDao.getJobPayUnitName(wagUnitHE);
                PayUnitNameCache.put(wagUnitHE, paymentUnit);
            }
            pay.setText(DateUtils.formatPay(payValue) + paymentUnit);
            // Type 1 shows start~end with pattern 3. Other types compare the end time with
            // nowTime: end 1000 and nowTime 1200 give -200, so the row reads 已结束; end 1500 gives
            // 300 and a remaining-time text.
            if (item.getType() == 1) {
                oddTime.setText(DateUtils.formatTime(item.getStartTime() + "", 3)
                        + "~"
                        + DateUtils.formatTime(item.getEndTime() + "", 3));
            } else {
                long endTime = item.getEndTime();
                // nowTime is widened to long, so the subtraction is done in long arithmetic.
                long time = endTime - nowTime;
                if (time <= 0) {
                    oddTime.setText("已结束");
                } else {
                    // The remaining-time text is computed from the item's end and start times, not
                    // from nowTime; nowTime only decides whether the row counts as ended.
                    oddTime.setText("剩余:" + DateUtils.getRemainingTime(item.getEndTime(), item.getStartTime()));
                }
            }

        }

    }

    /**
     * Adds a page and updates nowTime; a null page changes neither and sends no notify.
     */
    public void appendWorks(List<ItemMyPtWork> works, int time) {
        if (works != null) {
            jobs.addAll(works);
            nowTime = time;
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps a reference to the caller's list rather than copying it, and calls
     * notifyDataSetInvalidated; a null list leaves the old data and nowTime in place.
     */
    public void setWorks(List<ItemMyPtWork> works, int time) {
        if (works != null) {
            jobs = works;
            nowTime = time;
            notifyDataSetInvalidated();
        }
    }
}
