/*
 * Request for the cash cashshow path that uses a session id and a type number; Gson returns the
 * JSON reply as a MoneyModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.MoneyModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 提现时默认显示的内容
 * */
@HttpInlet("/second/public/index.php/index/cash/cashshow")
public class TakeMoneyInfoAsyPost extends BaseAsyPost<MoneyModel>{
    public String sessionId;  //用户会话标识
    /**
     * A plain int with no range check here, left at 0 if the caller never assigns it.
     */
    public int type;
    public TakeMoneyInfoAsyPost(AsyCallBack<MoneyModel> back) {
        super(back);
    }

    @Override
    protected MoneyModel parserData(JSONObject jsonObject) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), MoneyModel.class);
    }
}
