/*
 * Paged request for the modellist videolist path, filtered by typeId; the JSON reply is parsed
 * into a VideoListModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.VideoListModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/modellist/videolist")
public class VideoListAsyPost extends BaseAsyPost<VideoListModel>{
    public int typeId;
    public int page;
    public VideoListAsyPost(AsyCallBack<VideoListModel> back) {
        super(back);
    }

    /**
     * Builds the Gson inline and returns at once, with the same result as the two-step form the
     * other requests use.
     */
    @Override
    protected VideoListModel parserData(JSONObject jsonObject) {
        return new Gson().fromJson(jsonObject.toString(), VideoListModel.class);
    }
}
