package com.pelvano.dto;

/**
 * A red packet (coupon) of the student, a row of the red-packet list.
 */
public class StuRedPaper {

	private int id;
	private String title;// 名称
	private int amount;// 金额（元）
	private int startTime;// 生效时间
	private int endTime;// 过期时间

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getAmount() {
		return amount;
	}

	public int getStartTime() {
		return startTime;
	}

	public int getEndTime() {
		return endTime;
	}
}
