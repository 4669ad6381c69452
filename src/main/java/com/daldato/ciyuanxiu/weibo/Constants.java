/*
 * Holds the Weibo open platform settings used when authorising and sharing.
 */
package com.daldato.ciyuanxiu.weibo;

public interface Constants {
	/**
	 * 微博开放平台分配的 APP_KEY
	 */
	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";

	/**
	 * 授权回调页
	 */
	public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

	/**
	 * OAuth2.0 授权所申请的权限，多个权限用逗号分隔
	 */
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";

	/**
	 * Interface fields are implicitly public static final, like the constants above.
	 */
	int REQ_CODE = 20020;
}
