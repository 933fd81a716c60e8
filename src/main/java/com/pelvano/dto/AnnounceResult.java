package com.pelvano.dto;

/**
 * An announcement in the list.
 */
public class AnnounceResult {

	private int id;
	private String title;// 标题

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
