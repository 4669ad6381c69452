/*
 * Request bound to DRAWAL that holds an account id, a count, a type, the session id and the
 * payment password, with the reply parsed into a BaseModle.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.DRAWAL)
public class DrawalAsyPost extends BaseAsyPost<BaseModle> {
    public DrawalAsyPost(AsyCallBack<BaseModle> back) {
        super(back);
    }
    /**
     * The three int fields read 0 if they are never set.
     */
    public int accountId;
    public int count;
    public String sessionId;
    public String paypassword;
    public int type;

    @Override
    protected BaseModle parserData(JSONObject json) {
        return new Gson().fromJson(json.toString(),BaseModle.class);
    }
}
