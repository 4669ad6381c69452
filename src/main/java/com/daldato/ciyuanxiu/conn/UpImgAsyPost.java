/*
 * Request for the Useradmin upload_arr path that describes an upload with a user id, picture and
 * thumbnail strings, a description, an id and a pay flag; the JSON reply is parsed into a
 * BaseModle.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/Useradmin/upload_arr")
public class UpImgAsyPost extends BaseAsyPost<BaseModle>{
    public String userid ;  //		string	用户id
    /**
     * Held as one String, so any set of pictures arrives here already combined into a single
     * value.
     */
    public String pic_arr ;  //图片字符串
    public String descript;

    public String id;//	文章ID
    public String thumb_picarr; //	上传的图片缩略地址字符串		string

    public int ispay;//		设置图片是否需要付费	int

    public UpImgAsyPost(AsyCallBack<BaseModle> back) {
        super(back);
    }

    @Override
    protected BaseModle parserData(JSONObject jsonObject) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), BaseModle.class);
    }
}
