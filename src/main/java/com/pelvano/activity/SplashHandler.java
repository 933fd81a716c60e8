/*
 * Takes the splash screen's messages and moves on to the next screen. what 1000 opens the home
 * screen and what 1001 opens the guide; each of these finishes the splash activity.
 */
package com.pelvano.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pelvano.activity.index.IndexActivity;
import com.pelvano.util.AppPrefs;

// 启动画面消息回调处理
	class SplashHandler extends Handler {
		
		final SplashActivity activity;
		
		SplashHandler(SplashActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			switch (msg.what) {
			case 1000: // 进入首页
				// Both branches open IndexActivity and finish; a user id of 0 only takes the
				// shorter path.
				if (AppPrefs.getUserId() == 0) {
					activity.startActivity(new Intent(activity, IndexActivity.class));
					activity.finish();
					break;
				}
				
				intent.setClass(activity, IndexActivity.class);
				// 跳转到应用首页
				activity.startActivity(intent);
				activity.finish();
				break;
			case 1001: // 进入引导页
				Intent intent1 = new Intent();
				intent1.setClass(activity, GuideActivity.class);
				// 跳转到引导页
				activity.startActivity(intent1);
				activity.finish();
				break;
			}
			// Any other message code reaches only the base handler.
			super.handleMessage(msg);
		}
	}
