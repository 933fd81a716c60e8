/*
 * Closes the dialog and asks the express job detail screen to start resume editing for a result
 * with request code 1. It then records an analytics event and logs the event name.
 */
package com.pelvano.activity;

import android.app.AlertDialog;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.pelvano.util.Logger;

class DialogUpdateResumeClickListener implements View.OnClickListener {
    	
    	final Act_ExpressJobDetail detail;
    	final AlertDialog dialog;
    	
    	DialogUpdateResumeClickListener(Act_ExpressJobDetail detail, AlertDialog dialog) {
    		this.detail = detail;
    		this.dialog = dialog;
    	}
		
		@Override
		public void onClick(View v) {
			dialog.dismiss();
			detail.startUpdateResumeForResult(1);
			MobclickAgent.onEvent(detail.context, "expressdetail_update_resume");
			Logger.e("mobClickAgent", "expressdetail_update_resume");
		}
	}
