/*
 * Request for the home/privateNoice path that carries only a sessionId and maps the reply onto a
 * ShowModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.ShowModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/home/privateNoice")
public class PerShowAsyPost extends BaseAsyPost<ShowModel> {
    public PerShowAsyPost(AsyCallBack<ShowModel> callBack) {
        super(callBack);
    }
    public String sessionId;

    @Override
    protected ShowModel parserData(JSONObject jo) {
        // A fresh Gson is built on each call, and it maps the whole reply object rather than a
        // nested part of it.
        return new Gson().fromJson(jo.toString(), ShowModel.class);
    }
}
