/*
 * Single-choice list of job types inflated from view_classify. Built-in name and id arrays act as
 * defaults and are replaced by JobTypeDao rows when the DAO returns any. The names feed a
 * ChoiceListAdapter, and item clicks go to ViewLeftItemListener with this view. Unlike the middle
 * and right views, it does not implement PopupContent, so ExpandTabView's show/hide calls skip it.
 */
package com.pelvano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelvano.activity.R;
import com.pelvano.adapter.ChoiceListAdapter;
import com.pelvano.database.JobTypeDao;
import com.pelvano.dto.DictItem;

import java.util.List;

// 左边视图类

public class ViewLeft extends RelativeLayout {

	private Context context;

	private ListView listView;

	private ChoiceListAdapter adapter;
	/**
	 * Parallel arrays: names[i] is paired with ids[i], so both must keep the same length.
	 */
	String[] names = new String[] { "全部", "传单派发", "服务员", "促销员", "礼仪",
			"客服", "小时工", "其他" };
	private String[] ids = new String[] { "1", "2", "3", "4", "5", "6", "7","8"};

	int selectedIndex = 0;
	String selectedName =  "全部";
	
	public String getSelectedName() {
		return selectedName;
	}

	public void setSelectedName(String selectedName) {
		this.selectedName = selectedName;
	}

	/**
	 * Never assigned here, so it is still null when init runs in the constructor.
	 */
	private String selectedId;


	OnFilterSelectedListener listener;

	public void setListener(OnFilterSelectedListener listener) {
		this.listener = listener;
	}

	public ViewLeft(Context context) {
		super(context);
		init(context);
	}

	public ViewLeft(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ViewLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_classify, this, true);

		List<DictItem> dictItems = JobTypeDao.getAllJobTypes();
		// An empty result keeps the built-in arrays. Otherwise both are rebuilt at the DAO's size,
		// for example 3 rows give 3 names and 3 ids in row order.
		if (dictItems.size() > 0) {
			names = new String[dictItems.size()];
			ids = new String[dictItems.size()];
			for (int i = 0; i < dictItems.size(); i++) {
				names[i] = dictItems.get(i).getName();
				ids[i] = String.valueOf(dictItems.get(i).getId());
			}

		}

		listView = (ListView) findViewById(R.id.listView);

		// Must follow the DAO block so the adapter lists the final names.
		adapter = new ChoiceListAdapter(context, names, R.drawable.choose_eara_item_selector);

		adapter.setTextSize(14);

		// When an id matches, that row is preselected and selectedName is synced with it. With no
		// match, the defaults stay.
		if (selectedId != null) {
			for (int i = 0; i < ids.length; i++) {
				if (ids[i].equals(selectedId)) {
					adapter.setSelectedPosition(i);
					selectedName = names[i];
					break;
				}
			}
		}

		listView.setAdapter(adapter);
		adapter.setOnItemClickListener(new ViewLeftItemListener(this));

	}

	/**
	 * One callback receives the chosen position, the other the chosen name.
	 */
	public interface OnFilterSelectedListener {
		public void onIndexSelected(int index);
		
		public void onNameSelected(String name);
	}

}
