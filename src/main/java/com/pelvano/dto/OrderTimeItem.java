/*
 * Holds one ordered work-time entry: start time, amount, unit and a time-type status. Unlike
 * ItemMyPtTime, workTimes is an int, so a fractional amount such as 1.5 hours cannot be stored.
 */
package com.pelvano.dto;

public class OrderTimeItem {
	
	private int workStartTime;//开始工作时间
	private int workTimes;//工时数
	private int workTimesUnit;//工时单位,1-小时,2-天
	private int status;//工作时间类型  0-确定时间    1-班次时间
	
	public int getWorkStartTime() {
		return workStartTime;
	}
	public void setWorkStartTime(int workStartTime) {
		this.workStartTime = workStartTime;
	}
	public int getWorkTimes() {
		return workTimes;
	}
	public void setWorkTimes(int workTimes) {
		this.workTimes = workTimes;
	}
	public int getWorkTimesUnit() {
		return workTimesUnit;
	}
	public void setWorkTimesUnit(int workTimesUnit) {
		this.workTimesUnit = workTimesUnit;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	

}
