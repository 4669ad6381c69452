/*
 * Request bound to EX_CODE that holds a code string and a session id and reads the reply as a
 * BaseModle.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.EX_CODE)
public class ExCodeAsyPost extends BaseAsyPost<BaseModle> {
    public ExCodeAsyPost(AsyCallBack<BaseModle> back) {
        super(back);
    }
    public String code;
    public String sessionId;
    @Override
    protected BaseModle parserData(JSONObject json) {
        // Keys missing from the reply leave the matching BaseModle fields at their defaults.
        return new Gson().fromJson(json.toString(),BaseModle.class);
    }
}
