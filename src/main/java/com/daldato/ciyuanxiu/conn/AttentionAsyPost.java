/*
 * Request object for the modelpic guanzhu path. It holds a sessionId and a modelId, and Gson turns
 * its JSON reply into an IntModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.IntModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/modelpic/guanzhu")
public class AttentionAsyPost extends BaseAsyPost<IntModel> {

	public String sessionId;
	public String modelId;
	
	public AttentionAsyPost(AsyCallBack<IntModel> back) {
		super(back);

	}

	/**
	 * A key missing from the reply leaves the matching IntModel field at its default.
	 */
	@Override
	protected IntModel parserData(JSONObject obj) {
		return new Gson().fromJson(obj.toString(), IntModel.class);
	}

}
