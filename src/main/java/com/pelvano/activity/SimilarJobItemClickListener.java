/*
 * Opens the detail screen for a tapped similar job: type 1 goes to the part-time detail, and all
 * other types to the express detail.
 */
package com.pelvano.activity;

import android.view.View;
import android.widget.AdapterView;

import com.pelvano.dto.SimilarJob;

import java.util.List;

class SimilarJobItemClickListener implements AdapterView.OnItemClickListener{
			
    	final Act_ExpressJobDetail detail;
    	final List jobs;
    	
    	SimilarJobItemClickListener(Act_ExpressJobDetail detail, List jobs) {
    		this.detail = detail;
    		this.jobs = jobs;
    	}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
			// The position indexes jobs with no header offset, so the list view must not have
			// header rows.
			SimilarJob job = (SimilarJob) this.jobs.get(arg2);
			
			if (job.getType() == 1) {
				Act_PtJobDetail.start(detail.activity, job.getId());
			} else {
				Act_ExpressJobDetail.start(detail.activity, job.getId());
			}
		}
	}
