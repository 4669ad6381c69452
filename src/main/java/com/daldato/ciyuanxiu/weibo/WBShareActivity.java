/*
 * Shares text to Weibo as soon as it is created, then finishes once the SDK reports a result. The
 * caller supplies "title", "content" and "Url" string extras, which are joined into the posted
 * text. The result arrives as a new intent, which the handler turns into one of three callbacks,
 * and each callback records the outcome in App.isShare.
 */
package com.daldato.ciyuanxiu.weibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.R;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.fenrilio.helper.util.UtilToast;

public class WBShareActivity extends Activity implements WbShareCallback {
	private WbShareHandler shareHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler must be created and registered before any message is sent.
		shareHandler = new WbShareHandler(this);
		shareHandler.registerApp();
		shareHandler.setProgressColor(0xff33b5e5);
		sendMultiMessage();
	}

	/**
	 * Hands the returned intent to the SDK, which then calls onWbShareSuccess, onWbShareFail or
	 * onWbShareCancel on this activity.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		shareHandler.doResultIntent(intent, this);
	}

	private void sendMultiMessage() {
		// Only a text object is attached to the message.
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.textObject = getTextObj();
		shareHandler.shareMessage(weiboMessage, false);
	}

	/**
	 * Success sets App.isShare to true; failure and cancel below set it to false and show a toast
	 * first.
	 */
	@Override
	public void onWbShareSuccess() {
		App.isShare = true;
		finish();
	}

	@Override
	public void onWbShareFail() {
		App.isShare = false;
		UtilToast.show("分享失败");
		finish();
	}

	@Override
	public void onWbShareCancel() {
		App.isShare = false;
		UtilToast.show("取消分享");
		finish();
	}

	/**
	 * Builds "#title#content#Url"; title A, content B and Url u give "#A#B#u", and a missing extra
	 * appears as "null".
	 */
	private String getSharedText() {
		return "#"+getIntent().getStringExtra("title")+"#"+getIntent().getStringExtra("content")+"#"+getIntent().getStringExtra("Url");
	}

	private TextObject getTextObj() {
		TextObject textObject = new TextObject();
		textObject.text = getSharedText();
		return textObject;
	}

	/**
	 * Fills a web page object from the same extras, with a fresh GUID as its identify value and
	 * the app logo as thumbnail.
	 */
	private WebpageObject getWebpageObj() {
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = getIntent().getStringExtra("title");
		mediaObject.description = getIntent().getStringExtra("content");

		// 设置缩略图
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
		mediaObject.setThumbImage(bitmap);
		mediaObject.actionUrl = getIntent().getStringExtra("Url");
		mediaObject.defaultText = "";
		return mediaObject;
	}
	/**
	 * Adds nothing to the base class behaviour.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
}
