package com.pelvano.dto;

import java.util.List;

/**
 * A page of withdrawals.
 */
public class ItemCashLog2 {

	private List<ItemCashLog> list;

	public List<ItemCashLog> getList() {
		return list;
	}
}
