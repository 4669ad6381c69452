/*
 * Request for the tools sign path that carries only a session id; Gson parses the JSON reply into
 * the shared BaseModle type.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/tools/sign")
public class ToSignAsyPost extends BaseAsyPost<BaseModle>{
    public String sessionId; //	string	会话标识
    public ToSignAsyPost(AsyCallBack<BaseModle> back) {
        super(back);
    }

    /**
     * Only fields declared on BaseModle are filled, and Gson drops any other keys in the reply.
     */
    @Override
    protected BaseModle parserData(JSONObject jsonObject) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), BaseModle.class);
    }
}
