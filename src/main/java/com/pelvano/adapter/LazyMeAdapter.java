/*
 * Renders LazyMe entries as item_lazy_me rows: name, money with a unit suffix, completed total,
 * logo and a status badge. Like LazyHomeAdapter, getView inflates a new row on every call and
 * fills a holder built only for that call. The badge's text, text color and background drawable
 * are all chosen together from the entry's status code.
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
import com.pelvano.dto.LazyMe;

import java.util.List;

public class LazyMeAdapter extends BaseAdapter {

	private BaseActivity activity;
	private List<LazyMe> lazyMes;

	public LazyMeAdapter(BaseActivity activity, List<LazyMe> lazyMes) {
		this.activity = activity;
		this.lazyMes = lazyMes;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows; getItem and getItemId have no such guard.
		return lazyMes == null ? 0 : lazyMes.size();
	}

	@Override
	public Object getItem(int position) {
		return lazyMes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the entry's own id rather than its position.
		return lazyMes.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		convertView = LayoutInflater.from(activity).inflate(
				R.layout.item_lazy_me, null);

		LazyMeHolder holder = new LazyMeHolder();

		holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
		holder.moneyText = (TextView) convertView.findViewById(R.id.tvMoney);
		holder.conditionText = (TextView) convertView
				.findViewById(R.id.tvCondition);
		holder.logoImage = (SimpleDraweeView) convertView
				.findViewById(R.id.ivLogo);
		holder.statusText = (TextView) convertView
				.findViewById(R.id.ivStatus);

		LazyMe lazyMe = lazyMes.get(position);

		holder.nameText.setText(lazyMe.name);
		holder.moneyText.setText(lazyMe.postMoney + "元");

		holder.conditionText.setText("已完成" + lazyMe.total);

		activity.loadImage(lazyMe.logo, holder.logoImage, true);

		// Codes 0 to 4 and 9 each pick a matching status color and bg_status drawable; any other
		// code matches no case, so the badge keeps whatever the freshly inflated layout defines.
		switch (lazyMe.status) {
		case 0:
			holder.statusText.setText("进行中");
			holder.statusText.setTextColor(activity.getResources().getColor(
					R.color.status0));
			holder.statusText.setBackgroundResource(R.drawable.bg_status_0);
			break;
		case 1:
			holder.statusText.setText("待审核");
			holder.statusText.setTextColor(activity.getResources().getColor(
					R.color.status1));
			holder.statusText.setBackgroundResource(R.drawable.bg_status_1);
			break;
		case 2:
			holder.statusText.setText("不通过");
			holder.statusText.setTextColor(activity.getResources().getColor(
					R.color.status2));
			holder.statusText.setBackgroundResource(R.drawable.bg_status_2);
			break;
		case 3:
			holder.statusText.setText("待支付");
			holder.statusText.setTextColor(activity.getResources().getColor(
					R.color.status3));
			holder.statusText.setBackgroundResource(R.drawable.bg_status_3);
			break;
		case 4:
			holder.statusText.setText("已支付");
			holder.statusText.setTextColor(activity.getResources().getColor(
					R.color.status4));
			holder.statusText.setBackgroundResource(R.drawable.bg_status_4);
			break;
		case 9:
			holder.statusText.setText("已结束");
			holder.statusText.setTextColor(activity.getResources().getColor(
					R.color.status9));
			holder.statusText.setBackgroundResource(R.drawable.bg_status_9);
			break;
		}
		return convertView;
	}

	class LazyMeHolder {
		TextView nameText;
		TextView moneyText;
		TextView conditionText;
		SimpleDraweeView logoImage;
		TextView statusText;
	}

}
