/*
 * Returned after login: a token string, the UserInfo for the student, and ispwd, which is 1 when a
 * login password is set and 0 when not.
 */
package com.pelvano.dto;

public class LoginResult {

	private String token;
    private UserInfo stu;//stuId,portrait,mobi,idStatus必填
    private int ispwd;//是否设置登录密码 1：设置 0：未设置	

	public UserInfo getStu() {
		return stu;
	}

	public void setStu(UserInfo stu) {
		this.stu = stu;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getIspwd() {
		return ispwd;
	}

	public void setIspwd(int ispwd) {
		this.ispwd = ispwd;
	}
	
}
