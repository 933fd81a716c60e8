/*
 * Closes the owning page by finishing its Activity when the attached view is clicked.
 */
package com.pelvano.activity;

import android.app.Activity;
import android.view.View;

/** 返回键点击监听器: 关闭页面 */
class BackClickListener implements View.OnClickListener {

	/** 拥有此监听器的页面 */
	final Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
