package com.pelvano.dto;

import java.util.List;

/**
 * A list of jobs.
 */
public class JobItemResult {

	private List<JobItem> list;

	public List<JobItem> getList() {
		return list;
	}
}
