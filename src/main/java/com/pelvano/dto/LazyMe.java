package com.pelvano.dto;

public class LazyMe {
	public int id;// id',
	public String logo;// 图标',
	public String name;// 名称',
	public double postMoney;// 单价',
	public int total;// 总人数',
	public int offTime;// 离结束的剩余时间 分钟',
	/**
	 * id and jobId are separate values, both carried.
	 */
	public int jobId;// 对应偷懒任务的id',
	public int status;// 1 审核未通过 2审核通过',
}
