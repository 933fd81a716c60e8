/*
 * Full-screen image viewer that pages through a pipe-separated list of image paths taken from the
 * intent. setupWindow makes the window full screen, keeps the screen on and stretches the root
 * layout to screen width. setupImages builds one network image view per path, feeds them to
 * ImagePagerAdapter and adds one indicator per image. PageChangeListener keeps only the current
 * page's indicator visible, and tapping any image closes the screen.
 */
package com.pelvano.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelvano.util.ServerConfig;
import com.pelvano.util.ScreenUtil;
import com.pelvano.view.YimiNetWorkImageView;

import java.util.ArrayList;
import java.util.List;

public class Act_EnviromentImage extends Activity {
	
	private LinearLayout indicatorLayout;
	private ViewPager pager;
	/**
	 * One indicator per page, in page order; the tag on each holds its page index.
	 */
	private List<ImageView> indicators;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_enviroment_img);
		setupWindow();
		String imgUrl = getIntent().getStringExtra("imgUrl");
		setupImages(imgUrl);
	}


	
	private void setupWindow() {
		Window win = getWindow();
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		win.setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
		        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.layout);
		int screenWidth = ScreenUtil.getScreenWidth();
		// The cast requires the layout's parent to be a FrameLayout.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)layout.getLayoutParams();
		lp.width = screenWidth;
		layout.setLayoutParams(lp);
	}

	private void setupImages(String imgUrl) {
		// The pipe is escaped because split takes a regular expression; "a.jpg|b.jpg" gives two
		// paths.
		String array[] = imgUrl.split("\\|");
		int screenWidth = ScreenUtil.getScreenWidth();
		// The pager and each image share this height, taken from ScreenUtil.getScaledWidth with a
		// 3/4 factor, together with the full screen width.
		float screenHeight = ScreenUtil.getScaledWidth(3/4f);
		pager = (ViewPager)findViewById(R.id.viewpager);
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(ScreenUtil.getScreenWidth(), ((int) screenHeight));
		rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		pager.setLayoutParams(rlParams);
		indicatorLayout = (LinearLayout)findViewById(R.id.bottomLayout);
		
		ArrayList<ImageView> imgs = new ArrayList<ImageView>();
		for(int i=0; i<array.length; i++){
			YimiNetWorkImageView imageView = new YimiNetWorkImageView(getApplicationContext());  
			imageView.setDefaultImageEnabled(false);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(), ((int) screenHeight));
			String partUrl = array[i];
			// Each view starts hidden, and its URL is the CDN base followed by the relative path.
			imageView.setVisibility(View.INVISIBLE);
			String url = ServerConfig.cdnUrl+partUrl;
			
			imageView.setImageUrl(url, url);
			imageView.setLayoutParams(lp);
			// Tapping any image finishes the activity.
			imageView.setOnClickListener(new CloseClickListener());
			imgs.add(imageView);
		}        
		
		pager.setAdapter(new ImagePagerAdapter(imgs));  
		pager.setOnPageChangeListener(new PageChangeListener());
		
		int pagerWith = screenWidth;
		// Each indicator gets an equal share of the screen width; with 1080 pixels and 3 images,
		// each is 360 wide.
		int imgWith = pagerWith/imgs.size();
		indicators = new ArrayList<ImageView>();
		LayoutInflater inflater = LayoutInflater.from(this);
		for(int i=0; i<imgs.size(); i++){
			ImageView imageView = (ImageView)inflater.inflate(R.layout.line_imageview, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWith, LinearLayout.LayoutParams.MATCH_PARENT);
			params.weight = 1;
			imageView.setLayoutParams(params);
			// Only the first indicator starts visible, matching page 0 shown on open.
			if(i==0){
				imageView.setVisibility(View.VISIBLE);
			}else{
				imageView.setVisibility(View.INVISIBLE);
			}
			imageView.setTag(i);
			indicatorLayout.addView(imageView, i);
			indicators.add(imageView);
		}
	}
	
	class PageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			int count = indicatorLayout.getChildCount();
			for(int i=0; i<count; i++){
				ImageView view = (ImageView)indicatorLayout.getChildAt(i);
				// Matches on the stored page index tag rather than the child position.
				int childIndex = (Integer)view.getTag();
				if(childIndex == arg0){
					view.setVisibility(View.VISIBLE);
				}else{
					view.setVisibility(View.INVISIBLE);
				}
			}
			// Requests a redraw of the indicator row after the visibility changes.
			indicatorLayout.postInvalidate();
		}
		
	}
	
	class ImagePagerAdapter extends PagerAdapter{
		
		private List<ImageView> views;

		public ImagePagerAdapter(ArrayList<ImageView> imgs) {
			views = imgs;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are keyed by the view itself, since instantiateItem returns the view it adds.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position){
			// A view can have only one parent, so destroyItem must remove a page before the pager
			// adds it again.
			container.addView(views.get(position), 0);
			return views.get(position);
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(views.get(position));
		}
		
	}
	

	private class CloseClickListener implements  View.OnClickListener{

		@Override
		public void onClick(View v) {
			finish();
		}
		
	}
	
}
