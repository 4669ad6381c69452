/*
 * Request with no parameters for the agreenment/personAgreenment path; it differs from
 * RegtBusTexAsyPost and RegtTexAsyPost only in its path, and all three return a RegtModle.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.RegtModle;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/agreenment/personAgreenment")
public class RegtPerTexAsyPost extends BaseAsyPost<RegtModle> {
    public RegtPerTexAsyPost(AsyCallBack<RegtModle> callBack) {
        super(callBack);
    }

    @Override
    protected RegtModle parserData(JSONObject jo) {
        // The whole reply object is mapped, so the model must mirror its top-level keys.
        return new Gson().fromJson(jo.toString(), RegtModle.class);
    }
}
