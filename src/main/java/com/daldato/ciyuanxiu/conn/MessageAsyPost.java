/*
 * Request for the tools/messageList path: callers fill sessionId and page, and the reply body is
 * mapped by Gson onto a MessageModel, matching the AsyCallBack<MessageModel> it is built with.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.MessageModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/tools/messageList")
public class MessageAsyPost extends BaseAsyPost<MessageModel> {
    public MessageAsyPost(AsyCallBack<MessageModel> callBack) {
        super(callBack);
    }

    public String sessionId;
    /**
     * page is an int, so it stays 0 unless the caller sets it.
     */
    public int page;

    @Override
    protected MessageModel parserData(JSONObject jo) {
        return new Gson().fromJson(jo.toString(), MessageModel.class);
    }
}
