/*
 * Request bound to GODNESS_LIST that holds a user id and a page number, with the reply read as a
 * BsnsModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.BsnsModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.GODNESS_LIST)
public class GodnessListAsyPost extends BaseAsyPost<BsnsModel> {
    public GodnessListAsyPost(AsyCallBack<BsnsModel> back) {
        super(back);
    }
    public String userid;
    /**
     * Because page is an int, it is 0 until it is set.
     */
    public int page;
    @Override
    protected BsnsModel parserData(JSONObject json) {
        return new Gson().fromJson(json.toString(),BsnsModel.class);
    }
}
