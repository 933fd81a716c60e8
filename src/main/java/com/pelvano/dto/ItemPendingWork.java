/*
 * Carries one student-job record for a pending-work list: identifiers, display text, one timestamp
 * per stage, rating flags, a status code, and hour and pay figures. It has no logic of its own.
 * Every field is read and written through a plain getter and setter pair, so callers fill it field
 * by field and nothing checks that the fields agree with each other.
 */
package com.pelvano.dto;

import java.io.Serializable;

/**
 * 我的--待办工作实体类
 * 
 */
public class ItemPendingWork implements Serializable {

	/**
	 * Fixed at 1, so Java serialization accepts older or newer copies whose fields differ, filling
	 * any absent field with its default instead of rejecting the data.
	 */
	private static final long serialVersionUID = 1L;
	// 1.工作已发布待报名状态
	public final static int STATUS_REGI = 0;
	// 2.工作已报名待审核状态(审核通过)
	public final static int STATUS_AUDIT_PASS = 1;
	// 3.工作已审核待签到状态(审核为做否决状态)
	public final static int STATUS_AUDIT_NO_PASS = 2;
	// 4.工作已签到待签离状态
	public final static int STATUS_CHECK_IN = 3;
	// 5.工作已签离待评价学生(并已填写工时)
	public final static int STATUS_CHECK_OUT = 4;
	// 归档工作,企业确认工作时间
	public final static int STATUS_CONFIRM_WORK_HOURS = 5;
	// 企业归档该工作,平台没付款
	public final static int STATUS_PAY_OFF = 6;
	// 企业归档该工作,平台已付款,但企业实际没付款
	public final static int STATUS_PAY_ARRIVE = 7;
	// 归档工作,企业评价过该学生,学生没评价
	public final static int STATUS_RATE = 8;
	// 学生主动取消
	public final static int STATUS_STU_CANCEL = 9;
	// 企业主动取消
	public final static int STATUS_CORP_CANCEL = 10;

	/**
	 * Ids are plain ints with no null state, so an id that was never set reads as 0 and cannot be
	 * told apart from a real id of 0.
	 */
	private int id;
	private int jobId;
	private int corpId;
	private int stuId;
	private int cityId;
	private int jobsettletypeId;
	private int jobtypeId;

	/**
	 * Text fields stay null until set, and the getters hand back null as is, so display code must
	 * handle it.
	 */
	private String jobName;
	private String corpLogo;
	private String corpName;
	private String stuName;
	private String stuPhotoScale;

	/**
	 * Stage times are ints starting at 0, so a stage that was never filled in reads as 0, and the
	 * class enforces no ordering between them.
	 */
	private int regiTime;// 报名时间
	private int auditTime;// 审核时间
	private int checkInTime;// 签到时间
	private int checkOutTime;// 签离时间

	private int confirmWorkHourTime;// 归档该工作时,该企业确认工时的时间
	private int payArriveTime;// 归档该工作时,平台上而企业实际支付的时间

	private int payOffTime;// 归档该工作时,企业付款给平台的时间
	private int rateTime;// 归档工作时,进行评价的时间
	private int cancelTime;// 取消工作的时间

	/**
	 * Each flag is meant to be 0 or 1 per its comment, but any int is stored.
	 */
	private int corpRateFlag;// 企业是否评价学生 0否1是
	private int stuRateFlag;// 学生是否评价企业 0否1是

	/**
	 * Holds a code meant to match the STATUS_ constants above, which run from 0 to 10; because
	 * setStatus stores any int unchecked, values outside that range pass through.
	 */
	private int status;// 工作状态(已报名待审核状态、已审核待签到状态、已签到待签离状态
						// 、已签离待录入工时状态、未打款待打款成功状态、已打款待签收成功状态、待评价状态、学生主动取消、企业主动取消)
	private int pay;
	private int payUnit;
	private int jobDate;
	private int standardHours;

	/**
	 * Hours and pay are floats, so fractional values such as 7.5 hours fit; the estimated and the
	 * settled figures are separate fields, and the class never derives one from the other.
	 */
	private float workHours;// 审核前的工时
	private float actulWorkHours;//归档工作到待结算状态时确定的时长
	private float workPay;// 该工作所得报酬
	private float actulWorkPay;//归档工作到待结算状态时确定的报酬
	

	/**
	 * Getters return fields directly with no computation, so the actual hours and pay reflect only
	 * what a caller passed to setActulWorkHours and setActulWorkPay, never workHours or workPay.
	 */
	public float getActulWorkHours() {
		return actulWorkHours;
	}

	public float getActulWorkPay() {
		return actulWorkPay;
	}

