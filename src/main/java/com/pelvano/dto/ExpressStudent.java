package com.pelvano.dto;

/**
 * A student on an express job's roll-call list.
 */
public class ExpressStudent {

	private int id;// 学生id
	private String name;// 姓名
	private int type;// 1：学生 2：助理
	private int isCalled;// 是否已点名 1：是

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public int getIsCalled() {
		return isCalled;
	}

	public void setIsCalled(int isCalled) {
		this.isCalled = isCalled;
	}
}
