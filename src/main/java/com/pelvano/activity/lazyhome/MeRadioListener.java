/*
 * Works in the opposite direction to MePageChangeListener: checking a tab refreshes its page,
 * moves the pager there and marks the tab as selected.
 */
package com.pelvano.activity.lazyhome;

import android.widget.RadioGroup;

import com.pelvano.activity.R;

class MeRadioListener implements RadioGroup.OnCheckedChangeListener
{
	final LazyMeActivity activity;
	
	MeRadioListener(LazyMeActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Any id other than the three tab buttons leaves the pager and tabs unchanged.
		switch(checkedId)
		{
			case R.id.rb_all:
				activity.pagerAdapter.refreshPage(0);
				activity.pager.setCurrentItem(0);
				// setSelected sets the view's selected state, which is separate from the checked
				// state the group has already applied.
				activity.allTab.setSelected(true);
				break;
			case R.id.rb_ing:
				activity.pagerAdapter.refreshPage(1);
				activity.pager.setCurrentItem(1);
				activity.ingTab.setSelected(true);
				break;
			case R.id.rb_ed:
				activity.pagerAdapter.refreshPage(2);
				activity.pager.setCurrentItem(2);
				activity.doneTab.setSelected(true);
				break;
		}
	}
}
