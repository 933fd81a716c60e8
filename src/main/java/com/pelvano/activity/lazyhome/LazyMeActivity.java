/*
 * Shows the user's own tasks in a ViewPager with three radio tabs. initViews sets up the pager
 * adapter, refreshes page 0 and only then binds listeners. MePageChangeListener and
 * MeRadioListener get this activity so they can keep the tabs and pages in step.
 */
package com.pelvano.activity.lazyhome;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.R;
import com.pelvano.activity.index.TitleBar;
import com.pelvano.adapter.LazyPagerAdapter;
import com.pelvano.dialog.LoadingDialog;

/**
 * 我的兼职
 */
public class LazyMeActivity extends BaseActivity {
	ViewPager pager; //存放所有往页面的容器
	LazyPagerAdapter pagerAdapter;; //页面管理的管理器
	private RadioGroup tabGroup; //切换任务管理区域的分组框
	RadioButton allTab,ingTab,doneTab;
	private LoadingDialog loadingDialog; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lazyhome_me);
		initViews();
	}
	
	/**
	 *	控件查找
	 */
	private void initViews() {
		titleBar = new TitleBar(activity);
		titleBar.showTitle()
				.setLeftVisible(true)
				.setTitle("我的任务");
		
		pager=(ViewPager) findViewById(R.id.viewPage_wallets);
		
		allTab=(RadioButton) findViewById(R.id.rb_all);
		ingTab=(RadioButton) findViewById(R.id.rb_ing);
		doneTab=(RadioButton) findViewById(R.id.rb_ed);
		
		tabGroup=(RadioGroup) findViewById(R.id.rg_wallets);
		loadingDialog=new LoadingDialog(activity);
		pagerAdapter=new LazyPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		// A limit of 3 keeps the pages next to the current one alive rather than recreating them
		// on each swipe.
		pager.setOffscreenPageLimit(3);
		// Page 0 is refreshed before the listeners are bound, so it loads without any tab change.
		pagerAdapter.refreshPage(0);
		bindListeners();
	}
	
	
	
	/**
	 * 绑定action事件
	 */
	private void bindListeners() {
		pager.setOnPageChangeListener(new MePageChangeListener(this));
		tabGroup.setOnCheckedChangeListener(new MeRadioListener(this));
	}
}
