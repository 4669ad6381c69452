/*
 * Request with no parameter fields for the agreenment/busAgreenment path; the reply is parsed into
 * RegtModle, the model shared with the other two agreenment requests.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.RegtModle;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/agreenment/busAgreenment")
public class RegtBusTexAsyPost extends BaseAsyPost<RegtModle>{
    public RegtBusTexAsyPost(AsyCallBack<RegtModle> callBack) {
        super(callBack);
    }

    @Override
    protected RegtModle parserData(JSONObject jo) {
        // Gson reads the reply text into a new RegtModle on each call.
        return new Gson().fromJson(jo.toString(), RegtModle.class);
    }
}
