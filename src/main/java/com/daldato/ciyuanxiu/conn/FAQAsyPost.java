/*
 * Request bound to FAQ_ with no fields of its own, whose only work is parsing the reply into an
 * FAQModel through Gson.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.FAQModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.FAQ_)
public class FAQAsyPost extends BaseAsyPost<FAQModel>{
    public FAQAsyPost(AsyCallBack<FAQModel> back) {
        super(back);
    }
    @Override
    protected FAQModel parserData(JSONObject json) {
        // A fresh Gson instance is built for each reply.
        return new Gson().fromJson(json.toString(),FAQModel.class);
    }
}
