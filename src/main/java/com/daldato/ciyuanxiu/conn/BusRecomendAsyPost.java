/*
 * Request object for the business_mmend path. It holds userid and id but no page field, and Gson
 * converts the reply into a BusRecomendModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.BusRecomendModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/Lists/business_mmend")
public class BusRecomendAsyPost extends BaseAsyPost<BusRecomendModel> {

	public String userid;
	public String id;

	public BusRecomendAsyPost(AsyCallBack<BusRecomendModel> back) {
		super(back);

	}

	/**
	 * Gson is given the string form of the reply because it does not read org.json objects
	 * directly.
	 */
	@Override
	protected BusRecomendModel parserData(JSONObject obj) {
		return new Gson().fromJson(obj.toString(),
				BusRecomendModel.class);
	}

}
