/*
 * Request for the Pay/meizuan path carrying a single int id; its reply is parsed into a
 * StringModel rather than a model named for the endpoint.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.StringModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/Pay/meizuan")
public class RatioAsyPost extends BaseAsyPost<StringModel> {
    /**
     * If unset, id is 0.
     */
    public int id;
    public RatioAsyPost(AsyCallBack<StringModel> callBack) {
        super(callBack);
    }


    @Override
    protected StringModel parserData(JSONObject jo) {
        return new Gson().fromJson(jo.toString(), StringModel.class);
    }
}
