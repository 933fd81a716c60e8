/*
 * Opens a full-screen view of a tapped detail photo: the single-image viewer when
 * LazyDetailActivity holds exactly one photo URL, otherwise the multi-image viewer starting at the
 * tapped index.
 */
package com.pelvano.activity.lazyhome;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class ImageClickListener implements OnClickListener
{
	final LazyDetailActivity activity;
	final String url;
	final int position;
	
	ImageClickListener(LazyDetailActivity activity, String url, int position)
	{
		this.activity=activity;
		this.url=url;
		this.position=position;
	}
	
	@Override
	public void onClick(View v)
	{
		// photoUrls is read when the tap happens, not when the listener is built; with three URLs
		// and position 1, the viewer gets all three and opens on the second.
		if(activity.photoUrls.length==1)
		{
			Intent intent=new Intent(activity, ShowBigImageActivity.class);
			intent.putExtra("big", url);
			activity.startActivity(intent);
		}
		else
		{
			Intent intent=new Intent(activity, ShowBigActivity.class);
			intent.putExtra("position",position);
			intent.putExtra("huge", activity.photoUrls);
			activity.startActivity(intent);
		}
	}
}
