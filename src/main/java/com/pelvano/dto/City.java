package com.pelvano.dto;

import com.pelvano.util.AppPrefs;

import java.io.Serializable;

/**
 * A city. Serializable because AppPrefs stores the chosen city in serialized form.
 */
public class City implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;// 城市id
	private String name;// 城市名
	private String letter;// 拼音首字母
	private int isExpress;// 是否开通快招 1：是 0：否

	/**
	 * Whether the saved city has express jobs; false when no city is saved.
	 */
	public static boolean isExpress() {
		City city = AppPrefs.getCity();
		return city != null && city.getIsExpress() == 1;
	}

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

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public int getIsExpress() {
		return isExpress;
	}
}
