package com.pelvano.dto;

/**
 * A job type with its checked flag, for the job-interest grid.
 */
public class HobbyJobTypeItem {

	private int id;
	private String name;
	private int isChecked;// 是否选中 1：是 0：否

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(int isChecked) {
		this.isChecked = isChecked;
	}
}
