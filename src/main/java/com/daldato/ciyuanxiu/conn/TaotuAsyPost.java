/*
 * Request for the Modelpic picshow path for one picture id and session; Gson maps its JSON reply
 * into a TaotuModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.TaotuModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/Modelpic/picshow")
public class TaotuAsyPost extends BaseAsyPost<TaotuModel>{
    /**
     * An int that reads 0 when unset; the caller supplies the id of the picture to show.
     */
    public int id ;  //		图片id
    public String sessionId;  //	用户会话标识	string

    public TaotuAsyPost(AsyCallBack<TaotuModel> back) {
        super(back);
    }

    @Override
    protected TaotuModel parserData(JSONObject jsonObject) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), TaotuModel.class);
    }
}
