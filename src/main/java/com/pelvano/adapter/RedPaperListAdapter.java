/*
 * Keeps its own list of red packets. setData replaces its contents for a refresh and addData
 * appends the next page, and each then refreshes the list. The rows reuse the item_salary layout.
 */
package com.pelvano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvano.activity.R;
import com.pelvano.dto.StuRedPaper;
import com.pelvano.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的红包列表：每行显示名称、有效期和金额
 */
public class RedPaperListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Owned by the adapter and never replaced, so the callers' lists are copied in rather than
	 * shared.
	 */
	private List<StuRedPaper> items = new ArrayList<StuRedPaper>();

	public RedPaperListAdapter(Context context) {
		this.context = context;
	}

	/** 刷新：替换全部 */
	public void setData(List<StuRedPaper> datas) {
		items.clear();
		// A null argument throws from addAll; an empty one leaves the list empty.
		items.addAll(datas);
		notifyDataSetChanged();
	}

	/** 翻页：追加到末尾 */
	public void addData(List<StuRedPaper> datas) {
		// Appends in the order received; duplicates are not filtered.
		items.addAll(datas);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_salary, parent, false);
		}
		// The validity line joins the start and end dates with " 至 ", and the amount gets a "元"
		// suffix, so an amount of 10 shows as "10元".
		StuRedPaper item = items.get(position);
		((TextView) convertView.findViewById(R.id.tv_company)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.tv_payTime)).setText(
				DateUtils.format(item.getStartTime(), DateUtils.DateFormat.FORMAT_YYYY_MM_dd) + " 至 "
						+ DateUtils.format(item.getEndTime(), DateUtils.DateFormat.FORMAT_YYYY_MM_dd));
		((TextView) convertView.findViewById(R.id.tv_salay)).setText(item.getAmount() + "元");
		return convertView;
	}
}
