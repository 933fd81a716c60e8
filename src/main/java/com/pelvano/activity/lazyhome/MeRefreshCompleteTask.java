/*
 * Runnable that ends LazyMeFragment's pull-to-refresh indicator, and skips the call if the list
 * view is null when it runs.
 */
package com.pelvano.activity.lazyhome;

class MeRefreshCompleteTask implements Runnable
{
	final LazyMeFragment fragment;
	MeRefreshCompleteTask(LazyMeFragment fragment)
	{
		this.fragment=fragment;
	}
	
	@Override
	public void run()
	{
		if(fragment.listView!=null)
			fragment.listView.onRefreshComplete();
	}
}
