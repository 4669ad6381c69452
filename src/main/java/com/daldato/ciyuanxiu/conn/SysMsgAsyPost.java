/*
 * Request for the Systemmessage message path keyed only by session id; Gson parses the reply into
 * a SysMsgModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.SysMsgModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/Systemmessage/message")
public class SysMsgAsyPost extends BaseAsyPost<SysMsgModel>{
    public String sessionId; //会话标识 string
    public SysMsgAsyPost(AsyCallBack<SysMsgModel> back) {
        super(back);
    }

    /**
     * A new Gson instance is built on each call, so requests share no parser state.
     */
    @Override
    protected SysMsgModel parserData(JSONObject jsonObject) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), SysMsgModel.class);
    }
}
