package com.pelvano.dto;

/**
 * A news item of the discovery page.
 */
public class DynamicResult {

	private int id;
	private String title;// 标题
	private String content;// 内容
	private int createTime;// 发布时间

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getCreateTime() {
		return createTime;
	}
}
