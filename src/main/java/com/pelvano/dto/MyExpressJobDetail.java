/*
 * Holds an express job the student has signed up for, read-only through getters, including the
 * team-lead details and the flag that says whether an F code is needed.
 */
package com.pelvano.dto;

/**
 * An express job the student signed up for.
 */
public class MyExpressJobDetail {

	private String jobName;// 职位名
	private int jobtypeId;// 职位类型id
	private String address;// 工作地址
	private int areaId;// 工作区域id，0为全城
	private double lat;// 纬度
	private double lon;// 经度
	/**
	 * The day and the hours are separate fields of different types: jobDate is an int while
	 * jobStartHM and jobEndHM are longs. A full start moment needs the date and the hour value
	 * together.
	 */
	private int jobDate;// 工作日期
	private long jobStartHM;// 开始时间
	private long jobEndHM;// 结束时间
	private int regiEndTime;// 报名截止时间
	/**
	 * The pay here is postMoney, an int, paired with payUnit; this class has no separate pay
	 * field.
	 */
	private int postMoney;// 任务费
	private int payUnit;// 薪酬单位
	private int oddNum;// 剩余人数
	private int sex;// 性别要求
	private int grade;// 年级要求
	private int height;// 身高要求
	private int minAge;// 最小年龄
	private int maxAge;// 最大年龄
	private String qq;// qq
	private String workContent;// 工作内容
	private String workRequire;// 工作要求
	private String needKnow;// 注意事项
	private String recommendReason;// 推荐理由
	/**
	 * isFCode and isLeader are int flags where 1 means yes; any other value, including the default
	 * 0, reads as no to code that tests for 1.
	 */
	private int isFCode;// 是否需要F码 1：是
	private int isLeader;// 是否队长 1：是
	private String leaderPhone;// 队长电话

	public String getJobName() {
		return jobName;
	}

	public int getJobtypeId() {
		return jobtypeId;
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

	public int getJobDate() {
		return jobDate;
	}

	public long getJobStartHM() {
		return jobStartHM;
	}

	public long getJobEndHM() {
		return jobEndHM;
	}

	public int getRegiEndTime() {
		return regiEndTime;
	}

	public int getPostMoney() {
		return postMoney;
	}

	public int getPayUnit() {
		return payUnit;
	}

	public int getOddNum() {
		return oddNum;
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

	public String getWorkRequire() {
		return workRequire;
	}

	public String getNeedKnow() {
		return needKnow;
	}

	public String getRecommendReason() {
		return recommendReason;
	}

	public int getIsFCode() {
		return isFCode;
	}

	public int getIsLeader() {
		return isLeader;
	}

	public String getLeaderPhone() {
		return leaderPhone;
	}
}
