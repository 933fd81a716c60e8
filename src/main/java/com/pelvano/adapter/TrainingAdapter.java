/*
 * Builds each training row in code as a vertical LinearLayout, with a title TextView above an info
 * TextView. The views are made once per row view and refilled on reuse. The list is kept by
 * reference, and a null list shows no rows.
 */
package com.pelvano.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvano.dto.TrainingResult;

import java.util.List;

/**
 * 培训列表：每行显示标题，下面是讲师和地点
 */
public class TrainingAdapter extends BaseAdapter {

	private Context context;
	private List<TrainingResult> items;

	public TrainingAdapter(Context context, List<TrainingResult> items) {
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
		// Row ids are the trainings' own ids.
		return items.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			// 12 dp padding converted to pixels.
			int padding = (int) (context.getResources().getDisplayMetrics().density * 12);
			row.setPadding(padding, padding, padding, padding);
			TextView titleView = new TextView(context);
			titleView.setTextSize(15);
			titleView.setTextColor(0xff333333);
			// getView relies on this order: child 0 is the title and child 1 the lecturer and
			// address line.
			row.addView(titleView);
			TextView infoView = new TextView(context);
			infoView.setTextSize(13);
			infoView.setTextColor(0xff999999);
			row.addView(infoView);
		}
		// Lecturer A at address B shows as "讲师：A    地点：B". A null field shows as the text null,
		// because of string concatenation.
		TrainingResult item = items.get(position);
		((TextView) row.getChildAt(0)).setText(item.getTitle());
		((TextView) row.getChildAt(1)).setText("讲师：" + item.getLecturer() + "    地点：" + item.getAddress());
		return row;
	}
}
