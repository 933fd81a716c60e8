package com.pelvano.dto;

/**
 * The student's withdraw account.
 */
public class BankResult {

	private int id;// 账户id
	private String name;// 户名
	private String bank;// 开户行
	private String banknumber;// 账号
	private int banktypeId;// 账户类型id
	private String idnumber;// 身份证号

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getBank() {
		return bank;
	}

	public String getBanknumber() {
		return banknumber;
	}

	public int getBanktypeId() {
		return banktypeId;
	}

	public String getIdnumber() {
		return idnumber;
	}
}
