/*
 * Routes the home screen's "me" button: a nonzero stored user id counts as logged in and opens
 * LazyMeActivity directly, otherwise LoginActivity opens with a return target.
 */
package com.pelvano.activity.lazyhome;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.pelvano.reg.LoginActivity;
import com.pelvano.util.AppPrefs;

class LazyHomeMeClickListener implements OnClickListener
{
	final LazyHomeActivity activity;

	LazyHomeMeClickListener(LazyHomeActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v)
	{
		if(AppPrefs.getUserId() != 0)
			activity.startActivity(new Intent(activity,LazyMeActivity.class));
		else
		{
			Intent intent=new Intent(activity,LoginActivity.class);
			intent.putExtra("returnActivity", "lazyhome.LazyMeActivity.class");
			// Starting it for result code 2 sends the login outcome back to LazyHomeActivity's
			// onActivityResult.
			activity.startActivityForResult(intent,2);
		}
	}
}
