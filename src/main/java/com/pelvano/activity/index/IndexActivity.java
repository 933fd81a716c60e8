/*
 * Main screen that puts ContentFragment above a FragmentLeftMenu in a sliding menu with parallax
 * scaling. Each resume first applies a tab index left in AppState, then routes any protocol entity
 * carried in the intent extra. onNewIntent only copies a new entity into the current intent,
 * leaving onResume to route it. The back key needs two presses within 1500 ms to quit the app.
 */
package com.pelvano.activity.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.pelvano.activity.BaseActivity;
import com.umeng.message.UmengRegistrar;
import com.pelvano.activity.MyApplication;
import com.pelvano.activity.R;
import com.pelvano.activity.location.LocationService;
import com.pelvano.protocol.ProtocolRouter;
import com.pelvano.protocol.YimiProtocolEntity;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.AppState;
import com.pelvano.util.Logger;
import com.pelvano.util.ToastHelper;

//主页
public class IndexActivity extends BaseActivity{

	/**
	 * Intent extra key for a parcelable YimiProtocolEntity to route once the screen resumes.
	 */
	public static final String EXTRA_PROTOCOL = "intent_extra";

	private ContentFragment contentFragment;
	/**
	 * Starting at 0 makes the first back press always fall outside the interval, so it shows the
	 * toast instead of exiting.
	 */
	private long lastBackPressTime = 0;
	private long backPressInterval = 1500;
	
	public static void launch(Context context){
		Intent i = new Intent(context, IndexActivity.class);
		context.startActivity(i);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		Logger.e("yimi", "IndexActivity onNewIntent");
		super.onNewIntent(intent);

		// The current intent is kept and only the extra is copied into it. The onResume after
		// onNewIntent then finds and routes it.
		YimiProtocolEntity pe = (YimiProtocolEntity)intent.getParcelableExtra(EXTRA_PROTOCOL);
		if(pe != null){
			getIntent().putExtra(EXTRA_PROTOCOL, pe);
		}
	}
	
	private void handleLaunchIntent() {
		if(getIntent() == null){
			return;
		}
		
		YimiProtocolEntity pe = (YimiProtocolEntity)getIntent().getParcelableExtra(EXTRA_PROTOCOL);
		if(pe == null){
			return ;
		}
		// Removed before routing so that a later resume does not route the same entity again.
		getIntent().removeExtra(EXTRA_PROTOCOL);
		ProtocolRouter.route(this, pe);
	}

	@Override
	public void onResume(){
		super.onResume();
		Logger.e("yimi", "IndexActivity:onResume");
		
		// A pending index of 0 or more is applied once, then reset to -1 so later resumes do not
		// switch tabs again.
		if(AppState.pendingTabIndex >= 0){
			contentFragment.showFragment(AppState.pendingTabIndex);
			AppState.pendingTabIndex = -1;
		}
		
		// Runs after the tab switch, so routing starts from the selected tab.
		handleLaunchIntent();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().setIndexActivity(this);

		setContentView(R.layout.layout_main);
		//友盟RegistrationID/唯一标识码
		AppState.registrationId = UmengRegistrar.getRegistrationId(getApplicationContext());
		
		// set the Behind View
		if (findViewById(R.id.menu_frame) == null) {
			// If the main layout has no menu_frame, it comes from the behind layout and sliding is
			// on. Otherwise an empty behind view is used and sliding is off. Either way menu_frame
			// exists for the transaction below.
			setBehindContentView(R.layout.menu_frame);
			getSlidingMenu().setSlidingEnabled(true);
			// customize the SlidingMenu
			getSlidingMenu().setTouchModeAbove(1);
		} else {
			View v = new View(this);
			setBehindContentView(v);
			getSlidingMenu().setSlidingEnabled(false);
			getSlidingMenu().setTouchModeAbove(2);
		}
		
		// The field is null on every fresh onCreate, so a new ContentFragment is created and
		// replaces any previous one in content_frame.
		if(contentFragment == null){
			contentFragment = new ContentFragment();
		}
		// set the Above Fragment
		getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.content_frame, contentFragment)
		.commit();
		
		// set the Behind Fragment
		getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.menu_frame, new FragmentLeftMenu())
		.commit();
		
		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		// The behind offset comes from a dimension resource, which sets how much of the content
		// stays visible when the menu is open.
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeEnabled(false);//关闭忽闪动画（黑色）
		
		
		
		// set the Sliding Animation        视差动画
		sm.setBehindScrollScale(0.25f); //视差流程速度(0—1)
		sm.setFadeDegree(0.25f);  //菜单频闪百分比(0-1)
		// Both transformers scale by a quarter of percentOpen, in opposite directions, giving the
		// zoom effect between menu and content.
		sm.setBehindCanvasTransformer(new BehindCanvasTransformer(this));
		sm.setAboveCanvasTransformer(new AboveCanvasTransformer(this));
		
	}
	
	/**
	 * Passes the index straight to ContentFragment. The fragment must already exist, which it does
	 * after onCreate.
	 */
	public void selectTab(int index) {
		contentFragment.showFragment(index);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the menu is open every key returns false, so back cannot trigger the exit logic.
		if(getSlidingMenu().isMenuShowing()) return false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// For example, presses at t and t+1000 ms exit, while presses at t and t+2000 ms only
			// show the toast again and restart the window.
			if (System.currentTimeMillis() - lastBackPressTime > backPressInterval) {
				lastBackPressTime = System.currentTimeMillis();
				ToastHelper.show(getApplicationContext(), "再按一次退出程序", 1000);
			}else{
				// Exit clears sort preferences, finishes all tracked activities and this one, then
				// stops the location service.
				AppPrefs.clearSortPrefs();
				MyApplication.getInstance().finishAll();
				finish();
				LocationService.getInstance(getApplicationContext()).stop();
			}
			return true;
		}
		// Back is consumed above; other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

}
