/*
 * Plain data holder for one grade: an int id and a name, each with a getter and setter.
 */
package com.pelvano.dto;

/**
 * A row of v1stugrade.
 */
public class StuGrade {

	private int id;
	private String name;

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
}
