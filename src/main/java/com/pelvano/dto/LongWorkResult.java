package com.pelvano.dto;

/**
 * A long-term job sign-up.
 */
public class LongWorkResult {

	private int id;// 报名id
	private int jobId;// 职位id

	public int getId() {
		return id;
	}

	public int getJobId() {
		return jobId;
	}
}
