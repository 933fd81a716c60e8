/*
 * Serializable record of one short-term job application: the company and student involved, the job
 * and its pay terms, hours and pay values, an int status code, two rate flags, error and used
 * flags, and a set of int timestamps for the steps of the application. It holds only plain fields
 * with getters and setters, with no checks and no derived values. The STATUS_ constants name the
 * status codes 0 to 10, from registration through payment and rating to cancellation by either
 * side.
 */
package com.pelvano.dto;

import java.io.Serializable;

public class ItemMyShortWork implements Serializable {

	/**
	 * With the ID fixed at 1L, Java serialization never rejects a stream for a mismatched version;
	 * fields added later read back as defaults and removed ones are skipped.
	 */
	private static final long serialVersionUID = 1L;

	// 已报名
	public static final int STATUS_REGI = 0;
	// 录用 （未填写工时，需要知道录用时间）
	public static final int STATUS_AUDIT_PASS = 1;
	// 未录用
	public static final int STATUS_AUDIT_NO_PASS = 2;
	// 已签到
	public static final int STATUS_CHECK_IN = 3;
	// 已签出
	public static final int STATUS_CHECK_OUT = 4;
	// 企业确认工时
	public static final int STATUS_CONFIRM_WORK_HOURS = 5;
	// 放款--已结算
	public static final int STATUS_PAY_OFF = 6;
	// 到账
	public static final int STATUS_PAY_ARRIVE = 7;
	// 企业评价
	public static final int STATUS_RATE = 8;
	// 已取消（同学）
	public static final int STATUS_STU_CANCEL = 9;

	// 被企业取消
	public static final int STATUS_CORP_CANCEL = 10;

	/**
	 * Two int flags with no range check here; both default to 0.
	 */
	private int stuRateFlag;
	private int corpRateFlag;

	/**
	 * All IDs are ints that default to 0, so an unset ID reads as 0.
	 */
	private int id;
	private int cityId;
	private int corpId;
	private String corpName;
	private String corpLogo;
	private int stuId;
	private String stuName;
	private String stuPhotoScale;
	private int jobId;
	private String jobName;
	private int jobtypeId;
	private int jobsettletypeId;
	private int standardHours;
	/**
	 * pay and payUnit are independent ints; nothing here combines them into an amount.
	 */
	private int pay;
	private int payUnit;
	/**
	 * jobDate is an int like the timestamps below, not a date object.
	 */
	private int jobDate;
	/**
	 * workHours and workPay sit beside actulWorkHours and actulWorkPay as separate floats; none is
	 * computed from another, so each must be set on its own.
	 */
	private float workHours;
	private float actulWorkHours;
	private float workPay;
	private float actulWorkPay;
	/**
	 * A new object reads status 0, which equals STATUS_REGI, before setStatus is ever called.
	 */
	private int status;
	/**
	 * isError and isUsed are ints rather than booleans, so any value is stored as given.
	 */
	private int isError;
	private int isUsed;

	/**
	 * @return the isError
	 */
	public int getIsError() {
		return isError;
	}

	/**
	 * @param isError
	 *            the isError to set
	 */
	public void setIsError(int isError) {
		this.isError = isError;
	}

	/**
	 * @return the isUsed
	 */
	public int getIsUsed() {
		return isUsed;
	}

	/**
	 * @param isUsed
	 *            the isUsed to set
	 */
	public void setIsUsed(int isUsed) {
		this.isUsed = isUsed;
	}

	public int getStuRateFlag() {
		return stuRateFlag;
	}

	public void setStuRateFlag(int stuRateFlag) {
		this.stuRateFlag = stuRateFlag;
	}

	public int getCorpRateFlag() {
		return corpRateFlag;
	}

	public void setCorpRateFlag(int corpRateFlag) {
		this.corpRateFlag = corpRateFlag;
	}

