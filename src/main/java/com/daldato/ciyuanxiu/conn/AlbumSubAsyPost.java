/*
 * Request object for the album_add path. It carries five String fields set by the caller and maps
 * the JSON reply into a StringModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.StringModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/Useradmin/album_add")
public class AlbumSubAsyPost extends BaseAsyPost<StringModel> {

	public String spacepic;
	public String title;
	public String picurl;
	public String thumb;
	public String userid;

	public AlbumSubAsyPost(AsyCallBack<StringModel> back) {
		super(back);

	}

	/**
	 * Gson matches JSON keys to StringModel fields by name, so it ignores keys the model lacks.
	 */
	@Override
	protected StringModel parserData(JSONObject obj) {
		return new Gson().fromJson(obj.toString(), StringModel.class);
	}

}
