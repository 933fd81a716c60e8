/*
 * The main tab frame. It records the push registration id on creation and routes protocol entities
 * carried in intents once the activity resumes. A new intent only copies its entity into the
 * current intent, and onResume routes it and then removes it. The back key needs two presses
 * within 1.5 seconds to close all activities and stop location updates.
 */
package com.pelvano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.umeng.message.UmengRegistrar;
import com.pelvano.activity.location.LocationService;
import com.pelvano.frag.ScrollableTabActivity;
import com.pelvano.protocol.ProtocolRouter;
import com.pelvano.protocol.YimiProtocolEntity;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.AppState;
import com.pelvano.util.Logger;
import com.pelvano.util.ToastHelper;

/**
 * 主框架类
 */
public class MainFrameActivity extends ScrollableTabActivity {
	public static final String INTENT_EXTRA_KEY = "intent_extra";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化推送ID
		AppState.registrationId = UmengRegistrar.getRegistrationId(getApplicationContext());
		Logger.e("yimi", "MainFrameActivity onCreate");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Logger.e("yimi", "MainFrameActivity onNewIntent");
		super.onNewIntent(intent);
		// getIntent() still returns the launching intent, so the new entity is copied into it.
		// onResume runs after onNewIntent and picks the entity up there.
		YimiProtocolEntity pe = (YimiProtocolEntity) intent.getParcelableExtra(INTENT_EXTRA_KEY);
		if (pe != null) {
			getIntent().putExtra(INTENT_EXTRA_KEY, pe);
		}
	}




	private void handlePendingProtocolIntent() {
		if (getIntent() == null)
			return;

		YimiProtocolEntity pe;
		pe = (YimiProtocolEntity) getIntent().getParcelableExtra(INTENT_EXTRA_KEY);

		if (pe != null) {
			// 把数据清除掉。
			getIntent().removeExtra(INTENT_EXTRA_KEY);
			ProtocolRouter.route(this, pe);
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		Logger.e("yimi", "MainFrameActivity:onResume");

		handlePendingProtocolIntent();
	}


	/**
	 * Starts at 0, so the first press is always outside the interval and only shows the toast.
	 */
	private long lastBackPressTime=0;
	private long exitIntervalMillis=1500;
	/**
	 * 重写按键方法，点击两次退出，且退出时关闭所有Activity
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// With a press at time t, a second press at t+1000 ms exits, while one at t+2000 ms
			// only shows the toast again and resets the timer.
			if(System.currentTimeMillis() - lastBackPressTime>exitIntervalMillis){
				lastBackPressTime=System.currentTimeMillis();
				ToastHelper.show(getApplicationContext(),"再按一次退出程序",1000);
			}else {
				// Clears the sort preferences, finishes every activity tracked by the application,
				// and stops the location service.
				AppPrefs.clearSortPrefs();
				MyApplication.getInstance().finishAll();
				finish();
				LocationService.getInstance(getApplicationContext()).stop();

			}


			// The back key is always consumed, so the default handling never finishes the activity
			// on the first press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}
