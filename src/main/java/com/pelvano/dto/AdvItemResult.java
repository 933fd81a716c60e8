package com.pelvano.dto;

/**
 * An advertisement item: image path and click protocol url.
 */
public class AdvItemResult {

	private String photoUrl;// 图片，相对路径
	private String clickUrl;// 点击跳转的协议地址

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getClickUrl() {
		return clickUrl;
	}
}
