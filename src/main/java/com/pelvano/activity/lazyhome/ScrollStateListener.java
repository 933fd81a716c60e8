/*
 * Shows LazyHomeActivity's return-to-top button only while the list is scrolled past its first
 * row, and checks this each time scrolling stops or a fling begins.
 */
package com.pelvano.activity.lazyhome;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

class ScrollStateListener implements OnScrollListener
{
	final LazyHomeActivity activity;
	final ListView listView;

	ScrollStateListener(LazyHomeActivity activity, ListView listView)
	{
		this.activity=activity;
		this.listView=listView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		switch(scrollState)
		{
			// The touch-scroll state is not handled, so visibility changes when a drag becomes a
			// fling or comes to rest, not during the drag itself.
			case OnScrollListener.SCROLL_STATE_IDLE:
			case OnScrollListener.SCROLL_STATE_FLING:
				// A first visible position of 0 means the top row is already on screen, so the
				// button is hidden.
				if(listView.getFirstVisiblePosition()==0)
					activity.returnTopView.setVisibility(View.GONE);
				else
					activity.returnTopView.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}
}
