/*
 * Ends the refresh state of the Act_MyPtJob list, doing nothing while that view is still null.
 */
package com.pelvano.activity.my;

class JobRefreshRunnable implements Runnable {

	final Act_MyPtJob job;
	
	JobRefreshRunnable(Act_MyPtJob job) {
		this.job = job;
	}
	
	@Override
	public void run() {
		if (job.listView != null) {
			job.listView.onRefreshComplete();
		}
	}
}
