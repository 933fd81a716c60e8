/*
 * Ends the refresh indicator on the pull-to-refresh list of Act_MyRedPaper when run.
 */
package com.pelvano.activity;

/** 结束下拉 / 上拉刷新 */
class FinishLoadTask implements Runnable {

	final Act_MyRedPaper activity;

	FinishLoadTask(Act_MyRedPaper activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.listView.onRefreshComplete();
	}
}
