/*
 * Request object for the user_update_pic path. It holds userid, id and a picurl that is a File
 * here, and maps the reply into a StringModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.StringModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.File;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/Useradmin/user_update_pic")
public class ChangeSpaceBackAsyPost extends BaseAsyPost<StringModel> {

	public String userid;
	public String id;
	/**
	 * Typed as java.io.File here, not as a String like the picurl field of the comment request.
	 */
	public File picurl;

	public ChangeSpaceBackAsyPost(AsyCallBack<StringModel> back) {
		super(back);
	}

	@Override
	protected StringModel parserData(JSONObject obj) {
		return new Gson().fromJson(obj.toString(), StringModel.class);
	}

}
