/*
 * Request for the Pay member path with no fields of its own; Gson maps its JSON reply into a
 * VipTypeModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.VipTypeModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/Pay/member")
public class VipTypeAsyPost extends BaseAsyPost<VipTypeModel>{
    public VipTypeAsyPost(AsyCallBack<VipTypeModel> back) {
        super(back);
    }

    /**
     * Keys missing from the reply leave the matching VipTypeModel fields at their Java defaults.
     */
    @Override
    protected VipTypeModel parserData(JSONObject jsonObject) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), VipTypeModel.class);
    }
}
