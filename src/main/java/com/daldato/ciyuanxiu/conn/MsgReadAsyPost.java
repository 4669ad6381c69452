/*
 * Request for the messageClick path, carrying a sessionId and a modelpic string; the reply is
 * parsed into the generic BaseModle rather than a model of its own.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/tools/messageClick")
public class MsgReadAsyPost extends BaseAsyPost<BaseModle> {
    public MsgReadAsyPost(AsyCallBack<BaseModle> callBack) {
        super(callBack);
    }
    public String sessionId;
    public String modelpic;
    @Override
    protected BaseModle parserData(JSONObject jo) {
        // Gson maps the reply text onto BaseModle; keys with no matching field are dropped.
        return new Gson().fromJson(jo.toString(),BaseModle.class);
    }
}
