package com.pelvano.dto;

import java.util.List;

/**
 * A page of withdrawals.
 */
public class CashLogPage {

	private List<ItemCashLog> list;

	public List<ItemCashLog> getList() {
		return list;
	}
}
