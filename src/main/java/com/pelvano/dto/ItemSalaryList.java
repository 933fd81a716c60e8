/*
 * Holds one income row: its id, amount, time and payer name, each exposed only through a getter.
 */
package com.pelvano.dto;

/**
 * An income.
 */
public class ItemSalaryList {

	private int id;
	private double amount;// 金额（元）
	private int creatTime;// 时间
	private String userName;// 付款方

	public int getId() {
		return id;
	}

	public double getAmount() {
		return amount;
	}

	public int getCreatTime() {
		return creatTime;
	}

	public String getUserName() {
		return userName;
	}
}
