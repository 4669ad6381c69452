/*
 * Singleton of shared helpers. It covers card-number masking, parsing the channel from
 * UMENG_CHANNEL metadata, date strings, login and VIP checks based on App.prAccess, Glide image
 * loading, share-model setup, PNG byte conversion, and AES/CBC/PKCS5 encryption and decryption
 * with Base64 text. The Calendar is read once when the singleton is created, so the date methods
 * return that moment rather than the current time.
 */
package com.daldato.ciyuanxiu.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.model.ShareInfoData;
import com.daldato.ciyuanxiu.model.ShareToModel;
import com.daldato.ciyuanxiu.view.RoundImageView;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/*
 *  Description: 单例模式
 *  通用的属性或方法
 */
public class Util {

    public static Util getInstense() {
        return SingletonHolder.instance;
    }

    private Dialog mProgressDialog;
    private Calendar calendar = Calendar.getInstance();
    /**
     * The AES key must encode to 16, 24 or 32 bytes, and the IV must be exactly 16 bytes (the AES
     * block size), or Cipher.init throws.
     */
    private final String AES_KEY = "YOUR_AES_KEY_16B";
    private final String AES_IV = "YOUR_AES_IV_16BY";

    private static class SingletonHolder {
        private static final Util instance = new Util();
    }

    /**
     * 银行卡号显示
     */
    public String hideCard(String value) {
        // For example, "6222123412341234" becomes "6222 **** **** 1234". Values of 4 characters or
        // fewer are returned unchanged.
        int cardLength = value.length();
        if (cardLength > 4) {
            value = value.substring(0, 4) + " **** **** " + value.substring(cardLength - 4, cardLength);
        }
        return value;
    }

    /**
     * 渠道
     */
    public String getChannelCode(ApplicationInfo applicationInfo) throws Exception {
        String umChannelCode = applicationInfo.metaData.getString("UMENG_CHANNEL");
        // The "apk" check runs first, so "abcapk" becomes "abc". Otherwise "abc_def" becomes
        // "def", and values that split into any other number of parts are returned as-is. A
        // missing metadata key gives null and throws here.
        if (umChannelCode.contains("apk")) {
            umChannelCode = umChannelCode.replace("apk", "");
        } else if (umChannelCode.contains("_")) {
            String[] arr = umChannelCode.split("_");
            if (arr.length == 2) {
                umChannelCode = arr[1];
            }
        }
        return umChannelCode;
    }

    /**
     * 友盟渠道
     */
    public String getCompleteChannelCode(ApplicationInfo applicationInfo) throws Exception {
        return applicationInfo.metaData.getString("UMENG_CHANNEL");
    }

    /**
     * 官网 内部切量渠道
     */
    public String getCompleteChannelName(ApplicationInfo applicationInfo) throws Exception {
        String umChannelCode = applicationInfo.metaData.getString("UMENG_CHANNEL");
        // Mirrors getChannelCode but keeps the prefix: "abc_def" becomes "(abc)", and any value
        // containing "apk" becomes "".
        if (umChannelCode.contains("apk")) {
            umChannelCode = "";
        } else if (umChannelCode.contains("_")) {
            String[] arr = umChannelCode.split("_");
            if (arr.length == 2) {
                umChannelCode = "(" + arr[0] + ")";
            }
        }
        return umChannelCode;
    }

    /**
     * 时间
     */
    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 时间
     */
    public int getMonth() {
        return calendar.get(Calendar.MONTH) + 1;
    }


    /**
     * 时间
     */
    public int getDay() {
        return calendar.get(Calendar.DATE);
    }

    /**
     * 时间
     */
    public String getTime() {
        // The month is not padded but the day is, so month 3 and day 5 give "...-3-05".
        return getYear() + "-" + getMonth() + "-" +
                (getDay() < 10 ? "0" + getDay() : getDay());
    }

    /**
     * 登陆状态
     */
    public boolean checkLogin() {
        // A null user id is saved as "", so later reads and the comparison below never see null.
        if (App.prAccess.readUserId() == null) {
            App.prAccess.saveUserId("");
        }
        return !App.prAccess.readUserId().equals("");
    }

    /**
     * vip
     */
    public boolean checkIsVIP() {
        return getVipLevel() != 0;
    }

    public void loadImage(Context context, String avatarUrl, ImageView ivAvatar) {
        Glide.with(context).load(avatarUrl).into(ivAvatar);
    }
    public void loadImage(Context context, String avatarUrl, RoundImageView ivAvatar) {
        Glide.with(context).load(avatarUrl).into(ivAvatar);
    }

    /**
     * vip
     */
    public int getVipLevel() {
        // Throws NumberFormatException if the stored VIP type is not an integer string. checkIsVIP
        // treats any non-zero value as VIP.
        return Integer.parseInt(App.prAccess.readVipType());
    }

    public ShareToModel initShareContent(ShareInfoData shareInfoData, Bitmap bitmap) {
        ShareToModel shareToModel = new ShareToModel();

        shareToModel.title = shareInfoData.name;
        // Uses += so the first content entry is appended to whatever content the new model starts
        // with.
        shareToModel.content += shareInfoData.content.get(0);
        shareToModel.imgUrl = shareInfoData.picurl;
        shareToModel.url = shareInfoData.linkurl;
        shareToModel.bitmap = bitmap;

        return shareToModel;
    }

    /**
     * bitmap to byte array
     */
    public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect. The bitmap is recycled only
        // after compress has read it.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 取消进度
     */
    public final void dismissDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public String encrypt(String srcString) {
        if (srcString != null) {
            try {
                byte[] optionByte = AES_KEY.getBytes();
                SecretKeySpec skeySpec = new SecretKeySpec(optionByte, "AES");

                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                // CBC needs the same IV on decryption. Base64.DEFAULT inserts line breaks into the
                // output.
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(AES_IV.getBytes()));//使用CBC模式，需要一个向量iv，可增加加密算法的强度
                byte[] encrypted = cipher.doFinal(srcString.getBytes("utf-8"));
                String result = Base64.encodeToString(encrypted, Base64.DEFAULT);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Behaves like encrypt, but a null argument fails inside the try and also returns null.
     */
    public String encryptS(String data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] optionByte = AES_KEY.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(optionByte, "AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(AES_IV.getBytes()));
            byte[] encrypted = cipher.doFinal(data.getBytes("utf-8"));
            String result = Base64.encodeToString(encrypted, Base64.DEFAULT);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String decrypt(String srcString) {
        if (srcString != null) {
            try {
                byte[] optionByte = AES_KEY.getBytes("ASCII");
                SecretKeySpec skeySpec = new SecretKeySpec(optionByte, "AES");

                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(AES_IV.getBytes()));      //通过CBC算法，初始化cipher
                // NO_WRAP decoding still accepts the line-broken output of encrypt, because
                // Android's decoder skips whitespace.
                byte[] encrypted1 = Base64.decode(srcString, Base64.NO_WRAP);
                byte[] original = cipher.doFinal(encrypted1);
                String originalString = new String(original, "utf-8");
                originalString = originalString.replace("//", "/").replace("/./", "/").replace("///", "/");
                originalString = originalString.replace("https:/", "https://").replace("http:/", "http://");
                return originalString;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
