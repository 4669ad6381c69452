/*
 * Request object for the updateUserImage path. It holds a sessionId and an avatar File, and Gson
 * turns the reply into a ChangeAvatarModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.ChangeAvatarModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.File;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/user/updateUserImage")
public class ChangeAvatarAsyPost extends BaseAsyPost<ChangeAvatarModel> {

	public String sessionId;
	/**
	 * Holds a java.io.File reference rather than text, and it is null until the caller assigns
	 * one.
	 */
	public File avatar;

	public ChangeAvatarAsyPost(AsyCallBack<ChangeAvatarModel> back) {
		super(back);
	}

	@Override
	protected ChangeAvatarModel parserData(JSONObject obj) {
		return new Gson().fromJson(obj.toString(), ChangeAvatarModel.class);
	}

}
