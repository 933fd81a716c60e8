/*
 * Main screen with a bottom bar of four TabBarButton tabs inside a RadioGroup. onCreate gives each
 * tab its focused and normal icons, attaches TabCheckListener, then checks home. TabCheckListener
 * records each tab change as an analytics event and a log line. While the activity is resumed,
 * other code can select a tab by broadcasting CHANGE_TAB_ACTION with an index in
 * CURRENT_TAB_EXTRA. showActivity fills the content area with the window of a child activity
 * started by the local activity manager.
 */
package com.pelvano.frag;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;
import com.pelvano.activity.R;
import com.pelvano.util.Logger;

/**
 * 主页面，包含底部导航Tab
 * */

@SuppressWarnings("deprecation")
public class ScrollableTabActivity extends ActivityGroup {

	/**
	 * Senders of this action put the target tab index under CURRENT_TAB_EXTRA.
	 */
	public static String CHANGE_TAB_ACTION = "com.pelvano.changeTab";

	public static String CURRENT_TAB_EXTRA = "current_tab_index";

	/**
	 * 内容显示区域
	 */
	private FrameLayout contentContainer;

	private MyRadioGroup tabGroup;

	/**
	 * 接收Tab切换广播
	 */

	private ChangeTabBroadcastReceiver tabChangeReceiver;

	protected TabBarButton homeButton;
	protected TabBarButton jobButton;
	protected TabBarButton expressButton;
	protected TabBarButton mineButton;

	/**
	 * Passed to both MobclickAgent.onPageStart and onPageEnd, so the start and end calls for this
	 * page use the same name.
	 */
	private final String pageName = "MainFrameActivity";


	/**
	 * 主界面
	 * */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_tab);
		contentContainer =  findViewById(R.id.fl_content_view);

		tabGroup = findViewById(R.id.bottomMenu);

		homeButton =findViewById(R.id.rbtn_home);
		jobButton =  findViewById(R.id.rbtn_job);
		expressButton =  findViewById(R.id.rbtn_express);
		mineButton =  findViewById(R.id.rbtn_mine);

		homeButton.setIcons( "", R.drawable.menu_home_focus , R.drawable.menu_home );
		expressButton.setIcons( "", R.drawable.menu_baosong_focus , R.drawable.menu_baosong );
		jobButton.setIcons( "", R.drawable.menu_jianzhi_focus , R.drawable.menu_jianzhi );
		mineButton.setIcons( "", R.drawable.menu_me_focus , R.drawable.menu_me );
		// The listener is attached before home is checked, so this first check also fires it.
		// checkListener is already set here because field initializers run before onCreate.
		tabGroup.setOnCheckedChangeListener(checkListener);
		homeButton.setChecked(true);

	}

	/**
	 * 页面加载处理
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName); // 统计页面
		MobclickAgent.onResume(this); // 统计时长

		/**
		 * 接收跳转侦听
		 */
		IntentFilter filter = new IntentFilter(CHANGE_TAB_ACTION);
		// A new receiver is registered on each resume and removed in onPause, so tab broadcasts
		// are only handled while the activity is in the foreground. These two calls must stay
		// paired, since unregistering a receiver that is not registered throws.
		tabChangeReceiver = new ChangeTabBroadcastReceiver();
		registerReceiver(tabChangeReceiver, filter);
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(tabChangeReceiver);
		MobclickAgent.onPageEnd(pageName); // 统计页面
		MobclickAgent.onPause(this);  // 友盟
	}

	private void showActivity(String tag, Intent intent) {
		// Old content is removed first so only one child window is shown. The tag names the child
		// activity in the local activity manager.
		contentContainer.removeAllViews();
		Window subActivity = getLocalActivityManager().startActivity(tag,
				intent);
		View decorView = subActivity.getDecorView();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		contentContainer.addView(decorView, params);
	}

	/**
	 * 处理Tab切换的广播
	 */
	public class ChangeTabBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra defaults to 0 and selects home. Indices outside 0 to 3 change
			// nothing. Checking a button goes through the group, so TabCheckListener fires just as
			// it does for a tap.
			int tabId = intent.getIntExtra(CURRENT_TAB_EXTRA, 0);
			switch (tabId) {
				case 0 :
					homeButton.setChecked(true);
					break;
				case 1 :
					expressButton.setChecked(true);
					break;
				case 2 :
					jobButton.setChecked(true);
					break;
				case 3 :
					mineButton.setChecked(true);
					break;
			}
		}
	}

	private TabCheckListener checkListener = new TabCheckListener();

	/**
	 * tab点击，统计标签
	 */
	class TabCheckListener implements RadioGroup.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
			// Only records which tab became checked. Ids other than the four tab buttons are
			// ignored.
			switch (checkId){
				case R.id.rbtn_home:
					MobclickAgent.onEvent(getApplicationContext(),"tab_home");
					Logger.e("mobClickAgent","tab_home");
					break;
				case R.id.rbtn_express:
					MobclickAgent.onEvent(getApplicationContext(),"tab_express");
					Logger.e("mobClickAgent","tab_express");
					break;
				case R.id.rbtn_job:
					MobclickAgent.onEvent(getApplicationContext(),"tab_job");
					Logger.e("mobClickAgent","tab_job");
					break;
				case R.id.rbtn_mine:
					MobclickAgent.onEvent(getApplicationContext(),"tab_mine");
					Logger.e("mobClickAgent","tab_mine");
					break;
			}
		}

	}

}
