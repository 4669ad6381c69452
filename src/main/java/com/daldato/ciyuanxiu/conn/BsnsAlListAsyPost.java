/*
 * Request object for the business_lists path. It holds a userid and a page number, and Gson binds
 * the JSON reply into a BsnsAlListModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.BsnsAlListModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/Lists/business_lists")
public class BsnsAlListAsyPost extends BaseAsyPost<BsnsAlListModel> {

	public String userid;
	public int page;

	public BsnsAlListAsyPost(AsyCallBack<BsnsAlListModel> back) {
		super(back);

	}

	/**
	 * A new Gson is built on each call. It maps keys by name and leaves absent fields at their
	 * defaults.
	 */
	@Override
	protected BsnsAlListModel parserData(JSONObject obj) {
		return new Gson().fromJson(obj.toString(), BsnsAlListModel.class);
	}

}
