package com.pelvano.dto;

/**
 * A job in a list (part-time, type 1, or express, type 2).
 */
public class JobItem {

	private int id;// 职位id
	private int type;// 1：兼职 2：快招
	private String name;// 职位名
	private String corpLogo;// 公司logo
	private int jobtypeId;// 职位类型id
	private int pay;// 薪酬
	private int payUnit;// 薪酬单位
	private int startTime;// 开始时间
	private int endTime;// 结束时间
	private int oddNum;// 剩余人数
	private int areaId;// 工作区域id，0为全城
	private int isRecommend;// 是否推荐 1：是
	private int isElite;// 是否精选 1：是
	private int redpaper;// 红包
	private double lat;// 纬度
	private double lon;// 经度
	private String address;// 工作地址

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getCorpLogo() {
		return corpLogo;
	}

	public int getJobtypeId() {
		return jobtypeId;
	}

	public int getPay() {
		return pay;
	}

	public int getPayUnit() {
		return payUnit;
	}

	public int getStartTime() {
		return startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public int getOddNum() {
		return oddNum;
	}

	public int getAreaId() {
		return areaId;
	}

	public int getIsRecommend() {
		return isRecommend;
	}

	public int getIsElite() {
		return isElite;
	}

	public int getRedpaper() {
		return redpaper;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public String getAddress() {
		return address;
	}
}
