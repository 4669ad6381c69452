/*
 * Request bound to DELETE_ATT that holds a session id, a model id and a page as strings, and turns
 * the reply into a plain BaseModle.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.DELETE_ATT)
public class DeleteAttentionAsyPost extends BaseAsyPost<BaseModle> {
    public DeleteAttentionAsyPost(AsyCallBack<BaseModle> back) {
        super(back);
    }

    public String sessionId;
    public String modelId;
    public String page;

    @Override
    protected BaseModle parserData(JSONObject json) {
        // Gson maps reply keys onto BaseModle fields by name and leaves absent ones at their
        // defaults.
        return new Gson().fromJson(json.toString(), BaseModle.class);
    }
}
