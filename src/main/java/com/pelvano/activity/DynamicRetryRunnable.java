package com.pelvano.activity;

/** 无网络时再次加载动态 */
class DynamicRetryRunnable implements Runnable {

	final ActDis_Dynamic activity;

	DynamicRetryRunnable(ActDis_Dynamic activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Repeats the last requested mode.
		activity.loadDynamics(activity.page);
	}
}
