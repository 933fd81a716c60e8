/*
 * Always reports exactly one disabled row. That row is a centred "暂无数据" text, and its height is
 * worked out on each getView from the current heights of the list and the header.
 */
package com.pelvano.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 空数据列表适配器：列表没有数据（或无网络）时换上它，只有一行“暂无数据”，
 * 占满列表去掉头部后剩下的高度。这一行不可点击。
 */
public class ExpressListAdapter extends BaseAdapter {

	private Context context;
	private PullToRefreshListView listView;
	private View header;

	public ExpressListAdapter(Context context, PullToRefreshListView listView) {
		this(context, listView, null);
	}

	public ExpressListAdapter(Context context, PullToRefreshListView listView, View header) {
		this.context = context;
		this.listView = listView;
		this.header = header;
	}

	@Override
	public int getCount() {
		// Exactly one row, whatever data exists; getItem returns null for it.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Disabling the row stops item clicks and list selection on it.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(context);
			view.setGravity(Gravity.CENTER);
			view.setTextSize(15);
			view.setTextColor(0xff999999);
			view.setText("暂无数据");
		}
		// Before layout both heights are 0, which gives 0, so the floor below applies.
		int height = listView.getHeight() - (header != null ? header.getHeight() : 0);
		// The minimum is 200 px. A 1000 px list with a 300 px header gives 700. A 350 px list with
		// a 300 px header gives 50, which is raised to 200.
		if (height < 200) {
			height = 200;
		}
		view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		return view;
	}
}
