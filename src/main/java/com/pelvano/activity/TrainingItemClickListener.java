/*
 * Opens the detail of the tapped training. It casts the item at that position of the list shared
 * with the adapter to TrainingResult and passes it to Act_Training.openDetail.
 */
package com.pelvano.activity;

import android.view.View;
import android.widget.AdapterView;

import com.pelvano.dto.TrainingResult;

import java.util.List;

/** 培训列表项点击: 打开培训详情 */
class TrainingItemClickListener implements AdapterView.OnItemClickListener {

	final Act_Training activity;

	/** 与列表 adapter 相同的培训列表 */
	final List list;

	TrainingItemClickListener(Act_Training activity, List list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.openDetail((TrainingResult) list.get(position));
	}
}
