/*
 * Request object for the business_column path. It holds userid, id and page, and Gson reads the
 * JSON reply as a BsnsModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.BsnsModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/Lists/business_column")
public class BsnsListAsyPost extends BaseAsyPost<BsnsModel> {

	public String userid;
	public String id;
	/**
	 * page defaults to 0 when not set.
	 */
	public int page;

	public BsnsListAsyPost(AsyCallBack<BsnsModel> back) {
		super(back);

	}

	@Override
	protected BsnsModel parserData(JSONObject obj) {
		return new Gson().fromJson(obj.toString(), BsnsModel.class);
	}

}
