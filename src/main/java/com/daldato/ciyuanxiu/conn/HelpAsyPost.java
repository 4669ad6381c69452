/*
 * Request bound to HELP, the one Conn route outside the SRC_TWO prefix. It declares no fields and
 * binds the reply to a HelpModel with Gson.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.HelpModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.HELP)
public class HelpAsyPost extends BaseAsyPost<HelpModel> {
    public HelpAsyPost(AsyCallBack<HelpModel> back) {
        super(back);
    }

    @Override
    protected HelpModel parserData(JSONObject json) {
        return new Gson().fromJson(json.toString(),HelpModel.class);
    }
}
