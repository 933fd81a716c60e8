/*
 * BaseActivity subclass whose onKeyDown reports every key as unhandled without calling the
 * superclass.
 */
package com.pelvano.activity;

import android.view.KeyEvent;

public class BaseToolbarActivity extends BaseActivity {
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

}
