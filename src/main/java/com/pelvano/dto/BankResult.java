package com.pelvano.dto;

/**
 * The student's withdraw account.
 */
public class BankResult {

	private String name;// 户名
	private String banknumber;// 账号

	public String getName() {
		return name;
	}

	public String getBanknumber() {
		return banknumber;
	}
}
