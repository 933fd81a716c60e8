package com.pelvano.dto;

/**
 * A hot-job tile.
 */
public class HotJobs {

	private String name;// 名称
	private String clickUrl;// 点击跳转的协议地址

	public String getName() {
		return name;
	}

	public String getClickUrl() {
		return clickUrl;
	}
}
