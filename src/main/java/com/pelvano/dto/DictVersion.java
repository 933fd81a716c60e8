package com.pelvano.dto;

/**
 * One row of v1dictversion, sent to the dictionary sync as JSON.
 */
public class DictVersion {

	private String tableName;// 表名
	private int tableVer;// 版本号

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public void setTableVer(int tableVer) {
		this.tableVer = tableVer;
	}
}
