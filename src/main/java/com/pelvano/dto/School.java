/*
 * Plain data holder for one school: its id, its name and the id of the city it belongs to, each
 * with a getter and setter.
 */
package com.pelvano.dto;

/**
 * A row of v1school.
 */
public class School {

	private int id;
	private String name;
	private int cityId;// 所在城市id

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

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
}
