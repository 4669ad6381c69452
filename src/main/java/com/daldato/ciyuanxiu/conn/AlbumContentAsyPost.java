/*
 * Request object bound by its HttpInlet annotation to the album_index path. Callers fill userid,
 * type, modelId and page, and Gson maps the JSON reply into an AlbumContentModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.AlbumContentModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/Useradmin/album_index")
public class AlbumContentAsyPost extends BaseAsyPost<AlbumContentModel> {

	/**
	 * All three String fields stay null until the caller sets them.
	 */
	public String userid;
	public String type;
	public String modelId;
	/**
	 * Unlike the String fields, page defaults to 0 rather than null.
	 */
	public int page;

	public AlbumContentAsyPost(AsyCallBack<AlbumContentModel> back) {
		super(back);

	}

	@Override
	protected AlbumContentModel parserData(JSONObject obj) {
		return new Gson().fromJson(obj.toString(), AlbumContentModel.class);
	}

}
