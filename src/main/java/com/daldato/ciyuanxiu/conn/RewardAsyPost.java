/*
 * Request for the Reward/reward_gold path carrying a String userid and the int fields modelId,
 * modelpicId and money; the reply is parsed into the generic BaseModle.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/Reward/reward_gold")
public class RewardAsyPost extends BaseAsyPost<BaseModle> {
    public String userid;
    public int modelId;
    public int modelpicId;
    /**
     * money is an int, so it defaults to 0 and holds no fractional amount.
     */
    public int money;

    public RewardAsyPost(AsyCallBack<BaseModle> callBack) {
        super(callBack);
    }

    @Override
    protected BaseModle parserData(JSONObject jo) {
        return new Gson().fromJson(jo.toString(), BaseModle.class);
    }
}
