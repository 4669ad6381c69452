/*
 * Paged request for the modellist viparea path, filtered by type and module ids; Gson maps each
 * JSON reply into a VIPModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.VIPModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/modellist/viparea")
public class VIPAsyPost extends BaseAsyPost<VIPModel>{

    /**
     * All three ints default to 0 until the caller assigns them.
     */
    public int typeid;
    public int moduleId;	//模块id
    public int page;	//分页

    public VIPAsyPost(AsyCallBack<VIPModel> back) {
        super(back);
    }

    @Override
    protected VIPModel parserData(JSONObject jsonObject) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), VIPModel.class);
    }
}
