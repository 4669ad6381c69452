/*
 * Request object for the modelpic talk path. It carries picId, sessionId, picurl and content as
 * strings, and Gson maps the reply into a CommentModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.CommentModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/modelpic/talk")
public class CommentAsyPost extends BaseAsyPost<CommentModel> {

	public String picId;
	public String sessionId;
	/**
	 * Here picurl is a String, not the File used by the user_update_pic request.
	 */
	public String picurl;
	public String content;

	public CommentAsyPost(AsyCallBack<CommentModel> back) {
		super(back);

	}

	@Override
	protected CommentModel parserData(JSONObject obj) {
		return new Gson().fromJson(obj.toString(), CommentModel.class);
	}

}
