/*
 * Hosts the main screen, with a content fragment in the centre and a left-menu fragment behind a
 * sliding menu. A protocol entity arriving with a new intent is copied onto the activity's own
 * intent by onNewIntent, and onResume dispatches it once and applies any tab index left in
 * AppState. The menu's open and close listeners turn taps on the content fragment off and on, and
 * the back key exits only on a second press within the interval.
 */
package com.pelvano.acitivity.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.message.UmengRegistrar;
import com.pelvano.activity.MyApplication;
import com.pelvano.activity.R;
import com.pelvano.activity.LocationData;
import com.pelvano.util.ToastHelper;
import com.pelvano.protocol.YimiProtocolEntity;
import com.pelvano.util.AppState;
import com.pelvano.util.Logger;
import com.pelvano.protocol.ProtocolRouter;
import com.pelvano.util.UserPrefs;

public class IndexActivity extends SlidingFragmentActivity {
	/**
	 * Extra key for the protocol entity; onNewIntent copies it onto getIntent() because a new
	 * intent does not replace the one getIntent() returns.
	 */
	public static final String EXTRA_PROTOCOL = "intent_extra";
	
	private long lastBackPressTime = 0;
	/**
	 * Window in milliseconds for the second back press: a gap of 1500 ms or less exits.
	 */
	private long backPressInterval = 1500;
	
	private ContentFragment contentFragment;
	
	public static void start(Context context) {
		Intent intent = new Intent(context, IndexActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		Logger.e("yimi", "IndexActivity onNewIntent");
		super.onNewIntent(intent);
		YimiProtocolEntity parcelable = intent.getParcelableExtra(EXTRA_PROTOCOL);
		if(parcelable != null){
			getIntent().putExtra(EXTRA_PROTOCOL, parcelable);
		}
	}
	
	private void handleProtocolIntent(){
		if(getIntent() == null) return;
		
		// Read from the activity's own intent, which may be the launch intent or one filled in by
		// onNewIntent.
		YimiProtocolEntity parcelable = getIntent().getParcelableExtra(EXTRA_PROTOCOL);
		if(parcelable != null){
			// 移除已处理的协议数据
			getIntent().removeExtra(EXTRA_PROTOCOL);
			// The extra is removed before routing, so a later onResume does not route the same
			// entity again.
			ProtocolRouter.route(IndexActivity.this, parcelable);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Logger.e("yimi", "IndexActivity:onResume");
		// A value below 0 means no pending tab; after switching it is reset to -1, so each request
		// switches only once.
		if(AppState.pendingTabIndex >= 0){
			contentFragment.switchPage(AppState.pendingTabIndex);
			AppState.pendingTabIndex = -1;
		}
		
		// Runs after the tab switch, so both a pending tab and a protocol entity are handled on
		// the same resume.
		handleProtocolIntent();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.layout_main);
		AppState.registrationId = UmengRegistrar.getRegistrationId(getApplicationContext());
		
		// Layouts with no menu_frame view get one inflated as the behind view; otherwise an empty
		// View is set behind the content.
		if (findViewById(R.id.menu_frame) == null) {
			setBehindContentView(R.layout.menu_frame);
			getSlidingMenu().a(true);
			getSlidingMenu().m(1);
		} else {
			this.setBehindContentView(new View(e_3));
			getSlidingMenu().a(false);
			getSlidingMenu().m(2);
		}
		
		if (contentFragment == null) {
			contentFragment = new ContentFragment();
		}

		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, contentFragment).commit();

		// Fragment 左测弹出菜单
		FragmentLeftMenu fragmentLeftMenu = new FragmentLeftMenu();
		// Both branches above leave a menu_frame container, either in the main layout or in the
		// inflated behind view, for this transaction to fill.
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, fragmentLeftMenu).commit();

		// 滑动菜单设置项
		SlidingMenu menu = getSlidingMenu();
		menu.g(R.dimen.slidingmenu_offset);
		menu.g(false);
		menu.a(0.25f);
		menu.b(0.25f);
		menu.a(new SlidingMenu.OnOpenedListener() {
			@Override
			public void f() {
				// 设置menu打开时，content不点击
				contentFragment.setContentClickable(false);
				if (!AppState.keepLeftView){
					contentFragment.setCloseLeftView();
				}
			}
		});
		menu.b(new SlidingMenu.OnClosedListener() {
			@Override
			public void f() {
				// 设置menu关闭时，content可点击
				contentFragment.setContentClickable(true);
				contentFragment.setOpenLeftView();
			}
		});
	}
	
	public void selectContentPage(int index){
		contentFragment.switchPage(index);
	}
	 
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While this menu check returns true, every key, back included, returns false without
		// reaching the exit logic.
		if (getSlidingMenu().j()) {
			return false;
		}

		// 判断按键事件
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 间隔内再次按返回键则退出
			if (System.currentTimeMillis() - lastBackPressTime > backPressInterval) {
				lastBackPressTime = System.currentTimeMillis();
				ToastHelper.show(getApplicationContext(), "再按一次退出程序", 1000);
			} else { 
				UserPrefs.onAppExit();
				MyApplication.getInstance().exit();
				finish();
				LocationData.getInstance(getApplicationContext()).stop();
			}
		    return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
