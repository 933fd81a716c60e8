/*
 * Runnable that ends LazyHomeActivity's pull-to-refresh indicator, and skips the call if the list
 * view is null when it runs.
 */
package com.pelvano.activity.lazyhome;

class RefreshCompleteTask implements Runnable
{
	final LazyHomeActivity activity;
	
	RefreshCompleteTask(LazyHomeActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void run()
	{
		if(activity.listView!=null)
			activity.listView.onRefreshComplete();
	}
}
