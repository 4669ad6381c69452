/*
 * Request bound to DELETE_COLLECTION that holds a session id and a numeric id, with its reply
 * parsed into a BaseModle.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.DELETE_COLLECTION)
public class DeleteCollectionAsyPost extends BaseAsyPost<BaseModle> {
    public DeleteCollectionAsyPost(AsyCallBack<BaseModle> back) {
        super(back);
    }
    public String sessionId;
    /**
     * Because this is an int, an id that is never assigned holds 0 rather than null.
     */
    public int id;
    @Override
    protected BaseModle parserData(JSONObject json) {
        return new Gson().fromJson(json.toString(),BaseModle.class);
    }
}
