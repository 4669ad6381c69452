/*
 * Request bound to ISBUY that holds a page, a type and a session id, with the reply parsed into a
 * VIPModel rather than a model of its own.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.VIPModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.ISBUY)
public class IsBuyAsyPost extends BaseAsyPost<VIPModel> {
    public IsBuyAsyPost(AsyCallBack<VIPModel> back) {
        super(back);
    }
    public int page;
    public int type;
    public String sessionId;
    @Override
    protected VIPModel parserData(JSONObject json) {
        return new Gson().fromJson(json.toString(),VIPModel.class);
    }
}
