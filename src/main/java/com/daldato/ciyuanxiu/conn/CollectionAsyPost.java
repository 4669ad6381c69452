/*
 * Request object for the shoucangList path. It holds an int type, a sessionId and a page, and
 * parses the reply into a VIPModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.VIPModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/modellist/shoucangList")
public class CollectionAsyPost extends BaseAsyPost<VIPModel> {

	public int type;
	public String sessionId;
	/**
	 * Both int fields, type and page, default to 0 when left unset.
	 */
	public int page;

	public CollectionAsyPost(AsyCallBack<VIPModel> back) {
		super(back);

	}

	@Override
	protected VIPModel parserData(JSONObject obj) {
		return new Gson().fromJson(obj.toString(), VIPModel.class);
	}

}
