/*
 * Copies each new rating bar value into Act_WorkEvaluate.rating, for user and programmatic changes
 * alike, so the page sends the latest score.
 */
package com.pelvano.activity;

import android.widget.RatingBar;

/** 评分变化时记下分数, 提交时发送 */
class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

	final Act_WorkEvaluate activity;

	RatingChangeListener(Act_WorkEvaluate activity) {
		this.activity = activity;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		activity.rating = rating;
	}
}
