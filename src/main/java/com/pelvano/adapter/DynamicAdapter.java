/*
 * Builds each dynamic row in code as a vertical LinearLayout of three TextViews, for the title,
 * the content and the date. The views are created once per row view and refilled on reuse. The
 * list is held by reference, and a null list shows no rows.
 */
package com.pelvano.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvano.dto.DynamicResult;
import com.pelvano.util.DateUtils;

import java.util.List;

/**
 * 动态列表：每行显示标题、内容和发布时间
 */
public class DynamicAdapter extends BaseAdapter {

	private Context context;
	private List<DynamicResult> items;

	public DynamicAdapter(Context context, List<DynamicResult> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the items' own ids.
		return items.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			// 12 dp in pixels, e.g. 24 px at density 2.0.
			int padding = (int) (context.getResources().getDisplayMetrics().density * 12);
			row.setPadding(padding, padding, padding, padding);
			TextView titleView = new TextView(context);
			titleView.setTextSize(15);
			titleView.setTextColor(0xff333333);
			// Child order matters: getView reads children 0, 1 and 2 as title, content and time.
			row.addView(titleView);
			TextView contentView = new TextView(context);
			contentView.setTextSize(13);
			contentView.setTextColor(0xff666666);
			row.addView(contentView);
			TextView timeView = new TextView(context);
			timeView.setTextSize(12);
			timeView.setTextColor(0xff999999);
			row.addView(timeView);
		}
		// The creation time is shown as a date only, through DateUtils with FORMAT_YYYY_MM_dd.
		DynamicResult item = items.get(position);
		((TextView) row.getChildAt(0)).setText(item.getTitle());
		((TextView) row.getChildAt(1)).setText(item.getContent());
		((TextView) row.getChildAt(2)).setText(DateUtils.format(item.getCreateTime(), DateUtils.DateFormat.FORMAT_YYYY_MM_dd));
		return row;
	}
}
