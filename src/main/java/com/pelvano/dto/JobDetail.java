/*
 * Holds one part-time job's details as read-only fields, each read through a getter, with nothing
 * set inside the class.
 */
package com.pelvano.dto;

/**
 * A part-time job.
 */
public class JobDetail {

	private int id;// 职位id
	private String name;// 职位名
	private int corpId;// 公司id
	private String corpName;// 公司名
	private String address;// 工作地址
	/**
	 * Because 0 means the whole city and not one district, any lookup by this id has to handle
	 * that case apart.
	 */
	private int areaId;// 工作区域id，0为全城
	private double lat;// 纬度
	private double lon;// 经度
	/**
	 * pay is a float while the coordinates are doubles, so printed pay values can show float
	 * rounding.
	 */
	private float pay;// 薪酬
	private int payUnit;// 薪酬单位
	private int jobsettletypeId;// 结算方式id
	private int startTime;// 开始时间
	private int endTime;// 结束时间
	/**
	 * count minus regiNum gives the places still open; for example, 10 minus 7 leaves 3. Nothing
	 * here keeps regiNum at or below count.
	 */
	private int count;// 招聘人数
	private int regiNum;// 已报名人数
	private int sex;// 性别要求
	private int grade;// 年级要求
	private int height;// 身高要求
	private int minAge;// 最小年龄
	private int maxAge;// 最大年龄
	private String qq;// qq
	private String workContent;// 工作内容

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getCorpId() {
		return corpId;
	}

	public String getCorpName() {
		return corpName;
	}

	public String getAddress() {
		return address;
	}

	public int getAreaId() {
		return areaId;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public float getPay() {
		return pay;
	}

	public int getPayUnit() {
		return payUnit;
	}

	public int getJobsettletypeId() {
		return jobsettletypeId;
	}

	public int getStartTime() {
		return startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public int getCount() {
		return count;
	}

	public int getRegiNum() {
		return regiNum;
	}

	public int getSex() {
		return sex;
	}

	public int getGrade() {
		return grade;
	}

	public int getHeight() {
		return height;
	}

	public int getMinAge() {
		return minAge;
	}

	public int getMaxAge() {
		return maxAge;
	}

	public String getQq() {
		return qq;
	}

	public String getWorkContent() {
		return workContent;
	}
}
