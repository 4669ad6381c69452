/*
 * Request bound to HOTMODEL that holds a page and a type id as ints, with the reply bound to a
 * HotModelModel through Gson.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.HotModelModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.HOTMODEL)
public class HotModelAsyPost extends BaseAsyPost<HotModelModel> {
    public HotModelAsyPost(AsyCallBack<HotModelModel> back) {
        super(back);
    }
    public int page;
    /**
     * Both int fields read 0 until they are assigned.
     */
    public int typeid;
    @Override
    protected HotModelModel parserData(JSONObject json) {
        return new Gson().fromJson(json.toString(),HotModelModel.class);
    }
}
