/*
 * Singleton that builds and sends share requests. QQ and Qzone requests go through App.tencent
 * using a Bundle of title, summary, target URL and image. WeChat requests go through App.api as a
 * webpage message with a thumbnail of at most 150x150. The fields keep the most recent WeChat
 * message and request between calls.
 */
package com.daldato.ciyuanxiu.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.model.ShareToModel;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;

import java.util.ArrayList;

/*
 *  Description: 单例模式-分享工具类
 *
 */
public class ShareUtils {
    /**
     * volatile makes a fully constructed instance visible to other threads in the double-checked
     * locking below.
     */
    private volatile static ShareUtils instance = null;
    private Bitmap bmp;
    private int mTargetScene;
    private WXMediaMessage msg;
    private SendMessageToWX.Req req;
    private Bitmap thumbBmp;
    private WXWebpageObject webpage;

    private ShareUtils() {

    }

    public static ShareUtils getInstance() {
        if (instance == null) {
            synchronized (ShareUtils.class) {//同步当前类，双重验证锁
                if (instance == null) {
                    instance = new ShareUtils();
                }
            }
        }
        return instance;
    }

    /**
     * QQ分享
     *
     * @param target          0为分享到qq好友，1为QQ空间
     * @param shareToModel
     * @param context         不能传application
     * @param iUiListener     分享回调
     */
    public void QQdoSend(int target, ShareToModel shareToModel, Context context, IUiListener iUiListener) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareToModel.title);
        params.putString("summary", shareToModel.content);//选填
        params.putString("targetUrl", shareToModel.url);
        params.putString("appName", shareToModel.appName);
        // The Bundle is built before this check, but nothing is sent when App.tencent is null.
        if (App.tencent == null) {
            return;
        }

        // Target 0 passes imageUrl as a single string for QQ. Target 1 passes it as a list for
        // Qzone. Any other target sends nothing.
        switch (target) {
            case 0:
                params.putString("imageUrl", shareToModel.imgUrl);
                // The context is cast to Activity, so passing a non-Activity context throws
                // ClassCastException.
                App.tencent.shareToQQ((Activity) context, params, iUiListener);
                break;
            case 1:
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(shareToModel.imgUrl);
                params.putStringArrayList("imageUrl", arrayList);
                App.tencent.shareToQzone((Activity) context, params, iUiListener);
                break;
        }
    }

    public void WXdoSend(int scene, ShareToModel shareToModel) {
        bmp = null;
        mTargetScene = scene;

        webpage = new WXWebpageObject();
        webpage.webpageUrl = shareToModel.url;
        msg = new WXMediaMessage(webpage);
        msg.title = shareToModel.title;
        msg.description = shareToModel.content;
        //图片
        //若不大于150*150，则不压缩。若大于，则缩放为150*150
        bmp = shareToModel.bitmap;
        // A bitmap larger than 150 on either side is scaled to exactly 150x150, which distorts
        // non-square images. shareToModel.bitmap must not be null.
        if (bmp.getWidth() > 150 || bmp.getHeight() > 150) {
            thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        } else {
            thumbBmp = bmp;
        }

        // Only a scaled copy is recycled after PNG encoding, so the caller's own bitmap stays
        // usable.
        msg.thumbData = Util.getInstense().bmpToByteArray(thumbBmp, thumbBmp != bmp);  // 设置缩略图
        Log.e("WXdoSend: ", msg.thumbData.length / 1024 + "KB");

        req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = mTargetScene;
        App.api.sendReq(req);

    }

    private String buildTransaction(final String type) {
        // Produces an id such as "webpage" followed by the current milliseconds.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


}
