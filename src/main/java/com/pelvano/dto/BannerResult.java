package com.pelvano.dto;

/**
 * A banner: image path, click protocol url and title.
 */
public class BannerResult {

	private String photoUrl;// 图片，相对路径
	private String photoInfoUrl;// 点击跳转的协议地址
	private String title;// 标题

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getPhotoInfoUrl() {
		return photoInfoUrl;
	}

	public String getTitle() {
		return title;
	}
}
