package com.pelvano.dto;

/**
 * The student record inside LoginResult.stu.
 */
public class UserInfo {

	private int id;// 学生id
	private String phone;// 手机号
	private String loginName;// 登录名
	private String loginPassword;// 登录密码
	private String photo;// 头像，相对路径
	private int score;// 积分
	private int isResume;// 是否已填写简历 1：是 0：否
	private int isBank;// 是否已绑定提现账户 1：是 0：否
	private int sex;// 性别 1：男 2：女

	public int getId() {
		return id;
	}

	public String getPhone() {
		return phone;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getLoginPassword() {
		return loginPassword;
	}

	public String getPhoto() {
		return photo;
	}

	public int getScore() {
		return score;
	}

	public int getIsResume() {
		return isResume;
	}

	public int getIsBank() {
		return isBank;
	}

	public int getSex() {
		return sex;
	}
}
