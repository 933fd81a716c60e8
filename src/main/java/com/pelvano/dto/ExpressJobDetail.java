/*
 * Gathers what is shown for one job posting: money, remaining and total places, registration
 * window, work times, candidate requirements, descriptive text, company, category, pay unit and
 * location. It implements Serializable with a fixed serialVersionUID, so instances can be written
 * and read back as long as the field layout stays compatible. Fields are private values behind
 * plain accessors; no method checks ranges or ties fields together, so rules such as the
 * registration window hold only if whoever fills the object keeps them.
 */
package com.pelvano.dto;

import java.io.Serializable;

public class ExpressJobDetail implements Serializable{

	private static final long serialVersionUID = 1L;

	private int jobId; // id
	private String qq;
	private String jobImg;// logo
	/**
	 * Holds the scale text that goes with jobImg; both are plain strings and nothing here parses
	 * or checks them.
	 */
	private String jobImgScale;
	private int postMoney;// 任务费
	private int redPaperMoney; // 红包
	/**
	 * oddNum and num are stored independently, so nothing here keeps the remaining places at or
	 * below the total.
	 */
	private int oddNum;// 剩余名额
	/**
	 * Example from these two fields' comments: for a job starting at 10:00, registration may open
	 * at any point up to 10:00 and must close by 09:00 at the latest; both are stored as ints and
	 * this class does not enforce either bound.
	 */
	private int regiStartTime;// 报名开始时间，大于等于这个时间才可以报名
											// 这时间<=任务开始时间
	private int regiEndTime;// 报名截止时间，最晚截止到任务开始的时间点之前一个小时
	/**
	 * jobStartHM and jobEndHM are long while jobDate and the registration times are int, so values
	 * moving between them need an explicit conversion.
	 */
	private long jobStartHM;// 兼职开始时间
	private long jobEndHM;// 兼职结束时间
	private int num;// 总校正人数
	private int jobStandardHours;//工作时长
	private String address;// 地址
	private int sex;// 性别
	private int grade;// 年级
	/**
	 * minAge and maxAge form a range that nothing here validates; a maxAge below minAge is stored
	 * as given.
	 */
	private int minAge;
	private int maxAge;
	private int height;// 身高
	private String workContent;// 工作内容
	private String workRequire;// 工作要求
	private String needKnow;// 注意事项
	private String corpName;// 公司
	private int corpId;// 公司id
	private String jobName;// 岗位
	private int jobtypeId;// 岗位分类编号
	private int jobDate;// 工作日期
	private String recommendReason;// 推荐理由
	private int status;
	/**
	 * By its comment, 1 here means paid per day and 2 per hour, while in CallNameResponseResult
	 * and ItemMyPtWork 1 means hourly and 2 daily; no conversion happens in these classes, so read
	 * each value with its own class's codes.
	 */
	private int payunit;// 佣金是否有按钟点: 0-无点钟费；1-计日计薪；2-计时计薪
	private String salaryDesc;// 薪酬介绍
	private int isFCode;//是否需要返点码
	private int areaId;//地区ID
    /**
     * lat and lon are stored as doubles; their default of 0.0 cannot be told apart here from a
     * real coordinate of 0.
     */
    private double lat;//经纬度
    private double lon;

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public int getJobId() {
		return jobId;
	}

	public void setJobId(int jobId) {
		this.jobId = jobId;
	}

	public String getJobImg() {
		return jobImg;
	}

	public void setJobImg(String jobImg) {
		this.jobImg = jobImg;
	}
	
	public String getJobImgScale() {
		return jobImgScale;
	}

	public void setJobImgScale(String jobImgScale) {
		this.jobImgScale = jobImgScale;
	}

	public int getPostMoney() {
		return postMoney;
	}

	public void setPostMoney(int postMoney) {
		this.postMoney = postMoney;
	}

	public int getRedPaperMoney() {
		return redPaperMoney;
	}

	public void setRedPaperMoney(int redPaperMoney) {
		this.redPaperMoney = redPaperMoney;
	}

	public int getOddNum() {
		return oddNum;
	}

	public void setOddNum(int oddNum) {
		this.oddNum = oddNum;
	}

	public int getRegiStartTime() {
		return regiStartTime;
	}

	public void setRegiStartTime(int regiStartTime) {
		this.regiStartTime = regiStartTime;
	}

	public int getRegiEndTime() {
		return regiEndTime;
	}

	public void setRegiEndTime(int regiEndTime) {
		this.regiEndTime = regiEndTime;
	}

	public long getJobStartHM() {
		return jobStartHM;
	}

	public void setJobStartHM(long jobStartHM) {
		this.jobStartHM = jobStartHM;
	}

	public long getJobEndHM() {
		return jobEndHM;
	}

	public void setJobEndHM(long jobEndHM) {
		this.jobEndHM = jobEndHM;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getJobStandardHours() {
		return jobStandardHours;
	}

	public void setJobStandardHours(int jobStandardHours) {
		this.jobStandardHours = jobStandardHours;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public int getMinAge() {
		return minAge;
	}

	public void setMinAge(int minAge) {
		this.minAge = minAge;
	}

	public int getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getWorkContent() {
		return workContent;
	}

	public void setWorkContent(String workContent) {
		this.workContent = workContent;
	}

	public String getWorkRequire() {
		return workRequire;
	}

	public void setWorkRequire(String workRequire) {
		this.workRequire = workRequire;
	}

	public String getNeedKnow() {
		return needKnow;
	}

	public void setNeedKnow(String needKnow) {
		this.needKnow = needKnow;
	}

	public String getCorpName() {
		return corpName;
	}

	public int getCorpId() {
		return corpId;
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

	public int getJobtypeId() {
		return jobtypeId;
	}

	public void setJobtypeId(int jobtypeId) {
		this.jobtypeId = jobtypeId;
	}

	public int getJobDate() {
		return jobDate;
	}

	public void setJobDate(int jobDate) {
		this.jobDate = jobDate;
	}

	public String getRecommendReason() {
		return recommendReason;
	}

	public void setRecommendReason(String recommendReason) {
		this.recommendReason = recommendReason;
	}

	/**
	 * Static accessor for the serialization constant; changing serialVersionUID makes previously
	 * serialized instances fail to deserialize with an InvalidClassException.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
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

	public String getSalaryDesc() {
		return salaryDesc;
	}

	public void setSalaryDesc(String salaryDesc) {
		this.salaryDesc = salaryDesc;
	}

	public int getIsFCode() {
		return isFCode;
	}

	public void setIsFCode(int isFCode) {
		this.isFCode = isFCode;
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}
}
