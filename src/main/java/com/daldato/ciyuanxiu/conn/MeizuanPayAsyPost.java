/*
 * Request bound to MEIZUAN_PAY that holds the session id and a modelpic id as strings, with the
 * reply parsed into a plain BaseModle.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.MEIZUAN_PAY)
public class MeizuanPayAsyPost extends BaseAsyPost<BaseModle> {
    public MeizuanPayAsyPost(AsyCallBack<BaseModle> back) {
        super(back);
    }

    public String sessionId;
    public String modelpicId;

    @Override
    protected BaseModle parserData(JSONObject json) {
        // Gson binds keys by field name and ignores any extra keys.
        return new Gson().fromJson(json.toString(), BaseModle.class);
    }
}
