/*
 * Holds a part-time job the student signed up for: company, place, pay, requirements, contact,
 * sign-up status and the list of work times, all read through getters.
 */
package com.pelvano.dto;

import java.util.List;

/**
 * A part-time job the student signed up for.
 */
public class MyPtJobDetail {

	private String jobName;// 职位名
	private int corpId;// 公司id
	private String corpName;// 公司名
	private String address;// 工作地址
	private int areaId;// 工作区域id，0为全城
	private double lat;// 纬度
	private double lon;// 经度
	/**
	 * pay is an int here while JobDetail keeps pay as a float, so the same job's pay may be typed
	 * differently in the two classes.
	 */
	private int pay;// 薪酬
	private int payUnit;// 薪酬单位
	private int jobsettletypeId;// 结算方式id
	private int count;// 招聘人数
	private int regiNum;// 已报名人数
	private int sex;// 性别要求
	private int grade;// 年级要求
	private int height;// 身高要求
	private int minAge;// 最小年龄
	private int maxAge;// 最大年龄
	private String qq;// qq
	private String tel;// 联系电话
	private int status;// 报名状态
	private String workContent;// 工作内容
	/**
	 * getOrderTimeList returns the stored list itself, so changes made through it affect this
	 * object; it stays null when nothing filled it.
	 */
	private List<OrderTimeItem> orderTimeList;// 工作时间

	public String getJobName() {
		return jobName;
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

	public int getPay() {
		return pay;
	}

	public int getPayUnit() {
		return payUnit;
	}

	public int getJobsettletypeId() {
		return jobsettletypeId;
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

	public String getTel() {
		return tel;
	}

	public int getStatus() {
		return status;
	}

	public String getWorkContent() {
		return workContent;
	}

	public List<OrderTimeItem> getOrderTimeList() {
		return orderTimeList;
	}
}
