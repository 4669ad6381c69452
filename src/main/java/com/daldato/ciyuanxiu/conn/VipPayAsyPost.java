/*
 * Request for the pay vippay path that carries a session id and a modelpic id; Gson parses its
 * JSON reply into a BaseModle.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/pay/vippay")
public class VipPayAsyPost extends BaseAsyPost<BaseModle>{
    public String sessionId;
    /**
     * Held as a String, unlike the int picture ids used by other requests in this package.
     */
    public String modelpicId;
    public VipPayAsyPost(AsyCallBack<BaseModle> back) {
        super(back);
    }

    @Override
    protected BaseModle parserData(JSONObject jsonObject) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), BaseModle.class);
    }
}
