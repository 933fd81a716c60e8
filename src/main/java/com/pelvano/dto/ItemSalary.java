package com.pelvano.dto;

import java.util.List;

/**
 * A page of incomes.
 */
public class ItemSalary {

	private List<ItemSalaryList> list;

	public List<ItemSalaryList> getList() {
		return list;
	}
}
