package com.pelvano.dto;

import java.util.List;

/**
 * A page of my part-time sign-ups and the server time.
 */
public class ItemMyPtWorkResult {

	private List<ItemMyPtWork> list;
	private int now;// 服务器当前时间

	public List<ItemMyPtWork> getList() {
		return list;
	}

	public int getNow() {
		return now;
	}
}
