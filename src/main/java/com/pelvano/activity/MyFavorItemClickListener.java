package com.pelvano.activity;

import android.view.View;
import android.widget.AdapterView;

import com.pelvano.dto.ItemFavorResult;

/** 列表项点击监听器 */
class MyFavorItemClickListener implements AdapterView.OnItemClickListener {

	/** 拥有此监听器的 Act_MyFavor */
	final Act_MyFavor activity;

	/**
	 * 构造点击监听器
	 *
	 * @param act_MyFavor 拥有此监听器的 Act_MyFavor
	 */
	MyFavorItemClickListener(Act_MyFavor act_MyFavor) {
		activity = act_MyFavor;
	}

	/**
	 * 点击项时，进入 Act_PtJobDetail 或 Act_ExpressJobDetail
	 *
	 * @param parent not used
	 * @param view not used
	 * @param position 被点击的项在列表中的位置
	 * @param id not used
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		int jobID;

		// favorList is read at click time, so the adapter must show this same list in the same
		// order.
		jobID = ((ItemFavorResult)activity.favorList.get(position)).getId();
		// Type 1 opens the part-time page; any other value opens the express page.
		if (((ItemFavorResult)activity.favorList.get(position)).getType() == 1) {
			Act_PtJobDetail.start(activity.activity, jobID);
		} else {
			Act_ExpressJobDetail.start(activity.activity, jobID);
		}
	}
}
