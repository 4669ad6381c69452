/*
 * Request object for the modelpic shoucang path. It holds sessionId and picId, and Gson reads the
 * reply into an IntModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.IntModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/modelpic/shoucang")
public class CollectAsyPost extends BaseAsyPost<IntModel> {

	public String sessionId;
	public String picId;

	public CollectAsyPost(AsyCallBack<IntModel> back) {
		super(back);

	}

	/**
	 * A key absent from the reply leaves the matching IntModel field at its default.
	 */
	@Override
	protected IntModel parserData(JSONObject obj) {
		return new Gson().fromJson(obj.toString(), IntModel.class);
	}

}
