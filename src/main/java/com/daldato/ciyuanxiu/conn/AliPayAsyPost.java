/*
 * Request object for the alipay orderlist path. It holds a sessionId, an int type, a channel and
 * mz, and its result is a StringModel parsed by Gson.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.StringModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/alipay/orderlist")
public class AliPayAsyPost extends BaseAsyPost<StringModel> {

	public String sessionId;
	public int type;
	public String channel;
	public String mz;

	public AliPayAsyPost(AsyCallBack<StringModel> back) {
		super(back);

	}

	/**
	 * Builds a new Gson for each reply and parses the text form of the JSONObject into a
	 * StringModel.
	 */
	@Override
	protected StringModel parserData(JSONObject obj) {
		return new Gson().fromJson(obj.toString(), StringModel.class);
	}

}
