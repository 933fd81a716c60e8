package com.pelvano.dto;

/**
 * The latest apk version.
 */
public class VersionInfo {

	private String code;// 版本号，与 versionName 比较
	private String name;// 版本名称
	private String whatsNew;// 更新说明
	private String downloadUrl;// 完整下载地址
	private String downloadPath;// 下载路径，拼接在 cdnUrl 之后

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getWhatsNew() {
		return whatsNew;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getDownloadPath() {
		return downloadPath;
	}
}
