/*
 * Request for the tools signUp path that carries only a session id; Gson maps the JSON reply into
 * a SignModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.SignModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/tools/signUp")
public class SignAsyPost extends BaseAsyPost<SignModel>{
    public String sessionId;
    public SignAsyPost(AsyCallBack<SignModel> back) {
        super(back);
    }

    /**
     * The JSONObject is turned back into text so Gson can bind it, and a null object would throw
     * at toString.
     */
    @Override
    protected SignModel parserData(JSONObject jsonObject) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), SignModel.class);
    }
}
