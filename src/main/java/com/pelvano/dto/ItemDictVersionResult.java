package com.pelvano.dto;

import java.util.List;

/**
 * One changed dictionary table in the sync reply: its name, new version and full content.
 */
public class ItemDictVersionResult {

	private String tableName;// 表名
	private int tableVer;// 版本号
	private List<DictItem> versions;// 表的全部内容

	public String getTableName() {
		return tableName;
	}

	public int getTableVer() {
		return tableVer;
	}

	public List<DictItem> getVersions() {
		return versions;
	}
}
