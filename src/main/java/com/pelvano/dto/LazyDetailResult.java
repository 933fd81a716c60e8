package com.pelvano.dto;

/**
 * Fields are public with no accessors; reads and writes go straight to them.
 */
public class LazyDetailResult {
	public int id;// id',
	public String logo;// 图标',
	public String name;// 名称',
	public double postMoney;// 单价',
	public String operationPhoto;// 保存的操作图片列表',
	public String operationPhotoScale;// 保存的操作图片列表的宽高',
	public String operationStep;// 操作步骤说明',
	public int status;// 任务状态 1 进行中 2 已截止 3 已结束'
	public String verifyTime;// 审核时间',
	public String verifyCondition;// 审核条件',
	public String iosTaskLink;// iOS领取任务跳转链接',
	/**
	 * Only 1 and 2 are given meanings; an unset value is 0.
	 */
	public int regiStatus;// 我（已报名或者已截止）当前任务的状态 1 审核未通过 2审核通过',
}
