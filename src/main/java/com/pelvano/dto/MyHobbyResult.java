/*
 * Holds a user's preferences as two raw strings, a digit-per-slot free-time pattern and a
 * comma-separated list of job type ids, with no parsing here.
 */
package com.pelvano.dto;

public class MyHobbyResult {
	
	private String freeTimes;//空闲时间   格式:01010000-000000000-10000000   每位代表一天中的某一时段,按顺序从上午开是,0-不空闲,1-有空,2-在学校
	private String jobtypeids;//兴趣岗位类别ID,如"1,2,3" 去掉群众演员10000到10019
	public String getFreeTimes() {
		return freeTimes;
	}
	public void setFreeTimes(String freeTimes) {
		this.freeTimes = freeTimes;
	}
	public String getJobtypeids() {
		return jobtypeids;
	}
	public void setJobtypeids(String jobtypeids) {
		this.jobtypeids = jobtypeids;
	}
	
}
