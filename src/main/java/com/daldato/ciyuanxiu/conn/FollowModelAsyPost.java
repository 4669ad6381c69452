/*
 * Request bound to FOLLOW_MODEL that declares no fields and turns the reply into a FollowModel by
 * serialising the JSON back to text and binding it with Gson.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.FollowModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.FOLLOW_MODEL)
public class FollowModelAsyPost extends BaseAsyPost<FollowModel> {
    public FollowModelAsyPost(AsyCallBack<FollowModel> back) {
        super(back);
    }
    @Override
    protected FollowModel parserData(JSONObject json) {
        return new Gson().fromJson(json.toString(),FollowModel.class);
    }
}
