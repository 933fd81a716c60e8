/*
 * Fills the item_salary row layout with each points record. The title goes in the company field,
 * the creation time to the minute in the pay-time field, and the score with a plus sign in the
 * salary field.
 */
package com.pelvano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvano.activity.R;
import com.pelvano.dto.FractionResult;
import com.pelvano.util.DateUtils;

import java.util.List;

/**
 * 积分纪录：每行显示来源、时间和积分
 */
public class FractionAdapter extends BaseAdapter {

	private Context context;
	private List<FractionResult> items;

	public FractionAdapter(Context context, List<FractionResult> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list yields no rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with the parent and false applies the layout's params without attaching
			// the row to the parent.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_salary, parent, false);
		}
		// A score of 5 is shown as "+5".
		FractionResult item = items.get(position);
		((TextView) convertView.findViewById(R.id.tv_company)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.tv_payTime)).setText(
				DateUtils.format(item.getCreateTime(), DateUtils.DateFormat.FORMAT_YYYY_MM_dd_HH_mm));
		((TextView) convertView.findViewById(R.id.tv_salay)).setText("+" + item.getScore());
		return convertView;
	}
}
