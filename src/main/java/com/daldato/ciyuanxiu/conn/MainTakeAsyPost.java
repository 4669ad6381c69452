/*
 * Request bound to TAKE_MONEY_MAIN that holds just the session id, with the reply bound by Gson to
 * a MainTakeModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.MainTakeModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.TAKE_MONEY_MAIN)
public class MainTakeAsyPost extends BaseAsyPost<MainTakeModel> {
    public MainTakeAsyPost(AsyCallBack<MainTakeModel> back) {
        super(back);
    }
    /**
     * This stays null unless the caller assigns it.
     */
    public String sessionId;
    @Override
    protected MainTakeModel parserData(JSONObject json) {
        return new Gson().fromJson(json.toString(),MainTakeModel.class);
    }
}
