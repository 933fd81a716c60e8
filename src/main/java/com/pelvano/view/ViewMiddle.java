/*
 * Single-choice list of distance options shown through ChoiceListAdapter, with item clicks handled
 * by ViewMiddleItemListener, which gets this view. labels and values are parallel arrays.
 * selectedValue picks a preselected row only if it matches a value during init. It implements
 * PopupContent with empty show and hide, so ExpandTabView's calls around display change nothing.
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

public class ViewMiddle extends RelativeLayout implements PopupContent {

	private Context context;

	private ChoiceListAdapter adapter;

	private ListView listView;

	/**
	 * labels[i] pairs with values[i]; both arrays must stay the same length.
	 */
	final String[] labels = new String[] { "全城", "1千米", "3千米", "5千米", "10千米" };

	final String[] values = new String[] { "1", "2", "3", "4", "5" };

	private String selectedValue;

	String selectedLabel = "全城";

	OnDistanceSelectedListener listener;
	

	public void setListener(OnDistanceSelectedListener listener) {
		this.listener = listener;
	}

	public ViewMiddle(Context context) {
		super(context);
		init(context);
	}

	public ViewMiddle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ViewMiddle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@Override
	public void hide() {
		
	}

	public String getSelectedLabel() {
		return selectedLabel;
	}

	/**
	 * Always returns 0, whatever is selected.
	 */
	public int getIndex() {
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

		// A match preselects that row and syncs selectedLabel; otherwise the first label stays the
		// default.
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
		adapter.setOnItemClickListener(new ViewMiddleItemListener(this));

	}

	public interface OnDistanceSelectedListener {
		public void onSelected(String selectedValue, String selectedLabel);
	}

}
