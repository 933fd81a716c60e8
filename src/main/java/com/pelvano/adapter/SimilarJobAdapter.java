/*
 * Renders similar jobs as item_similar rows with a logo, name and pay line, recycling rows through
 * a tagged holder. The logo is the job's corp logo, or, when that is empty, the logo name for its
 * job type; the pay line is the formatted pay followed by the pay-unit name. Both names are looked
 * up in static caches first and, on a miss, read from a DAO and written back, so later rows with
 * the same type or unit skip the DAO.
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
import com.pelvano.dto.SimilarJob;
import com.pelvano.util.DateUtils;
import com.pelvano.util.StringUtils;

import java.util.List;

public class SimilarJobAdapter extends BaseAdapter {

	private List<SimilarJob> similarJobs;
	private BaseActivity activity;

	public SimilarJobAdapter(BaseActivity activity,
			List<SimilarJob> similarJobs) {
		this.activity = activity;
		this.similarJobs = similarJobs;
	}

	@Override
	public int getCount() {
		return similarJobs == null ? 0 : similarJobs.size();
	}

	@Override
	public Object getItem(int position) {
		return similarJobs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not job ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		SimilarJobHolder holder = null;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_similar, null);
			holder = new SimilarJobHolder();
			holder.corpLogoImage = (SimpleDraweeView) convertView
					.findViewById(R.id.corpLogo);
			holder.jobNameText = (TextView) convertView
					.findViewById(R.id.tv_jobName);
			holder.payText = (TextView) convertView.findViewById(R.id.tv_pay);
			convertView.setTag(holder);
		} else {
			holder = (SimilarJobHolder) convertView.getTag();
		}
		
		SimilarJob similarJob = similarJobs.get(position);
		int id = similarJob.getJobtypeId();
		//兼职logo
		String jobLogoName = JobTypeLogoBiCache.get(id);
		// A null or empty result counts as a miss. The name is then read from the DAO and stored
		// back into the same cache.
		if(StringUtils.isEmpty(jobLogoName)) {
			jobLogoName = JobTypeLogoDao.getJobTypeLogoName(id);
			JobTypeLogoBiCache.put(id, jobLogoName);
		}
		// A non-empty corp logo wins; the job-type logo name is still looked up above even when it
		// ends up unused.
		if((StringUtils.isEmpty(similarJob.getCorpLogo()))){
			activity.loadImage(jobLogoName, holder.corpLogoImage, true);
		} else {
			activity.loadImage(similarJob.getCorpLogo(), holder.corpLogoImage, true);
		}
		
		holder.jobNameText.setText(similarJob.getName());
		// This raw value is overwritten below, so only the formatted text with its unit name is
		// shown.
		holder.payText.setText(similarJob.getPay() + "");
		StringBuffer stringBuffer = new StringBuffer(DateUtils.formatPay(similarJob.getPay()));
		
		int payUnitId = similarJob.getPayUnit();
		String name = PayUnitNameCache.get(payUnitId);
		// Same miss rule as the logo cache, written as an explicit null-or-empty test.
		if((name == null) || ("".equals(name))) {
			name = JobPayUnitDao.getJobPayUnitName(payUnitId);
			PayUnitNameCache.put(payUnitId, name);
		}
		stringBuffer.append(name);
		holder.payText.setText(stringBuffer.toString());

		return convertView;
	}
	
	private static class SimilarJobHolder {

		private SimpleDraweeView corpLogoImage;
		private TextView jobNameText;
		private TextView payText;

	}

}
