/*
 * Request for the format follow path with no fields of its own; Gson maps its JSON reply into a
 * WelcomeModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.WelcomeModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/format/follow")
public class WelcomeAsyPost extends BaseAsyPost<WelcomeModel>{
    public WelcomeAsyPost(AsyCallBack<WelcomeModel> back) {
        super(back);
    }

    /**
     * Each call builds a new Gson, so nothing is cached between replies.
     */
    @Override
    protected WelcomeModel parserData(JSONObject jsonObject) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), WelcomeModel.class);
    }
}
