package com.pelvano.dto;

/**
 * The student's points and check-in state.
 */
public class ScoreResult {

	private int score;// 积分
	private int checkin;// 今日是否已签到 1：是

	public int getScore() {
		return score;
	}

	public int getCheckin() {
		return checkin;
	}
}
