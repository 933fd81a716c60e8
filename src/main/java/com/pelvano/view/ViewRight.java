/*
 * Single-choice list of sort orders, built like ViewMiddle. labels pair with values,
 * ChoiceListAdapter renders the labels, and ViewRightItemListener gets this view for item clicks.
 * It inflates the same view_distance layout as ViewMiddle, so that layout must keep its listView
 * id for both. PopupContent show and hide are empty, so ExpandTabView's calls around display have
 * no effect.
 */
package com.pelvano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelvano.activity.R;
import com.pelvano.adapter.ChoiceListAdapter;
import com.pelvano.popup.PopupContent;

// 右边视图类

public class ViewRight extends RelativeLayout implements PopupContent {

	private Context context;

	private ChoiceListAdapter adapter;

	private ListView listView;

	/**
	 * labels[i] pairs with values[i]; the arrays must stay the same length.
	 */
	final String[] labels = new String[] { "智能排序", "发布时间", "离我最近" };

	final String[] values = new String[] { "0", "1", "2" };

	private String selectedValue;

	String selectedLabel = "智能排序";

	public String getSelectedLabel() {
		return selectedLabel;
	}

	/**
	 * Updates only the stored label; the adapter's highlighted row is unchanged.
	 */
	public void setSelectedLabel(String selectedLabel) {
		this.selectedLabel = selectedLabel;
	}

	OnSortSelectedListener listener;

	public void setListener(OnSortSelectedListener listener) {
		this.listener = listener;
	}

	public ViewRight(Context context) {
		super(context);
		init(context);
	}

	public ViewRight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ViewRight(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@Override
	public void hide() {
	}

	public int getIndex() {
		// Always returns 0.
		return 0;
	}

	@Override
	public void show() {

	}

	private void init(Context context) {

		this.context = context;
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_distance, this, true);

		listView = (ListView) findViewById(R.id.listView);

		adapter = new ChoiceListAdapter(context, labels, R.drawable.choose_eara_item_selector);

		adapter.setTextSize(14);

		// A match preselects that row and syncs selectedLabel. With no match the default label
		// stays.
		if (selectedValue != null) {

			for (int i = 0; i < values.length; i++) {
				if (values[i].equals(selectedValue)) {
					adapter.setSelectedPosition(i);
					selectedLabel = labels[i];
					break;
				}
			}
		}

		listView.setAdapter(adapter);
		adapter.setOnItemClickListener(new ViewRightItemListener(this));
	}

	public interface OnSortSelectedListener {
		public void onSelected(String selectedValue, String selectedLabel);
	}

}
