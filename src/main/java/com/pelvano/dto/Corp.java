/*
 * Holds one company's details, each field read through a getter and none set within the class.
 */
package com.pelvano.dto;

/**
 * A company.
 */
public class Corp {

	private int id;// 公司id
	private String name;// 公司名
	private String address;// 地址
	private String intro;// 简介
	private String logoscale;// logo
	/**
	 * Industry, property and size are stored as int ids, not names; the dictcache classes' put
	 * keeps only ids above 0.
	 */
	private int industryId;// 行业id
	private int propertyId;// 性质id
	private int sizeId;// 规模id

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getIntro() {
		return intro;
	}

	public String getLogoscale() {
		return logoscale;
	}

	public int getIndustryId() {
		return industryId;
	}

	public int getPropertyId() {
		return propertyId;
	}

	public int getSizeId() {
		return sizeId;
	}
}
