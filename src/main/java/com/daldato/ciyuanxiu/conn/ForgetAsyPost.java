/*
 * Request bound to FORGET that holds a mobile number, a code and a password as strings, with the
 * reply parsed into a BaseModle.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.FORGET)
public class ForgetAsyPost extends BaseAsyPost<BaseModle> {
    public ForgetAsyPost(AsyCallBack<BaseModle> back) {
        super(back);
    }
    public String mobile;
    public String code;
    public String password;
    @Override
    protected BaseModle parserData(JSONObject json) {
        // Gson binds only the keys that match BaseModle field names.
        return new Gson().fromJson(json.toString(),BaseModle.class);
    }
}
