package com.pelvano.dto;

/**
 * A points record of the student, a row of the points history.
 */
public class FractionResult {

	private int id;
	private int score;// 积分
	private String title;// 来源
	private int createTime;// 时间

	public int getId() {
		return id;
	}

	public int getScore() {
		return score;
	}

	public String getTitle() {
		return title;
	}

	public int getCreateTime() {
		return createTime;
	}
}
