/*
 * Pairs a date id with its job date as two plain ints, with no validation.
 */
package com.pelvano.dto;

/**
 * 职位报名日期
 * 
 */
public class JobRegiDate {

	private int id; // 日期id
	private int jobDate; // 日期格式

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getJobDate() {
		return jobDate;
	}

	public void setJobDate(int jobDate) {
		this.jobDate = jobDate;
	}

}
