/*
 * Request object for the guanzhuList path. It pairs a sessionId with a page number and reads the
 * reply as a SearchResultModel through Gson.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.SearchResultModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/modellist/guanzhuList")
public class AttentionListAsyPost extends BaseAsyPost<SearchResultModel> {

	public String sessionId;
	/**
	 * If left unset, page is 0 by Java default.
	 */
	public int page;

	public AttentionListAsyPost(AsyCallBack<SearchResultModel> back) {
		super(back);
	}

	@Override
	protected SearchResultModel parserData(JSONObject obj) {
		return new Gson().fromJson(obj.toString(), SearchResultModel.class);
	}
}
