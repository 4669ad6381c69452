/*
 * Request that carries one mobile number to the path held in the constant Conn.CODE; Gson maps the
 * JSON reply into a BaseModle.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * The path comes from the Conn.CODE constant rather than a literal.
 */
@HttpInlet(Conn.CODE)
public class TelcodeAsyPost extends BaseAsyPost<BaseModle> {
    public String mobile;

    public TelcodeAsyPost(AsyCallBack<BaseModle> back) {
        super(back);
    }

    @Override
    protected BaseModle parserData(JSONObject jsonObject) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), BaseModle.class);
    }
}
