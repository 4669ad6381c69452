/*
 * Request bound to DELETE_IMG that identifies the picture only by its URL string and parses the
 * reply into a BaseModle.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.DELETE_IMG)
public class DeleteImgAsyPost extends BaseAsyPost<BaseModle> {
    public DeleteImgAsyPost(AsyCallBack<BaseModle> back) {
        super(back);
    }
    public String picurl;
    @Override
    protected BaseModle parserData(JSONObject json) {
        // The org.json object is serialised back to text so that Gson can bind it to BaseModle.
        return new Gson().fromJson(json.toString(),BaseModle.class);
    }
}
