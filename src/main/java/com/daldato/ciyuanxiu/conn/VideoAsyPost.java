/*
 * Request for the modelpic video path for one id and a session id; Gson maps the JSON reply into a
 * VideoModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.VideoModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/modelpic/video")
public class VideoAsyPost extends BaseAsyPost<VideoModel> {

    /**
     * Left at 0 when not assigned, since Java gives int fields that default.
     */
    public int id;
    public String sessionId;

    public VideoAsyPost(AsyCallBack<VideoModel> back) {
        super(back);
    }

    @Override
    protected VideoModel parserData(JSONObject jsonObject) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), VideoModel.class);
    }
}
