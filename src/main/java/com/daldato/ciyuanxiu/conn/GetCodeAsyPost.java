/*
 * Request bound to CODE that holds only a mobile number and parses the reply into a BaseModle.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.CODE)
public class GetCodeAsyPost extends BaseAsyPost<BaseModle> {
    public GetCodeAsyPost(AsyCallBack<BaseModle> back) {
        super(back);
    }
    /**
     * Java leaves an unset String field null, so this stays null until it is assigned.
     */
    public String mobile;
    @Override
    protected BaseModle parserData(JSONObject json) {
        return new Gson().fromJson(json.toString(),BaseModle.class);
    }
}
