/*
 * Request for the tools missionList path keyed only by session id; Gson binds the JSON reply into
 * a TaskModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.TaskModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/tools/missionList")
public class TaskAsyPost extends BaseAsyPost<TaskModel>{
    public String sessionId; //会话标识 string
    public TaskAsyPost(AsyCallBack<TaskModel> back) {
        super(back);
    }

    /**
     * fromJson throws a JsonSyntaxException when a reply value cannot be converted to the type of
     * the matching TaskModel field.
     */
    @Override
    protected TaskModel parserData(JSONObject jsonObject) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), TaskModel.class);
    }
}
