/*
 * Renders LazyHome entries as item_lazy rows showing name, money, completed total, end time, a hot
 * marker and a logo loaded through the activity. getView inflates a fresh row on every call, looks
 * its views up into a holder and fills them from the entry at that position. A null list counts as
 * empty in getCount, while getItem and getItemId read the list directly.
 */
package com.pelvano.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.R;
import com.pelvano.dto.LazyHome;
import com.pelvano.util.DateUtils;

import java.util.List;

public class LazyHomeAdapter extends BaseAdapter {

	private BaseActivity activity;
	private List<LazyHome> lazyHomes;

	public LazyHomeAdapter(BaseActivity activity, List<LazyHome> lazyHomes) {
		this.activity = activity;
		this.lazyHomes = lazyHomes;
	}

	@Override
	public int getCount() {
		return lazyHomes == null ? 0 : lazyHomes.size();
	}

	@Override
	public Object getItem(int position) {
		return lazyHomes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the entry's own id rather than its position.
		return lazyHomes.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The passed convertView is replaced, so rows are not reused and the holder is never
		// stored as a tag.
		convertView = LayoutInflater.from(activity).inflate(
				R.layout.item_lazy, null);

		LazyHomeHolder holder = new LazyHomeHolder();

		holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
		holder.moneyText = (TextView) convertView.findViewById(R.id.tvMoney);
		holder.conditionText = (TextView) convertView
				.findViewById(R.id.tvCondition);
		holder.timeText = (TextView) convertView.findViewById(R.id.tvTime);
		holder.logoImage = (SimpleDraweeView) convertView.findViewById(R.id.ivLogo);
		holder.hotImage = (ImageView) convertView.findViewById(R.id.ivHot);

		LazyHome lazyHome = lazyHomes.get(position);

		holder.nameText.setText(lazyHome.name);
		holder.moneyText.setText(lazyHome.postMoney + "");

		holder.conditionText.setText("已完成" + lazyHome.total);
		// An offTime of 0 means no end time; INVISIBLE keeps the field's space so the row layout
		// does not shift.
		if (lazyHome.offTime == 0) {
			holder.timeText.setVisibility(View.INVISIBLE);
		} else {
			holder.timeText.setVisibility(View.VISIBLE);
			holder.timeText.setText(DateUtils.formatTime(lazyHome.offTime
					+ "", 5) + "结束");
		}
		
		// Only an isHot of exactly 1 shows the marker; any other value hides it with GONE,
		// removing its space.
		if (lazyHome.isHot == 1) {
			holder.hotImage.setVisibility(View.VISIBLE);
		} else {
			holder.hotImage.setVisibility(View.GONE);
		}

		activity.loadImage(lazyHome.logo, holder.logoImage, true);
		return convertView;
	}

	class LazyHomeHolder {
		TextView nameText;
		TextView moneyText;
		TextView conditionText;
		TextView timeText;
		SimpleDraweeView logoImage;
		ImageView hotImage;
	}

}
