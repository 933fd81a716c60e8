/*
 * Jumps LazyHomeActivity's list back to its first row and hides the return-to-top button right
 * away, without waiting for ScrollStateListener.
 */
package com.pelvano.activity.lazyhome;

import android.view.View;
import android.view.View.OnClickListener;

class ScrollTopClickListener implements OnClickListener
{
	final LazyHomeActivity activity;
	
	ScrollTopClickListener(LazyHomeActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onClick(View v)
	{
		activity.returnTopView.setVisibility(View.GONE);
		activity.listView.getRefreshableView().setSelection(0);
	}
}
