package com.pelvano.dto;

/**
 * A row of v1city in the school database (province or city).
 */
public class CityOrProvince {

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
