/*
 * Paged request for the cash cashlist path; the caller sets the session id and page, and Gson maps
 * each JSON reply into a MainTakeModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.MainTakeModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 提现历史
 * */
@HttpInlet("/second/public/index.php/index/cash/cashlist")
public class TakeHisListAsyPost extends BaseAsyPost<MainTakeModel>{

    public String sessionId;  //用户会话标识
    /**
     * Stays 0 unless assigned, and this class does not advance it between requests.
     */
    public int page ; //		分页


    public TakeHisListAsyPost(AsyCallBack<MainTakeModel> back) {
        super(back);
    }

    @Override
    protected MainTakeModel parserData(JSONObject jsonObject) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), MainTakeModel.class);
    }
}
