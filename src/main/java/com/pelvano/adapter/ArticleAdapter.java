/*
 * Shows one plain TextView per article, holding its title. The list is kept by reference, so
 * changes made to it by the caller appear after notifyDataSetChanged.
 */
package com.pelvano.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvano.dto.ArticleResult;

import java.util.List;

/**
 * 文章列表：每行显示标题
 */
public class ArticleAdapter extends BaseAdapter {

	private Context context;
	private List<ArticleResult> items;

	public ArticleAdapter(Context context, List<ArticleResult> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from the articles, not from the positions.
		return items.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(context);
			// 12 dp converted to pixels, e.g. 36 px at density 3.0.
			int padding = (int) (context.getResources().getDisplayMetrics().density * 12);
			view.setPadding(padding, padding, padding, padding);
			// The unit is sp, the default of setTextSize.
			view.setTextSize(15);
			view.setTextColor(0xff333333);
		}
		view.setText(items.get(position).getTitle());
		return view;
	}
}
