/*
 * Holds the fields of one entry in the express job list: company, job, pay, registration window,
 * distance and status values. All accessors store and return fields unchanged except getJobName,
 * which uses Android's TextUtils to turn a null or empty name into an empty string.
 */
package com.pelvano.dto;

import android.text.TextUtils;

/**
 * 快招列表使用的类
 */
public class ItemExpress {
	private int payunit; // 薪资单位
	private int corpId; // 企业id
	private int jobId; // 职位id
	private String address; // 职位地址
	private float pay; // 薪酬额
	private float redPaper; // 红包可抵值
	private int oddNum; // 剩余人数
	/**
	 * Registration start and end times are plain ints, with no check that the start comes before
	 * the end.
	 */
	private int regiEndTime; // 报名截止时间
	private int regiStartTime; // 报名开始时间
	private String corpName; // 企业名称
	private String corpLogo; // 企业logo
	private int distance; // 距离
	private String jobName; // 职位名称
	private int jobDate; // 工作日期
	/**
	 * Kept as an int flag; the setter accepts any value, not just 0 or 1.
	 */
	private int isFCode; // 是否需要快招识别码，0不需要，1需要
	private int status; // 状态

	public int getCorpId() {
		return corpId;
	}

	public void setCorpId(int corpId) {
		this.corpId = corpId;
	}

	public String getCorpName() {
		return corpName;
	}

	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}

	public String getCorpLogo() {
		return corpLogo;
	}

	public void setCorpLogo(String corpLogo) {
		this.corpLogo = corpLogo;
	}

	public int getJobId() {
		return jobId;
	}

	public void setJobId(int jobId) {
		this.jobId = jobId;
	}

	public float getPay() {
		return pay;
	}

	public void setPay(float pay) {
		this.pay = pay;
	}

	public float getRedPaper() {
		return redPaper;
	}

	public void setRedPaper(float redPaper) {
		this.redPaper = redPaper;
	}

	public int getOddNum() {
		return oddNum;
	}

	public void setOddNum(int oddNum) {
		this.oddNum = oddNum;
	}

	public int getRegiEndTime() {
		return regiEndTime;
	}

	public void setRegiEndTime(int regiEndTime) {
		this.regiEndTime = regiEndTime;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getJobName() {
		// TextUtils.isEmpty is true for both null and a zero-length string, so a null name comes
		// back as "" and callers can use the result without a null check; other String getters
		// such as getCorpName can still return null.
		return TextUtils.isEmpty(jobName) ? "" : jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public int getJobDate() {
		return jobDate;
	}

	public void setJobDate(int jobDate) {
		this.jobDate = jobDate;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getRegiStartTime() {
		return regiStartTime;
	}

	public void setRegiStartTime(int regiStartTime) {
		this.regiStartTime = regiStartTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPayunit() {
		return payunit;
	}

	public void setPayunit(int payunit) {
		this.payunit = payunit;
	}

	public int getIsFCode() {
		return isFCode;
	}

	public void setIsFCode(int isFCode) {
		this.isFCode = isFCode;
	}

}
