/*
 * Describes one job in a user's own registration list: job and registration ids, company and job
 * names, pay, area, times, status and the elite and self-recommend flags. It implements
 * Serializable, and every field is a private int or String behind a getter and setter with no
 * validation.
 */
package com.pelvano.dto;

import java.io.Serializable;

public class ItemMyPtWork implements Serializable{
	private int jobId;//任务id
	private String corpLogo;//公司logo
	private String corpName;//公司名
	private String jobName;//岗位名
	private int regiId;//报名id
	private int jobtypeId;//职位id
	private int pay;//薪酬
	/**
	 * Example with these codes: pay 150 with payUnit 1 reads as 150 per hour, payUnit 2 as 150 per
	 * day, and payUnit 3 as 150 in total for the job.
	 */
	private int payUnit;//薪酬单位 1 时薪 2 日薪 3 总金额
	private int areaId;//工作城市
	private int startTime;//开始时间
	private int endTime;//结束时间
	/**
	 * status and type are separate fields set independently; no code here derives one from the
	 * other.
	 */
	private int status;//任务状态
	private int regiTime;//报名时间
	private int jobDate;//工作日期
	private int type;//任务状态
	/**
	 * isElite uses 0 and 1 as listed; any other int is stored unchanged.
	 */
	private int isElite; //是否精选 0：普通，1：精选
	private int isRecommend;// 是否自荐
	
	
	public int getIsRecommend() {
		return isRecommend;
	}
	public void setIsRecommend(int isRecommend) {
		this.isRecommend = isRecommend;
	}
	public int getIsElite() {
		return isElite;
	}
	public void setIsElite(int isElite) {
		this.isElite = isElite;
	}
	public int getJobId() {
		return jobId;
	}
	public void setJobId(int jobId) {
		this.jobId = jobId;
	}
	public String getCorpLogo() {
		return corpLogo;
	}
	public void setCorpLogo(String corpLogo) {
		this.corpLogo = corpLogo;
	}
	public String getCorpName() {
		return corpName;
	}
	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}
	public String getJobName() {
		return jobName;
	}
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}
	public int getRegiId() {
		return regiId;
	}
	public void setRegiId(int regiId) {
		this.regiId = regiId;
	}
	public int getJobtypeId() {
		return jobtypeId;
	}
	public void setJobtypeId(int jobtypeId) {
		this.jobtypeId = jobtypeId;
	}
	public int getPay() {
		return pay;
	}
	public void setPay(int pay) {
		this.pay = pay;
	}
	public int getPayUnit() {
		return payUnit;
	}
	public void setPayUnit(int payUnit) {
		this.payUnit = payUnit;
	}
	public int getAreaId() {
		return areaId;
	}
	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}
	public int getStartTime() {
		return startTime;
	}
	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}
	public int getEndTime() {
		return endTime;
	}
	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getRegiTime() {
		return regiTime;
	}
	public void setRegiTime(int regiTime) {
		this.regiTime = regiTime;
	}
	public int getJobDate() {
		return jobDate;
	}
	public void setJobDate(int jobDate) {
		this.jobDate = jobDate;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
