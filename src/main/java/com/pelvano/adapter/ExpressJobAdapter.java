/*
 * Backs a list of express job rows. Items are kept in order alongside a map of seen ids, which
 * lets addJobs skip jobs already shown, while setJobs replaces everything. Each row's view holder
 * binds one job: a logo from the company or else the job type, pay with its unit name, people
 * still needed, time left before the end time, an optional bonus amount and the work area.
 * Remaining time is measured against currentTime, which starts as the device clock in seconds and
 * can be replaced through setCurrentTime.
 */
package com.pelvano.adapter;

import android.annotation.SuppressLint;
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
import com.pelvano.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpressJobAdapter extends BaseAdapter {
	private BaseActivity activity;
	private List<JobItem> jobs;
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Boolean> selectedIds = new HashMap<Integer, Boolean>();
	/**
	 * Reference instant in seconds that every row's remaining time is measured from. A change only
	 * shows in rows as they are next bound.
	 */
	private int currentTime;

	public ExpressJobAdapter(BaseActivity context) {
		activity = context;
		jobs = new ArrayList<JobItem>();
		// Milliseconds are divided by 1000, so the value is in seconds.
		currentTime = (int) (System.currentTimeMillis() / 1000);
	}

	public void setCurrentTime(int currentTime) {
		this.currentTime = currentTime;
	}

	public int getCount() {
		return jobs == null ? 0 : jobs.size();
	}

	public Object getItem(int position) {
		return jobs.get(position);
	}

	public long getItemId(int position) {
		return jobs.get(position).getId();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ExpressJobViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_express, parent, false);
			holder = new ExpressJobViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ExpressJobViewHolder) convertView.getTag();
		}

		holder.bind((JobItem) getItem(position));
		return convertView;
	}

	/**
	 * Null or empty input returns before notifying. Each job whose id is already present is
	 * skipped, so reloading a page adds nothing twice.
	 */
	public void addJobs(List<JobItem> jobs) {
		if(jobs == null || jobs.isEmpty()){
			return;
		}
		for (JobItem item : jobs) {
			if (!selectedIds.containsKey(item.getId())) {
				this.jobs.add(item);
				selectedIds.put(item.getId(), true);
			}
		}
		notifyDataSetChanged();
	}


	/**
	 * Unlike addJobs, the new list is copied in whole, so duplicate ids inside it are kept. The id
	 * map is rebuilt so that later addJobs calls deduplicate against it.
	 */
	public void setJobs(List<JobItem> jobs) {
		this.jobs.clear();
		this.selectedIds.clear();
		if (jobs != null) {
			this.jobs.addAll(jobs);
			for (JobItem item : jobs) {
				this.selectedIds.put(item.getId(), true);
			}
		}
		notifyDataSetChanged();
	}

	class ExpressJobViewHolder {
		private SimpleDraweeView logoView;
		private TextView payView;
		private TextView payUnitView;
		private TextView oddTimeView;
		private TextView personView;
		private TextView nameView;
		private TextView addressView;

		public ExpressJobViewHolder(View itemView) {
			logoView = (SimpleDraweeView) itemView.findViewById(R.id.corpImageView);
			payView = (TextView) itemView.findViewById(R.id.tv_pay);
			payUnitView = (TextView) itemView.findViewById(R.id.payunitTV);
			oddTimeView = (TextView) itemView.findViewById(R.id.oddTimeTV);
			personView = (TextView) itemView.findViewById(R.id.oddPersonTV);
			nameView = (TextView) itemView.findViewById(R.id.tv_job_name);
			addressView = (TextView) itemView.findViewById(R.id.workAddressTV);
			redPaperView = (TextView) itemView.findViewById(R.id.redPaperMoney);
		}

		private TextView redPaperView;

		/**
		 * The bonus view is hidden first because holders are reused across rows; here it is shown
		 * only for type 2 jobs with a positive bonus.
		 */
		public void bind(JobItem item) {
			redPaperView.setVisibility(View.GONE);
			if (item.getType() == 2 && item.getRedpaper() > 0) {
				redPaperView.setVisibility(View.VISIBLE);
				redPaperView.setText("+" + item.getRedpaper() + "￥");
			}
			nameView.setText(item.getName());

			String corpLogo = item.getCorpLogo();
			int jobtypeId = item.getJobtypeId();
			String logoName = JobTypeLogoBiCache.get(jobtypeId);
			if (StringUtils.isEmpty(logoName)) {
				logoName = JobTypeLogoDao.getJobTypeLogoName(jobtypeId);
				JobTypeLogoBiCache.put(jobtypeId, logoName);
			}

			if (StringUtils.isEmpty(corpLogo)) {
				activity.loadImage(logoName, logoView,true);
			} else {
				activity.loadImage(corpLogo, logoView,true);
			}

			int payment = item.getPay();
			payView.setText(payment + "");

			int payUnit = item.getPayUnit();
			String paymentUnitname = PayUnitNameCache.get(payUnit);
			if (paymentUnitname == null || "".equals(paymentUnitname)) {
				paymentUnitname = JobPayUnitDao.getJobPayUnitName(payUnit);
				PayUnitNameCache.put(payUnit, paymentUnitname);
			}
			payUnitView.setText(paymentUnitname);

			int oddTime = item.getEndTime();
			int oddPerson = item.getOddNum();
			personView.setText("还需 " + oddPerson + "人");


			oddTimeView.setText("剩余" + DateUtils.getRemainingTime(oddTime, currentTime));

			// This runs for every type. A positive bonus only rewrites the text, which stays
			// hidden for types other than 2, and a zero or negative bonus hides the view.
			if (item.getRedpaper() > 0) {
				redPaperView.setText("+" + item.getRedpaper() + "￥");
			} else {
				redPaperView.setVisibility(View.GONE);
			}

			String workAddress = "";
			// An area id above zero names a city from the database; zero or a negative id shows
			// the whole-city label.
			if (item.getAreaId() > 0) {
				workAddress = CityDao.getCityName(item.getAreaId());
			} else {
				workAddress = "全城";
			}

			addressView.setText(workAddress);
		}
	}

}
