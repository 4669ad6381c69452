/*
 * Request for the modelpic collection path, whose JSON reply Gson maps into an IntModel; the
 * caller sets the public fields and the callback is handed on to BaseAsyPost.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.IntModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/modelpic/collection")
public class ShareAsyPost extends BaseAsyPost<IntModel>{

    public String sessionId ; //	会话标识	string
    /**
     * An int defaults to 0, so an id that was never set looks the same as id 0.
     */
    public int picId;	//图片id		int
    public String share_type;//	分享类型	string
    public ShareAsyPost(AsyCallBack<IntModel> back) {
        super(back);
    }

    @Override
    protected IntModel parserData(JSONObject jsonObject) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), IntModel.class);
    }
}
