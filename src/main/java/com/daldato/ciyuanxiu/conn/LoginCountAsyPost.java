/*
 * Request bound to LOGIN_COUNT that holds only the session id and reads the reply as a BaseModle.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.LOGIN_COUNT)
public class LoginCountAsyPost extends BaseAsyPost<BaseModle> {
    public LoginCountAsyPost(AsyCallBack<BaseModle> back) {
        super(back);
    }
    public String sessionId;
    @Override
    protected BaseModle parserData(JSONObject json) {
        // Gson binds reply keys to BaseModle fields by name, and absent keys keep their defaults.
        return new Gson().fromJson(json.toString(),BaseModle.class);
    }
}
