/*
 * Handles taps in the share panel: getPositon turns the tapped channel key into a share call
 * through ShareUtils, records a share-type resource id, and reports that id to the abstract doIt
 * hook. WeChat shares are sent directly. QQ and Qzone shares are posted to the main thread and run
 * only if App.tencent exists. Weibo opens WBShareActivity with the model's fields and does not
 * call doIt.
 */
package com.daldato.ciyuanxiu.utils;

import android.content.Context;
import android.content.Intent;

import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.ShareToModel;
import com.daldato.ciyuanxiu.weibo.WBShareActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.IUiListener;

public abstract class OnCLickForFenXiang implements OnTriggerListenInView {
    private Context activity;
    /**
     * Holds an R.integer resource id that identifies the channel, not the integer value stored in
     * that resource.
     */
    private int shareType;

    private ShareToModel shareToModel;

    private IUiListener iUiListener;

    public OnCLickForFenXiang(ShareToModel shareToModel, Context activity, IUiListener iUiListener) {
        this.shareToModel = shareToModel;
        this.activity = activity;
        this.iUiListener = iUiListener;
    }

    @Override
    public void getPositon(int position, String clickContent, Object data) {
        // Unknown keys fall through to default and do nothing.
        switch (clickContent) {
            case "pengyouquan":
                this.shareType = R.integer.PYQ_SHARE;
                ShareUtils.getInstance().WXdoSend(SendMessageToWX.Req.WXSceneTimeline, shareToModel);

                doIt(this.shareType);
                break;
            case "weixin":
                this.shareType = R.integer.WX_SHARE;
                ShareUtils.getInstance().WXdoSend(SendMessageToWX.Req.WXSceneSession, shareToModel);

                doIt(this.shareType);
                break;
            case "QFriend":
                this.shareType = R.integer.QQ_SHARE;
                // The QQ SDK call is posted to the main handler, and doIt is called right after
                // posting, so doIt may run before the share call starts.
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (App.tencent != null) {
                            ShareUtils.getInstance().QQdoSend(0, shareToModel, activity, iUiListener);
                        }
                    }
                });

                doIt(this.shareType);
                break;
            case "QQkongjian":
                this.shareType = R.integer.QZONE_SHARE;
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (App.tencent != null) {
                            ShareUtils.getInstance().QQdoSend(1, shareToModel, activity, iUiListener);
                        }
                    }
                });

                doIt(this.shareType);
                break;
            case "weibo"://微博
                this.shareType = R.integer.WB_SHARE;
                Intent intent = new Intent(activity, WBShareActivity.class);
                intent.putExtra("title", shareToModel.title);
                intent.putExtra("content", shareToModel.content);
                intent.putExtra("Url", shareToModel.url);
                intent.putExtra("imgUrl", shareToModel.imgUrl);
                // activity must be able to start activities.
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Called with the chosen share-type resource id after the WeChat, QQ or Qzone share has been
     * dispatched.
     */
    public abstract void doIt(int shareType);
}
