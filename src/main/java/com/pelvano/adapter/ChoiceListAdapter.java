/*
 * Keeps the single selection in selectedPosition. Each row stores its position in its tag, and one
 * click listener per created view reads that tag, moves the selection, redraws every row through
 * notifyDataSetChanged and then calls the outside listener.
 */
package com.pelvano.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 筛选弹窗里的单选文字列表：每行一个TextView，背景为传入的selector，
 * 选中的行处于selected状态；点击某行时选中它并回调监听器。
 */
public class ChoiceListAdapter extends BaseAdapter {

	private Context context;
	private String[] items;
	private int backgroundResId;
	/**
	 * In sp. getView applies it on each bind, so a change only shows on rows bound afterwards.
	 */
	private float textSize = 14;
	/**
	 * -1 means no row is selected, because no position ever equals it.
	 */
	private int selectedPosition = -1;
	private OnItemClickListener onItemClickListener;

	public ChoiceListAdapter(Context context, String[] items, int backgroundResId) {
		this.context = context;
		this.items = items;
		this.backgroundResId = backgroundResId;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(context);
			view.setGravity(Gravity.CENTER_VERTICAL);
			int padding = (int) (context.getResources().getDisplayMetrics().density * 12);
			view.setPadding(padding, padding, padding, padding);
			view.setBackgroundResource(backgroundResId);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag is read instead of the getView position because a recycled view may
					// now show a different row.
					int pos = (Integer) v.getTag();
					setSelectedPosition(pos);
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(v, pos);
					}
				}
			});
		}
		// Set on every bind, reused views included, so a click reports the row that is shown now.
		view.setTag(position);
		view.setText(items[position]);
		view.setTextSize(textSize);
		// Drives the selected state of the selector background.
		view.setSelected(position == selectedPosition);
		return view;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
