/*
 * Backs the home job list. Items are kept in order alongside a map of ids already present, so
 * addItems skips repeats while setItems replaces everything. Each row's holder binds one job:
 * recommended and elite badges, a logo from the company or else the job type, the work area, and
 * people remaining. It also binds a time line whose form depends on the job type, pay with its
 * unit name, and a bonus shown only for type 2 jobs. Logo and pay unit names come from in-memory
 * caches that fall back to the database.
 */
package com.pelvano.adapter;

import android.annotation.SuppressLint;
import android.util.Log;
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

public class JobItemAdapter extends BaseAdapter {
	private BaseActivity activity;

	private List<JobItem> items = new ArrayList<JobItem>();
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Boolean> selectedIds = new HashMap<Integer, Boolean>();
	/**
	 * Reference time for type 2 rows that have no start time; it stays 0 until setCurrentTime is
	 * called.
	 */
	private int currentTime;

	public JobItemAdapter(BaseActivity context) {
		activity = context;
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Returns the job id, not the position.
		return items.get(position).getId();
	}

	/**
	 * Exposes a job's type so callers can branch on the row at a position.
	 */
	public int getJobType(int position) {
		return items.get(position).getType();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		JobViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_home_job, null);
			holder = new JobViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (JobViewHolder) convertView.getTag();
		}
		holder.bind(position, items.get(position));
		return convertView;
	}

	/**
	 * Returns early on null or empty input without notifying. Jobs whose id is already present are
	 * dropped; for example, adding ids 2,5 after 1,2 leaves 1,2,5.
	 */
	public void addItems(List<JobItem> items) {
		if(items ==null || items.isEmpty()){
			return;
		}
		for (JobItem item : items) {
			if (!selectedIds.containsKey(item.getId())) {
				this.items.add(item);
				selectedIds.put(item.getId(), true);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Copies the whole list, duplicates included, then rebuilds the id map so that later addItems
	 * calls skip those ids.
	 */
	public void setItems(List<JobItem> items) {
		this.items.clear();
		this.selectedIds.clear();
		if (items != null) {
			this.items.addAll(items);
			for (JobItem item : items) {
				this.selectedIds.put(item.getId(), true);
			}
		}
		notifyDataSetChanged();
	}

	private class JobViewHolder {
		private TextView nameView;
		private TextView recommendView;
		private TextView eliteView;
		private TextView addressView;
		private SimpleDraweeView logoView;
		private TextView timeView;
		private TextView personView;
		private TextView payView;
		private TextView payUnitView;
		private TextView redPaperView;

		public JobViewHolder(View itemView) {
			nameView = (TextView) itemView.findViewById(R.id.tv_job_name);
			recommendView = (TextView) itemView.findViewById(R.id.tv_jobType_recommend);
			eliteView = (TextView) itemView.findViewById(R.id.tv_jobType_othor);
			addressView = (TextView) itemView.findViewById(R.id.tv_workAddress);
			logoView = (SimpleDraweeView) itemView.findViewById(R.id.corpLogo);

			timeView = (TextView) itemView.findViewById(R.id.tv_oddTime);
			personView = (TextView) itemView.findViewById(R.id.tv_oddPerson);
			payView = (TextView) itemView.findViewById(R.id.tv_pay);
			payUnitView = (TextView) itemView.findViewById(R.id.tv_payunit);

			redPaperView = (TextView) itemView.findViewById(R.id.redPaperMoney);
		}

		public void bind(final int position, final JobItem item) {
			// Reset first because holders are reused across rows; the end of bind may show it
			// again.
			redPaperView.setVisibility(View.GONE);

			if (item.getIsRecommend() == 1) {
				recommendView.setVisibility(View.VISIBLE);
			} else {
				recommendView.setVisibility(View.GONE);
			}

			if (item.getIsElite() == 1) {
				eliteView.setVisibility(View.VISIBLE);
			} else {
				eliteView.setVisibility(View.GONE);
			}

			// The job-type logo is looked up only when the company has no logo. An empty cache
			// entry counts as a miss, and the database result is cached.
			if (StringUtils.isEmpty(item.getCorpLogo())) {
				int jobtypeId = item.getJobtypeId();
				String logoName = JobTypeLogoBiCache.get(jobtypeId);
				if (StringUtils.isEmpty(logoName)) {
					logoName = JobTypeLogoDao.getJobTypeLogoName(jobtypeId);
					JobTypeLogoBiCache.put(jobtypeId, logoName);
				}
				activity.loadImage(logoName, logoView, true);
			} else {
				activity.loadImage(item.getCorpLogo(), logoView, true);
			}

			nameView.setText(item.getName());

			// Area id 0 shows the whole-city label; any other id is looked up as a city name.
			if (item.getAreaId() == 0) {
				addressView.setText("全城");
			} else {
				addressView.setText(CityDao.getCityName(item.getAreaId()));
			}

			personView.setText("剩余" + item.getOddNum() + "人");
			// Type 2 shows the remaining time until the end time, measured from the start time or,
			// when that is 0, from currentTime. Other types show a start-to-end range formatted
			// with mode 3.
			if (item.getType() == 2) {
				Log.e("nowTime",currentTime+"");
				Log.e("startTime",item.getStartTime()+"");
				timeView.setText("剩余" + DateUtils.getRemainingTime(item.getEndTime(),(item.getStartTime() == 0)?currentTime: item.getStartTime()));
			} else {
				timeView.setText(DateUtils.formatTime(item.getStartTime() + "", 3) //
						+ "-" + DateUtils.formatTime(item.getEndTime() + "", 3));
			}

			int pay = item.getPay();
			payView.setText(DateUtils.formatPay(pay));

			int payUnit = item.getPayUnit();
			String unitName = PayUnitNameCache.get(payUnit);
			// Null or empty cached names are reloaded from the database and cached.
			if (unitName == null || "".equals(unitName)) {
				unitName = JobPayUnitDao.getJobPayUnitName(payUnit);
				PayUnitNameCache.put(payUnit, unitName);
			}
			payUnitView.setText(unitName);

			// The bonus appears only for type 2 jobs with a positive amount, suffixed with 元.
			if (item.getType() == 2 && item.getRedpaper() > 0) {
				redPaperView.setVisibility(View.VISIBLE);
				redPaperView.setText("+" + item.getRedpaper() + "元");
			}

		}
	}

	public void setCurrentTime(int currentTime) {
		this.currentTime = currentTime;
	}
}
