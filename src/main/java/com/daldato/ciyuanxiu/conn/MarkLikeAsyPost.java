/*
 * Request bound to MARKLIKE that holds a picture id, a picture URL and the session id, all as
 * strings, with the reply parsed into an IntModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.IntModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.MARKLIKE)
public class MarkLikeAsyPost extends BaseAsyPost<IntModel> {
    public MarkLikeAsyPost(AsyCallBack<IntModel> back) {
        super(back);
    }
    public String picId;
    public String picurl;
    public String sessionId;
    @Override
    protected IntModel parserData(JSONObject json) {
        // A new Gson instance is made for each reply.
        return new Gson().fromJson(json.toString(), IntModel.class);
    }
}
