/*
 * Keeps LazyMeActivity's tab radio buttons in step with its pager: each page selection refreshes
 * that page's content and then checks the matching tab.
 */
package com.pelvano.activity.lazyhome;

import android.support.v4.view.ViewPager;

class MePageChangeListener implements ViewPager.OnPageChangeListener
{
	final LazyMeActivity activity;
	
	MePageChangeListener(LazyMeActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2){}

	@Override
	public void onPageSelected(int position)
	{
		activity.pagerAdapter.refreshPage(position);
		// Only positions 0 to 2 have tabs; any other position is refreshed without changing the
		// checked tab.
		if(position==0)
		{
			activity.allTab.setChecked(true);
		}
		else if(position==1)
			activity.ingTab.setChecked(true);
		else if(position==2)
			activity.doneTab.setChecked(true);
	}

	@Override
	public void onPageScrollStateChanged(int arg0){}
}
