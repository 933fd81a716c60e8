package com.pelvano.dto;

/**
 * A withdrawal.
 */
public class ItemCashLog {

	private int id;
	private double amount;// 金额（元）
	private int creatTime;// 申请时间
	private int status;// 0：待审核 1：结算中 2：成功 3：失败

	public int getId() {
		return id;
	}

	public double getAmount() {
		return amount;
	}

	public int getCreatTime() {
		return creatTime;
	}

	public int getStatus() {
		return status;
	}
}
