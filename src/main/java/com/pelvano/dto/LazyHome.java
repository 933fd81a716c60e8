package com.pelvano.dto;

public class LazyHome {
	public int id;// 偷懒id',
	public String logo;// 图标',
	public String name;// 名称',
	public double postMoney;// 单价',
	public int total;// 总人数',
	/**
	 * End time, in Unix seconds.
	 */
	public int offTime;// 结束时间',
	public int isHot;// 是否热门 1 是',
}
