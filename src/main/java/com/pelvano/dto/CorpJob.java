package com.pelvano.dto;

/**
 * A job of a company.
 */
public class CorpJob {

	private int id;// 职位id
	private int jobtypeId;// 职位类型id
	private String name;// 职位名
	private String corpLogo;// 公司logo
	private int pay;// 薪酬
	private int payUnit;// 薪酬单位

	public int getId() {
		return id;
	}

	public int getJobtypeId() {
		return jobtypeId;
	}

	public String getName() {
		return name;
	}

	public String getCorpLogo() {
		return corpLogo;
	}

	public int getPay() {
		return pay;
	}

	public int getPayUnit() {
		return payUnit;
	}
}
