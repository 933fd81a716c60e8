/*
 * Holds one work period: start time, amount and unit. workTimes is a float, so 1.5 with unit 1
 * means an hour and a half.
 */
package com.pelvano.dto;

public class ItemMyPtTime{
	private int workStartTime;//开始工作时间
	private float workTimes;//工时数
	private int workTimesUnit;//工时单位,1-小时,2-天
	public int getWorkStartTime() {
		return workStartTime;
	}
	public void setWorkStartTime(int workStartTime) {
		this.workStartTime = workStartTime;
	}
	public float getWorkTimes() {
		return workTimes;
	}
	public void setWorkTimes(float workTimes) {
		this.workTimes = workTimes;
	}
	public int getWorkTimesUnit() {
		return workTimesUnit;
	}
	public void setWorkTimesUnit(int workTimesUnit) {
		this.workTimesUnit = workTimesUnit;
	}
}
