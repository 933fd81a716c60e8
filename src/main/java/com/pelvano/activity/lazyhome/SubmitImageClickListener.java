/*
 * Opens a full-screen view of a tapped sample photo in LazySubmitActivity: the single-image viewer
 * when samplePhotos has one entry, otherwise the multi-image viewer starting at the tapped index.
 */
package com.pelvano.activity.lazyhome;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class SubmitImageClickListener implements OnClickListener
{
	final String url;
	final LazySubmitActivity activity;
	final int position;
	
	SubmitImageClickListener(LazySubmitActivity activity, String url, int position)
	{
		this.activity=activity;
		this.url=url;
		this.position=position;
		
	}
	@Override
	public void onClick(View view)
	{
		// samplePhotos is read when the tap happens; with four photos and position 2, the viewer
		// gets all four and opens on the third.
		if(activity.samplePhotos.length==1)
		{
			Intent intent=new Intent(activity, ShowBigImageActivity.class);
			intent.putExtra("big", url);
			activity.startActivity(intent);
		}
		else
		{
			Intent intent=new Intent(activity, ShowBigActivity.class);
			intent.putExtra("position",position);
			intent.putExtra("huge", activity.samplePhotos);
			activity.startActivity(intent);
		}
	}
}
