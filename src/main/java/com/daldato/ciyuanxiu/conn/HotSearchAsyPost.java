/*
 * Request bound to HOT_SEARCH that declares no fields and serialises the JSON reply back to text
 * so Gson can build a HotSearchModel from it.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.HotSearchModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.HOT_SEARCH)
public class HotSearchAsyPost extends BaseAsyPost<HotSearchModel> {
    public HotSearchAsyPost(AsyCallBack<HotSearchModel> back) {
        super(back);
    }
    @Override
    protected HotSearchModel parserData(JSONObject json) {
        // Keys missing from the reply leave the model fields at their defaults.
        return new Gson().fromJson(json.toString(),HotSearchModel.class);
    }
}