	public int getAuditTime() {
		return auditTime;
	}

	public int getCancelTime() {
		return cancelTime;
	}

	public int getCheckInTime() {
		return checkInTime;
	}

	public int getCheckOutTime() {
		return checkOutTime;
	}

	public int getCityId() {
		return cityId;
	}

	public int getConfirmWorkHourTime() {
		return confirmWorkHourTime;
	}

	public int getCorpId() {
		return corpId;
	}

	public String getCorpLogo() {
		return corpLogo;
	}

	public String getCorpName() {
		return corpName;
	}

	public int getCorpRateFlag() {
		return corpRateFlag;
	}

	public int getId() {
		return id;
	}

	public int getJobDate() {
		return jobDate;
	}

	public int getJobId() {
		return jobId;
	}

	public String getJobName() {
		return jobName;
	}

	public int getJobsettletypeId() {
		return jobsettletypeId;
	}

	public int getJobtypeId() {
		return jobtypeId;
	}

	public int getPay() {
		return pay;
	}

	public int getPayArriveTime() {
		return payArriveTime;
	}

	public int getPayOffTime() {
		return payOffTime;
	}

	public int getPayUnit() {
		return payUnit;
	}

	public int getRateTime() {
		return rateTime;
	}

	public int getRegiTime() {
		return regiTime;
	}

	public int getStandardHours() {
		return standardHours;
	}

	public int getStatus() {
		return status;
	}

	public int getStuId() {
		return stuId;
	}

	public String getStuName() {
		return stuName;
	}

	public String getStuPhotoScale() {
		return stuPhotoScale;
	}

	public int getStuRateFlag() {
		return stuRateFlag;
	}

	public float getWorkHours() {
		return workHours;
	}

	public float getWorkPay() {
		return workPay;
	}

	public void setActulWorkHours(float actulWorkHours) {
		this.actulWorkHours = actulWorkHours;
	}

	public void setActulWorkPay(float actulWorkPay) {
		this.actulWorkPay = actulWorkPay;
	}

	public void setAuditTime(int auditTime) {
		this.auditTime = auditTime;
	}

	public void setCancelTime(int cancelTime) {
		this.cancelTime = cancelTime;
	}

	public void setCheckInTime(int checkInTime) {
		this.checkInTime = checkInTime;
	}

	public void setCheckOutTime(int checkOutTime) {
		this.checkOutTime = checkOutTime;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setConfirmWorkHourTime(int confirmWorkHourTime) {
		this.confirmWorkHourTime = confirmWorkHourTime;
	}

	public void setCorpId(int corpId) {
		this.corpId = corpId;
	}

	public void setCorpLogo(String corpLogo) {
		this.corpLogo = corpLogo;
	}

	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}

	public void setCorpRateFlag(int corpRateFlag) {
		this.corpRateFlag = corpRateFlag;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setJobDate(int jobDate) {
		this.jobDate = jobDate;
	}

	public void setJobId(int jobId) {
		this.jobId = jobId;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public void setJobsettletypeId(int jobsettletypeId) {
		this.jobsettletypeId = jobsettletypeId;
	}

	public void setJobtypeId(int jobtypeId) {
		this.jobtypeId = jobtypeId;
	}

	public void setPay(int pay) {
		this.pay = pay;
	}

	public void setPayArriveTime(int payArriveTime) {
		this.payArriveTime = payArriveTime;
	}

	public void setPayOffTime(int payOffTime) {
		this.payOffTime = payOffTime;
	}

	public void setPayUnit(int payUnit) {
		this.payUnit = payUnit;
	}

	public void setRateTime(int rateTime) {
		this.rateTime = rateTime;
	}

	public void setRegiTime(int regiTime) {
		this.regiTime = regiTime;
	}

	public void setStandardHours(int standardHours) {
		this.standardHours = standardHours;
	}

	/**
	 * Accepts any int, including values outside the STATUS_ constants, so whatever moves a record
	 * between stages must pick the right code itself.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public void setStuId(int stuId) {
		this.stuId = stuId;
	}

	public void setStuName(String stuName) {
		this.stuName = stuName;
	}

	public void setStuPhotoScale(String stuPhotoScale) {
		this.stuPhotoScale = stuPhotoScale;
	}

	public void setStuRateFlag(int stuRateFlag) {
		this.stuRateFlag = stuRateFlag;
	}

	public void setWorkHours(float workHours) {
		this.workHours = workHours;
	}

	/**
	 * Stores the pay as given and does not recompute it from pay, payUnit or workHours, so keep
	 * those consistent when changing any one of them.
	 */
	public void setWorkPay(float workPay) {
		this.workPay = workPay;
	}

}
