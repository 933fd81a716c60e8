package com.pelvano.activity;

import android.view.View;
import android.widget.TextView;

import com.pelvano.dto.City;

/** 响应点击事件 */
class LocatedCityClickListener implements View.OnClickListener {

	/** 拥有此响应器的 Act_City */
	final Act_City activity;

	/**
	 * 构造响应器
	 *
	 * @param owner 拥有此响应器的 Act_City
	 */
	LocatedCityClickListener(Act_City owner) {
		activity = owner;
	}

	/**
	 * 点击城市项，把选择的 City 交给 Act_City 处理
	 *
	 * @param view 点击了的项
	 */
	@Override
	public void onClick(View view) {
		String text;
		City city;

		// 文字为空或含有“定位”时不处理
		text = ((TextView) view).getText().toString();
		// toString() never returns null, so only the empty and "定位" checks can take effect here.
		if (text == null || "".equals(text) || text.indexOf("定位") >= 0) {
			return;
		}

		// 获取被点击的子项中保存的 City
		city = (City)((TextView)view).getTag();
		activity.finishWithCity(city);
	}
}
