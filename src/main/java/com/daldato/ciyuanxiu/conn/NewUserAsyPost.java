/*
 * Request for the xinren path that carries only a sessionId; the reply JSON is turned back into
 * text and mapped by Gson onto the generic BaseModle.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/tools/xinren")
public class NewUserAsyPost extends BaseAsyPost<BaseModle> {

    public NewUserAsyPost(AsyCallBack<BaseModle> callBack) {
        super(callBack);
    }
    public String sessionId;
    @Override
    protected BaseModle parserData(JSONObject jo) {
        // toString on the JSONObject gives compact JSON text, which Gson then parses a second
        // time.
        return new Gson().fromJson(jo.toString(), BaseModle.class);
    }
}
