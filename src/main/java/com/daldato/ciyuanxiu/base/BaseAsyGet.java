/*
 * GET request base tied to BaseConn.SERVICE. parser keeps error_msg as the toast text. Only when
 * error_code is "200" does it pass "results" to a subclass hook, first as an object and, if that
 * throws, as an array; otherwise it yields null.
 */
package com.daldato.ciyuanxiu.base;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyGet;
import com.fenrilio.helper.http.note.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpServer(BaseConn.SERVICE)
public class BaseAsyGet<T> extends AsyGet<T> {

	public BaseAsyGet(AsyCallBack<T> callBack){
		super(callBack);
	}

	@Override
	protected T parser(JSONObject json) throws Exception {
		TOAST = json.optString("error_msg");
		if (json.optString("error_code").equals("200")) {
			try {
				return parserData(json.getJSONObject("results"));
			} catch (Exception e) {
				return parserData(json.getJSONArray("results"));
			}
		} else {
			return null;
		}
	}

	/**
	 * Both default hooks return null; a subclass overrides the one that fits its response shape.
	 */
	protected T parserData(JSONObject jsonObject) {
		return null;
	}

	protected T parserData(JSONArray jsonArray) {
		return null;
	}
}
