/*
 * Describes one registration for an express job as a plain data holder that combines company,
 * schedule, money and status fields. The status field is meant to hold one of the five STATUS_
 * constants, and the static getters expose those same constants. No method validates or derives
 * anything, so every value is exactly what was set.
 */
package com.pelvano.dto;

/**
 * 已报名快招职位的实体
 */
public class ExpressJobRegi {

	// 状态，0尚未呼叫，1已呼叫，2呼叫未接听，3已取消, 4已参加
	public static final int STATUS_REGI = 0;
	/**
	 * The five codes are consecutive from 0 to 4; a stored status outside that range matches no
	 * constant.
	 */
	public static final int STATUS_CALL = 1;
	public static final int STATUS_UN_CALL = 2;
	public static final int STATUS_CANCLE = 3;
	public static final int STATUS_PAY = 4;

	private int payunit; // 职位的薪酬单位
	private int id; // 企业快招ID
	private String corpName; // 企业名称
	private String corpLogo; // 企业标志url
	private String jobPlanName; // 工作名称
	/**
	 * The date and the start and end times are kept as raw ints; no conversion or range check
	 * happens here.
	 */
	private int jobDate; // 工作日期
	private int jobStartHM; // 工作开始时间
	private int jobEndHM; // 工作结束时间
	private int jobStandardHours; // 标准工时
	private String jobAddress; // 工作地址
	private int postMoney; // 免运费值
	private float redpaperMoney; // 红包可抵值
	private int status; // 状态，取值见STATUS_常量
	private String fcode; // 快招识别码
	/**
	 * Held as a long here, while MyExpressDetail keeps its registration time in an int.
	 */
	private long regiTime; // 报名时间

	public int getPayunit() {
		return payunit;
	}

	public void setPayunit(int payunit) {
		this.payunit = payunit;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getJobPlanName() {
		return jobPlanName;
	}

	public void setJobPlanName(String jobPlanName) {
		this.jobPlanName = jobPlanName;
	}

	public int getJobDate() {
		return jobDate;
	}

	public void setJobDate(int jobDate) {
		this.jobDate = jobDate;
	}

	public int getJobStartHM() {
		return jobStartHM;
	}

	public void setJobStartHM(int jobStartHM) {
		this.jobStartHM = jobStartHM;
	}

	public int getJobEndHM() {
		return jobEndHM;
	}

	public void setJobEndHM(int jobEndHM) {
		this.jobEndHM = jobEndHM;
	}

	public int getJobStandardHours() {
		return jobStandardHours;
	}

	public void setJobStandardHours(int jobStandardHours) {
		this.jobStandardHours = jobStandardHours;
	}

	public String getJobAddress() {
		return jobAddress;
	}

	public void setJobAddress(String jobAddress) {
		this.jobAddress = jobAddress;
	}

	public int getPostMoney() {
		return postMoney;
	}

	public void setPostMoney(int postMoney) {
		this.postMoney = postMoney;
	}

	public float getRedpaperMoney() {
		return redpaperMoney;
	}

	public void setRedpaperMoney(float redpaperMoney) {
		this.redpaperMoney = redpaperMoney;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Accepts any int; nothing limits it to the STATUS_ values.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public String getFcode() {
		return fcode;
	}

	public void setFcode(String fcode) {
		this.fcode = fcode;
	}

	public long getRegiTime() {
		return regiTime;
	}

	public void setRegiTime(long regiTime) {
		this.regiTime = regiTime;
	}

	/**
	 * These static getters return the same constants as the public fields, so either form yields
	 * identical values; for example, getStatusCancle() gives 3.
	 */
	public static int getStatusRegi() {
		return STATUS_REGI;
	}

	public static int getStatusCall() {
		return STATUS_CALL;
	}

	public static int getStatusUnCall() {
		return STATUS_UN_CALL;
	}

	public static int getStatusCancle() {
		return STATUS_CANCLE;
	}

	public static int getStatusPay() {
		return STATUS_PAY;
	}

}
