/*
 * Request for the payment wappay path that carries a channel, an order type, mz and a session id;
 * Gson maps the JSON reply into a StringModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.StringModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/payment/wappay")
public class WAPPayAsyPost extends BaseAsyPost<StringModel>{
    public String channel;
    /**
     * Uses the same order type and mz pair as the WXPayAsyPost request, with a channel added here.
     */
    public int type ; //		int	订单类型
    public String mz;//	类型id
    public String sessionId;
    public WAPPayAsyPost(AsyCallBack<StringModel> back) {
        super(back);
    }

    @Override
    protected StringModel parserData(JSONObject jsonObject) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), StringModel.class);
    }
}
