package com.pelvano.dto;

import java.util.List;

/**
 * The city list: all cities and the hot ones.
 */
public class CityResult {

	private List<City> citys;// 全部城市
	private List<City> hot;// 热门城市

	public List<City> getCitys() {
		return citys;
	}

	public List<City> getHot() {
		return hot;
	}
}
