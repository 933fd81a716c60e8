package com.pelvano.dto;

import java.util.List;

/**
 * A page of express jobs and the server time.
 */
public class ExpressListResult {

	private List<ItemExpress> list;
	private int now;// 服务器当前时间

	public List<ItemExpress> getList() {
		return list;
	}

	public int getNow() {
		return now;
	}
}
