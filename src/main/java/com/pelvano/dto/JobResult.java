package com.pelvano.dto;

/**
 * A job in an older list.
 */
public class JobResult {

	private int id;// 职位id

	public int getId() {
		return id;
	}
}
