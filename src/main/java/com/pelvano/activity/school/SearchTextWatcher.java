/*
 * Runs a school search after each edit, passing the trimmed field text to
 * Act_School.searchSchools; the other two callbacks do nothing.
 */
package com.pelvano.activity.school;

import android.text.Editable;
import android.text.TextWatcher;

/** 输入学校关键字时, 在当前城市的学校中搜索 */
class SearchTextWatcher implements TextWatcher {

	final Act_School activity;

	SearchTextWatcher(Act_School activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// An emptied field still triggers a search, with an empty keyword.
		activity.searchSchools(s.toString().trim());
	}
}
