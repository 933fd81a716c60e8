/*
 * Holds fixed WeChat, Weibo and QQ application IDs, keys and secrets as public string constants
 * that other code reads directly.
 */
package com.pelvano.util;

public class AppConstants {
//	微信APPID
	public static final String WX_APP_ID="YOUR_WX_APP_ID";
//	微信APPSECRET
	public static final String WX_APP_SECRET="YOUR_WX_APP_SECRET";
	
	/**
	 * 微博
	 */
	public static final String WEIBO_APP_KEY="YOUR_WEIBO_APP_KEY";
	public static final String WEIBO_APP_SECRET="YOUR_WEIBO_APP_SECRET";

	
	/**
	 * QQ
	 */
	public static final String QQ_APP_ID="YOUR_QQ_APP_ID";
	public static final String QQ_APP_KEY="YOUR_QQ_APP_KEY";
}
