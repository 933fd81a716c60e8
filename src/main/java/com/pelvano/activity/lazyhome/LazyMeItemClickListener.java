/*
 * Opens LazyDetailActivity for a tapped row in LazyMeFragment's list, passing the row's job id and
 * the row's own status instead of a fixed value.
 */
package com.pelvano.activity.lazyhome;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class LazyMeItemClickListener implements OnItemClickListener
{
	final LazyMeFragment fragment;
	
	LazyMeItemClickListener(LazyMeFragment fragment)
	{
		this.fragment=fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent=new Intent(fragment.getActivity(), LazyDetailActivity.class);
		// Header views shift positions, so the header count is subtracted before indexing items;
		// with one header, position 1 reads items.get(0).
		intent.putExtra("id", fragment.items.get(position-fragment.listView.getRefreshableView().getHeaderViewsCount()).jobId);
		intent.putExtra("status", fragment.items.get(position-fragment.listView.getRefreshableView().getHeaderViewsCount()).status);
		fragment.startActivity(intent);
	}
}
