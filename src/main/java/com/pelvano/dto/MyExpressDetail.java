/*
 * Holds the full detail of one express job, adding salary text, team leader data and money split
 * fields to the schedule and status fields also seen in ExpressJobRegi. Every accessor is a direct
 * field read or write, so nothing here computes, validates or links the values. For example,
 * leaderMoney, jobMoney and takeMoney are stored independently, and any relation between them must
 * come from whoever sets them.
 */
package com.pelvano.dto;

/**
 * 快招详情
 * 
 */
public class MyExpressDetail {
	private int id;// 快招ID
	/**
	 * Returned exactly as set; no unit is added or formatted here, and it is kept apart from the
	 * separate payunit int.
	 */
	private String jobSalaryDesc;// 快招薪资描述，服务器返回带单位
	private String salaryMemo; // 补贴与其它福利
	private int payunit; // 工作薪酬单位
	/**
	 * Kept as a String, so leading zeros or separators in the number stay as given.
	 */
	private String leaderPhone; // 队长电话
	private int jobtypeId;// 工作种类ID
	/**
	 * The three money amounts are whole ints, while redpaperMoney below is a float, so Java
	 * promotes any arithmetic that mixes them to float.
	 */
	private int leaderMoney; // 队长付
	private int jobMoney;// 学生工资
	private int takeMoney;// 队长提成
	private int jobPlanId;// 快招计划ID
	private String corpLogo;// 企业商标
	private String corpName;// 企业名称
	private int regiTime;// 报名时间
	/**
	 * Stored as an int flag; the setter accepts any value, and no constant defines which value
	 * means leader.
	 */
	private int isLeader;// 是否是队长
	private String jobAddress;// 位置
	/**
	 * Kept as a long here, whereas ExpressJobRegi and ItemExpress hold jobDate as an int, so
	 * copying this value into those classes needs a narrowing cast.
	 */
	private long jobDate;// 日期
	private int jobStartHM;// 开始时间
	private int jobEndHM;// 结束时间
	private String jobPlanName;// 职位名称
	private int jobStandardHours;// 工时
	private int postMoney;// 免邮费用
	private float redpaperMoney;// 红包费用
	/**
	 * Accepts any int; this class defines no status constants of its own.
	 */
	private int status;// 状态
	/**
	 * A plain string with no format check; it stays null until set.
	 */
	private String fcode;// 验证码

	public int getJobMoney() {
		return jobMoney;
	}

	public void setJobMoney(int jobMoney) {
		this.jobMoney = jobMoney;
	}

	public int getTakeMoney() {
		return takeMoney;
	}

	public void setTakeMoney(int takeMoney) {
		this.takeMoney = takeMoney;
	}

	public String getJobSalaryDesc() {
		return jobSalaryDesc;
	}

	public void setJobSalaryDesc(String jobSalaryDesc) {
		this.jobSalaryDesc = jobSalaryDesc;
	}

	public String getSalaryMemo() {
		return salaryMemo;
	}

	public void setSalaryMemo(String salaryMemo) {
		this.salaryMemo = salaryMemo;
	}

	public int getPayunit() {
		return payunit;
	}

	public void setPayunit(int payunit) {
		this.payunit = payunit;
	}

	public String getLeaderPhone() {
		return leaderPhone;
	}

	public void setLeaderPhone(String leaderPhone) {
		this.leaderPhone = leaderPhone;
	}

	public int getJobtypeId() {
		return jobtypeId;
	}

	public void setJobtypeId(int jobtypeId) {
		this.jobtypeId = jobtypeId;
	}

	public int getLeaderMoney() {
		return leaderMoney;
	}

	public void setLeaderMoney(int leaderMoney) {
		this.leaderMoney = leaderMoney;
	}

	public int getJobPlanId() {
		return jobPlanId;
	}

	public void setJobPlanId(int jobPlanId) {
		this.jobPlanId = jobPlanId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public int getRegiTime() {
		return regiTime;
	}

	public void setRegiTime(int regiTime) {
		this.regiTime = regiTime;
	}

	public int getIsLeader() {
		return isLeader;
	}

	public void setIsLeader(int isLeader) {
		this.isLeader = isLeader;
	}

	public String getJobAddress() {
		return jobAddress;
	}

	public void setJobAddress(String jobAddress) {
		this.jobAddress = jobAddress;
	}

	public long getJobDate() {
		return jobDate;
	}

	public void setJobDate(long jobDate) {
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

	public String getJobPlanName() {
		return jobPlanName;
	}

	public void setJobPlanName(String jobPlanName) {
		this.jobPlanName = jobPlanName;
	}

	public int getJobStandardHours() {
		return jobStandardHours;
	}

	public void setJobStandardHours(int jobStandardHours) {
		this.jobStandardHours = jobStandardHours;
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

	public void setStatus(int status) {
		this.status = status;
	}

	public String getFcode() {
		return fcode;
	}

	public void setFcode(String fcode) {
		this.fcode = fcode;
	}

}
