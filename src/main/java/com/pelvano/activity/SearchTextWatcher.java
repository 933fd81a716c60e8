/*
 * Requests Baidu address suggestions while the user types, with the text as keyword and the saved
 * city as scope. The results come back through the SuggestionSearch that SearchAddress owns.
 */
package com.pelvano.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.pelvano.util.AppPrefs;

/** 输入地址关键字时, 在当前城市中请求联想地址 */
class SearchTextWatcher implements TextWatcher {

	final SearchAddress activity;

	SearchTextWatcher(SearchAddress activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Clearing the field sends no request.
		if (s.length() <= 0) {
			return;
		}
		// When no city is saved, an empty city name is sent.
		activity.suggestionSearch.requestSuggestion(new SuggestionSearchOption()
				.keyword(s.toString()).city(AppPrefs.getCity() == null ? "" : AppPrefs.getCity().getName()));
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
