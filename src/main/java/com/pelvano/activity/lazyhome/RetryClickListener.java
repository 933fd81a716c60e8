/*
 * Click handler that goes back to the submit step by calling openSubmit on the LazyDetailActivity
 * held by its ApplyHandler.
 */
package com.pelvano.activity.lazyhome;

import android.view.View;
import android.view.View.OnClickListener;

class RetryClickListener implements OnClickListener
{
	final LazyDetailActivity.ApplyHandler parent;
	
	RetryClickListener(LazyDetailActivity.ApplyHandler parent)
	{
		this.parent=parent;
	}
	
	@Override
	public void onClick(View v)
	{
		parent.activity.openSubmit();
	}

}
