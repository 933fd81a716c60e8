package com.pelvano.dto;

/**
 * A collected job.
 */
public class ItemCollectResult {

	private int itemId;// 职位id
	private String name;// 职位名
	private String corpName;// 公司名
	private String corpLogo;// 公司logo
	private int pay;// 薪酬
	private int payUnit;// 薪酬单位
	private int jobsettletypeId;// 结算方式id

	public int getItemId() {
		return itemId;
	}

	public String getName() {
		return name;
	}

	public String getCorpName() {
		return corpName;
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

	public int getJobsettletypeId() {
		return jobsettletypeId;
	}
}
