/*
 * Request for the pics uploads path whose only field is a java.io.File; Gson maps the JSON reply
 * into a PicModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.PicModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.File;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/pics/uploads")
public class UploadImgAllAsyPost extends BaseAsyPost<PicModel>{
    /**
     * A File reference only; this class never opens or reads the file.
     */
    public File picture;
    public UploadImgAllAsyPost(AsyCallBack<PicModel> back) {
        super(back);
    }

    @Override
    protected PicModel parserData(JSONObject jsonObject) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), PicModel.class);
    }
}
