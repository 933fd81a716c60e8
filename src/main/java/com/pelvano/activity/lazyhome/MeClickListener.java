/*
 * Applies the same login check as the home "me" button, reached through an ApplyHandler of
 * LazyDetailActivity: a nonzero user id opens LazyMeActivity, otherwise LoginActivity starts with
 * a return target.
 */
package com.pelvano.activity.lazyhome;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.pelvano.reg.LoginActivity;
import com.pelvano.util.AppPrefs;

class MeClickListener implements OnClickListener
{
	final LazyDetailActivity.ApplyHandler parent;
	
	MeClickListener(LazyDetailActivity.ApplyHandler parent)
	{
		this.parent=parent;
	}
	
	@Override
	public void onClick(View v)
	{
		if(AppPrefs.getUserId() != 0)
		{
			parent.activity.startActivity(new Intent(parent.activity,LazyMeActivity.class));
		}
		else
		{
			Intent intent=new Intent(parent.activity,LoginActivity.class);
			intent.putExtra("returnActivity", "lazyhome.LazyMeActivity.class");
			// The result for code 2 comes back to the handler's activity, not to the handler
			// itself.
			parent.activity.startActivityForResult(intent,2);
		}
	}
}
