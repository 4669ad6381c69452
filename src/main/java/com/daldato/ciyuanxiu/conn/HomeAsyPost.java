/*
 * Request bound to HOME_PAGE that holds a page number and a token, not the sessionId that several
 * other requests here hold, and parses the reply into HomeData.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.HomeData;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.HOME_PAGE)
public class HomeAsyPost extends BaseAsyPost<HomeData> {
    public int page;
    public String token;

    public HomeAsyPost(AsyCallBack<HomeData> back) {
        super(back);
    }

    @Override
    protected HomeData parserData(JSONObject json) {
        // Gson ignores reply keys that match no HomeData field.
        return new Gson().fromJson(json.toString(), HomeData.class);
    }
}
