/*
 * Request with no parameters for the agreenment/agreenment path; the reply JSON is turned into a
 * RegtModle by Gson.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.RegtModle;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/agreenment/agreenment")
public class RegtTexAsyPost extends BaseAsyPost<RegtModle> {
    public RegtTexAsyPost(AsyCallBack<RegtModle> callBack) {
        super(callBack);
    }

    @Override
    protected RegtModle parserData(JSONObject jo) {
        // A new Gson is made on each call; JSON keys with no matching RegtModle field are ignored.
        return new Gson().fromJson(jo.toString(),RegtModle.class);
    }
}
