package com.pelvano.dto;

/**
 * An article in the list.
 */
public class ArticleResult {

	private int id;
	private String title;// 标题

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
