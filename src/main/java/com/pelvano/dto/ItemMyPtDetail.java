package com.pelvano.dto;

import java.util.List;

/**
 * A part-time sign-up with its company and work times.
 */
public class ItemMyPtDetail {

	private String jobName;// 职位名
	private int corpId;// 公司id
	private String corpName;// 公司名
	private String corpLogo;// 公司logo
	private int corpRank;// 公司星级
	private String contact;// 联系人
	private String tel;// 联系电话
	private String address;// 工作地址
	private int pay;// 薪酬
	private int payUnit;// 薪酬单位
	private int jobsettletypeId;// 结算方式id
	private int status;// 报名状态
	private List<ItemMyPtTime> orderList;// 工作时间

	public String getJobName() {
		return jobName;
	}

	public int getCorpId() {
		return corpId;
	}

	public String getCorpName() {
		return corpName;
	}

	public String getCorpLogo() {
		return corpLogo;
	}

	public int getCorpRank() {
		return corpRank;
	}

	public String getContact() {
		return contact;
	}

	public String getTel() {
		return tel;
	}

	public String getAddress() {
		return address;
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

	public int getStatus() {
		return status;
	}

	public List<ItemMyPtTime> getOrderList() {
		return orderList;
	}
}
