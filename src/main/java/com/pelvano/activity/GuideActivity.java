/*
 * Shows a three-page swipeable introduction. The page views are inflated once in onCreate and
 * shared with GuidePagerAdapter, which adds and removes those same instances as the user swipes.
 * Tapping the third page records in SharedPreferences that the guide was seen, opens IndexActivity
 * and finishes this screen.
 */
package com.pelvano.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.pelvano.activity.index.IndexActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面,共三页
 */
@SuppressLint("InflateParams")
public class GuideActivity extends BaseActivity {

	/**
	 * Page name reported to analytics in onResume/onPause.
	 */
	private final String tag = "GuideActivity";
	private ArrayList<View> pageViews;
	private Context context;
	private ViewPager pager;
	private RelativeLayout rootLayout;

	/**
	 * 启动页进入引导页, mode 为入口 ("ENTER_ACTVITY")
	 */
	public static void actionStart(Context context, String mode) {
		context.startActivity(new Intent(context, GuideActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		LayoutInflater layoutInflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		// Pages are inflated without a parent, which the InflateParams suppression covers.
		pageViews.add(layoutInflater.inflate(R.layout.viewpager_page1, null));
		pageViews.add(layoutInflater.inflate(R.layout.viewpager_page2, null));
		LinearLayout viewpager_page3 = (LinearLayout) layoutInflater.inflate(R.layout.viewpager_page3, null);
		pageViews.add(viewpager_page3);
		// Only the third page gets a listener, so a tap anywhere on it ends the guide.
		viewpager_page3.setOnClickListener(new StartClickListener());
		rootLayout = (RelativeLayout) layoutInflater.inflate(R.layout.activity_guide, null);
		pager = (ViewPager) rootLayout.findViewById(R.id.guidePages);
		setContentView(rootLayout);

		pager.setAdapter(new GuidePagerAdapter(pageViews));
		pager.setOnPageChangeListener(new PageChangeListener());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		//结束对自定义页面的统计
		MobclickAgent.onPageEnd(tag);
		//页面退出去调用该函数
		MobclickAgent.onPause(context);
	}

	/**
	 * 记录引导页面已经被用户查看过，以后启动应用时不再跳转到这个页面
	 *
	 * @see SharedPreferences
	 */
	private void markGuideShown() {
		// Writes the string "false" under "guide_activity" in "my_pref". commit writes
		// synchronously, so the value is stored before IndexActivity starts.
		SharedPreferences preferences = getSharedPreferences("my_pref", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("guide_activity", "false");
		editor.commit();
	}

	/**
	 * 页面切换监听器
	 */
	class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int index) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * ViewPager适配器
	 */
	class GuidePagerAdapter extends PagerAdapter {
		/**
		 * The same list object as the activity's pageViews.
		 */
		private List<View> pages;

		public GuidePagerAdapter(List<View> views) {
			super();
			pages = views;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so an identity check is
			// enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adding an already-inflated view means a page must be removed in destroyItem before
			// it can be added again.
			container.addView(pages.get(position), 0);
			return pages.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object obj) {
			((ViewPager) container).removeView(pages.get(position));
		}
	}

	/**
	 * 初始化完成,进入应用主页
	 */
	private class StartClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// finish comes last so that pressing back from the index page does not return to the
			// guide.
			markGuideShown();
			startActivity(new Intent(GuideActivity.this,
			        IndexActivity.class));
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy.
		onRelease();
	}

	/**
	 * 重写父类方法, 界面退出时释放资源
	 */
	@Override
	public void onRelease() {
		super.onRelease();
		if (pageViews != null && pageViews.size() > 0) {
			for (int i = 0; i < pageViews.size(); i++) {
				View v = pageViews.get(i);
			}
			// Drops the activity's reference to the page list; the adapter keeps its own
			// reference.
			pageViews = null;
		}
	}
}
