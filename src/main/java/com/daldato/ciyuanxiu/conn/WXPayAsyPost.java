/*
 * Request for the wxpay wx_pay path that carries a session id, an order type and mz; Gson maps its
 * JSON reply into a WXPayModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.WXPayModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/wxpay/wx_pay")
public class WXPayAsyPost extends BaseAsyPost<WXPayModel>{
    public String sessionId;
    /**
     * An int left at 0 unless the caller sets the order type.
     */
    public int type ; //		int	订单类型
    public String mz;//	类型id
    public WXPayAsyPost(AsyCallBack<WXPayModel> back) {
        super(back);
    }

    @Override
    protected WXPayModel parserData(JSONObject jsonObject) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), WXPayModel.class);
    }
}
