/*
 * Backs a short list of company jobs, each row showing a logo, the job name and a pay line. The
 * list is kept as the reference passed to the constructor, so changes the caller makes to it
 * appear after notifyDataSetChanged. Logo names and pay unit names are looked up first in
 * in-memory caches keyed by id. On a miss they are read from the database and stored back.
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
import com.pelvano.database.JobPayUnitDao;
import com.pelvano.database.JobTypeLogoDao;
import com.pelvano.dictcache.JobTypeLogoBiCache;
import com.pelvano.dictcache.PayUnitNameCache;
import com.pelvano.dto.CorpJob;
import com.pelvano.util.DateUtils;
import com.pelvano.util.StringUtils;

import java.util.List;

public class CorpJobAdapter extends BaseAdapter {
	private List<CorpJob> jobs;
	private BaseActivity activity;

	public CorpJobAdapter(BaseActivity activity, List<CorpJob> jobs) {
		this.activity = activity;
		this.jobs = jobs;
	}

	public int getCount() {
		return jobs == null ? 0 : jobs.size();
	}

	public Object getItem(int position) {
		return jobs.get(position);
	}

	/**
	 * The position doubles as the id, so ids follow positions rather than jobs when the list
	 * changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder holder = null;
	    if (convertView == null) {
	      convertView = LayoutInflater.from(activity).inflate(R.layout.item_similar, null);
	      holder = new ViewHolder();

			holder.logoView = (SimpleDraweeView) convertView.findViewById(R.id.corpLogo);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_jobName);
			holder.payView = (TextView) convertView.findViewById(R.id.tv_pay);

	      convertView.setTag(holder);
	    } else {
	      holder = (ViewHolder) convertView.getTag();
	    }
	    CorpJob job = jobs.get(position);
	    int jobtypeId = job.getJobtypeId();
	    // An empty cached name counts as a miss, so the DAO is queried and its result is cached
	    // even if that result is also empty.
	    String logoName = JobTypeLogoBiCache.get(jobtypeId);
	    if (StringUtils.isEmpty(logoName)) {
			logoName = JobTypeLogoDao.getJobTypeLogoName(jobtypeId);
			JobTypeLogoBiCache.put(jobtypeId, logoName);
	    }

	    // A company logo wins; the job-type logo is only a fallback when the company has none.
	    if (StringUtils.isEmpty(job.getCorpLogo())) {
			activity.loadImage(logoName, holder.logoView, true);
		} else {
			activity.loadImage(job.getCorpLogo(), holder.logoView, true);
		}

		holder.nameView.setText(job.getName());
		// Provisional text that is replaced below by the formatted pay plus its unit name.
		holder.payView.setText(job.getPay() + "");

		String pay = DateUtils.formatPay(job.getPay());

		StringBuffer stringBuffer = new StringBuffer(pay);
		int payUnit = job.getPayUnit();
		String paymentUnitname = PayUnitNameCache.get(payUnit);
		// Same cache-then-database pattern as the logo, keyed by pay unit id; a null or empty
		// cached name triggers the database read.
		if (paymentUnitname == null || "".equals(paymentUnitname)) {
			paymentUnitname = JobPayUnitDao.getJobPayUnitName(payUnit);
			PayUnitNameCache.put(payUnit, paymentUnitname);
		}
		stringBuffer.append(paymentUnitname);
		holder.payView.setText(stringBuffer.toString());
		return convertView;
	}

	private static class ViewHolder {
		private SimpleDraweeView logoView;
		private TextView nameView;
		private TextView payView;
	}
}