	/**
	 * Each timestamp is an int that stays 0 until set, so an unset step cannot be told apart from
	 * a stored zero. There are nine of them for eleven status codes, and nothing in this class
	 * links a status to a time field.
	 */
	private int regiTime;
	private int auditTime;
	private int checkInTime;
	private int checkOutTime;
	private int confirmWorkHourTime;
	private int payOffTime;
	private int payArriveTime;
	private int rateTime;
	private int cancelTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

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

	public int getStuId() {
		return stuId;
	}

	public void setStuId(int stuId) {
		this.stuId = stuId;
	}

	public String getStuName() {
		return stuName;
	}

	public void setStuName(String stuName) {
		this.stuName = stuName;
	}

	public String getStuPhotoScale() {
		return stuPhotoScale;
	}

	public void setStuPhotoScale(String stuPhotoScale) {
		this.stuPhotoScale = stuPhotoScale;
	}

	public int getJobId() {
		return jobId;
	}

	public void setJobId(int jobId) {
		this.jobId = jobId;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public int getJobtypeId() {
		return jobtypeId;
	}

	public void setJobtypeId(int jobtypeId) {
		this.jobtypeId = jobtypeId;
	}

	public int getJobsettletypeId() {
		return jobsettletypeId;
	}

	public void setJobsettletypeId(int jobsettletypeId) {
		this.jobsettletypeId = jobsettletypeId;
	}

	public int getStandardHours() {
		return standardHours;
	}

	public void setStandardHours(int standardHours) {
		this.standardHours = standardHours;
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

	public int getJobDate() {
		return jobDate;
	}

	public void setJobDate(int jobDate) {
		this.jobDate = jobDate;
	}

	public float getWorkHours() {
		return workHours;
	}

	public void setWorkHours(float workHours) {
		this.workHours = workHours;
	}

	public float getActulWorkHours() {
		return actulWorkHours;
	}

	/**
	 * Setting the actual hours leaves actulWorkPay unchanged; the pay has to be set separately.
	 */
	public void setActulWorkHours(float actulWorkHours) {
		this.actulWorkHours = actulWorkHours;
	}

	public float getWorkPay() {
		return workPay;
	}

	public void setWorkPay(float workPay) {
		this.workPay = workPay;
	}

	public float getActulWorkPay() {
		return actulWorkPay;
	}

	public void setActulWorkPay(float actulWorkPay) {
		this.actulWorkPay = actulWorkPay;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Accepts any int, because nothing checks it against the STATUS_ constants, and no timestamp
	 * is updated with it.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public int getRegiTime() {
		return regiTime;
	}

	public void setRegiTime(int regiTime) {
		this.regiTime = regiTime;
	}

	public int getAuditTime() {
		return auditTime;
	}

	public void setAuditTime(int auditTime) {
		this.auditTime = auditTime;
	}

	public int getCheckInTime() {
		return checkInTime;
	}

	public void setCheckInTime(int checkInTime) {
		this.checkInTime = checkInTime;
	}

	public int getCheckOutTime() {
		return checkOutTime;
	}

	public void setCheckOutTime(int checkOutTime) {
		this.checkOutTime = checkOutTime;
	}

	public int getConfirmWorkHourTime() {
		return confirmWorkHourTime;
	}

	public void setConfirmWorkHourTime(int confirmWorkHourTime) {
		this.confirmWorkHourTime = confirmWorkHourTime;
	}

	public int getPayOffTime() {
		return payOffTime;
	}

	public void setPayOffTime(int payOffTime) {
		this.payOffTime = payOffTime;
	}

	public int getPayArriveTime() {
		return payArriveTime;
	}

	public void setPayArriveTime(int payArriveTime) {
		this.payArriveTime = payArriveTime;
	}

	public int getRateTime() {
		return rateTime;
	}

	public void setRateTime(int rateTime) {
		this.rateTime = rateTime;
	}

	public int getCancelTime() {
		return cancelTime;
	}

	public void setCancelTime(int cancelTime) {
		this.cancelTime = cancelTime;
	}

}
