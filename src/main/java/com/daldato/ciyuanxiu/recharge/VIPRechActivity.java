/*
 * Recharge screen for three modes picked by the "type" extra: "vip", "points" or "coin". After the
 * async layout, initData builds the fixed amount list and the payment methods, and one request
 * follows: VipTypeAsyPost for VIP tiers, or RatioAsyPost for a ratio. Only when that reply arrives
 * does setVIPRechAdapter fill VIPRechAdapter with its rows. Taps in the adapter return through
 * OnClickInVIPRech and update rechIndex, payIndex or money. The submit click checks these and
 * sends one of the WeChat, Alipay or web payment posts. The Alipay result comes back to mHandler
 * from a worker thread, and the WeChat path records paidVipType in a static field before sending
 * its request.
 */
package com.daldato.ciyuanxiu.recharge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.ali.PayResult;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.base.WebViewShowActivity;
import com.daldato.ciyuanxiu.conn.AliPayAsyPost;
import com.daldato.ciyuanxiu.conn.RatioAsyPost;
import com.daldato.ciyuanxiu.conn.VipTypeAsyPost;
import com.daldato.ciyuanxiu.conn.WAPPayAsyPost;
import com.daldato.ciyuanxiu.conn.WXPayAsyPost;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.model.PayTypeData;
import com.daldato.ciyuanxiu.model.RechTypeData;
import com.daldato.ciyuanxiu.model.StringModel;
import com.daldato.ciyuanxiu.model.VipTypeModel;
import com.daldato.ciyuanxiu.model.WXPayData;
import com.daldato.ciyuanxiu.model.WXPayModel;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.AppManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.Map;

/**
 * vip充值
 */
public class VIPRechActivity extends BaseActivity {

     private final static String TAG = "VIPRechActivity:";

     @BoundView(R.id.viprech_recy)
     private RecyclerView viprech_recy;
     @BoundView(R.id.viprech_submit_click)
     private LinearLayout viprech_submit_click;

     private VIPRechAdapter vipRechAdapter;

     /**
      * -1 means no VIP tier chosen yet, and submit refuses VIP payment until a tap sets it to the
      * tier's id.
      */
     private int rechIndex = -1;//充值档次

     /**
      * Holds resource ids such as R.integer.WEIXIN_PAY, used only as switch labels and never
      * resolved to their integer values.
      */
     private int payIndex = R.integer.WEIXIN_PAY;//支付方式，默认微信支付

     /**
      * Read from the launching intent. A null value makes the equals calls below throw, and a
      * value other than the three modes sends no request, so the list stays empty.
      */
     private String type;

     /**
      * Filled by the adapter's "money" callback; the empty string means nothing has been entered.
      */
     private String money = "";

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentViewAsy(R.layout.viprech_activity_layout);
     }

     @Override
     public void onAsyLayoutInit(Bundle bundle) {
          super.onAsyLayoutInit(bundle);

          type = getIntent().getStringExtra("type");

          // Builds moneyTypes and payTypeItems before any request starts, so they are ready when a
          // reply calls setVIPRechAdapter.
          initData();

          setTitleName(getIntent().getStringExtra("title"));
          setLeftImg(R.mipmap.top_return);

          // Snapshot of the stored VIP type, kept so a non-VIP WeChat payment can leave
          // paidVipType unchanged.
          oldVipType = App.prAccess.readVipType();

          //背景颜色
          setLineGone();
          setTitleNameColor(ContextCompat.getColor(this, R.color.colorGray_33));
          setTitleBackColor(R.color.colorWhite);
          setStautBarColor(R.color.main_color);

          LinearLayoutManager layoutManager = new LinearLayoutManager(this);
          viprech_recy.setLayoutManager(layoutManager);

          vipRechAdapter = new VIPRechAdapter(this, new OnClickInVIPRech());
          viprech_recy.setAdapter(vipRechAdapter);
          // Hands the adapter the starting selection (no tier, WeChat) so it can mark the chosen
          // rows before any tap.
          vipRechAdapter.setRechIndex(rechIndex);
          vipRechAdapter.setPayIndex(payIndex);

          setClickInVIPRech();

          // Points request the ratio with id 1 and coins with id 2. The adapter is filled only
          // from the matching reply.
          if (type.equals("vip")) {//会员充值
               vipTypeAsyPost.execute();
          } else if (type.equals("points")) {//积分充值
               ratioAsyPost.id = 1;
               ratioAsyPost.execute();
          } else if (type.equals("coin")) {//币充值
               ratioAsyPost.id = 2;
               ratioAsyPost.execute();
          }

     }


     /**
     * 提交支付
     */
     private void setClickInVIPRech() {
          viprech_submit_click.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {


                    // Login is checked first, so logged-out users never reach the field checks or
                    // a payment request.
                    if (!Util.getInstense().checkLogin()) {
                         UtilToast.show("请先登录");
                         return;
                    }

                    // VIP needs a tier and a payment method, the empty type skips every check, and
                    // any other type needs an amount other than empty or "0" plus a method.
                    switch (type) {
                         case "vip":
                              if (rechIndex == -1) {
                                   UtilToast.show("请选择会员类别");
                                   return;
                              }

                              if (payIndex == -1) {
                                   UtilToast.show("请选择支付方式");
                                   return;
                              }
                              break;

                         case "":
                              break;

                         default:
                              if (money == null || money.equals("") || money.equals("0")) {
                                   UtilToast.show("请输入充值金额");
                                   return;
                              }

                              if (payIndex == -1) {
                                   UtilToast.show("请选择支付方式");
                                   return;
                              }
                              break;
                    }



                    switch (payIndex) {
                         case R.integer.WEIXIN_PAY:
                              try {

                                   if (!App.api.isWXAppInstalled()) {
                                        UtilToast.show("您还未安装微信客户端");
                                        return;
                                   }

                                   wxPayAsyPost.sessionId = App.prAccess.readUserId() ;

                                   // The order type is the chosen tier id for VIP, 6 for coin and
                                   // 5 for points; the same mapping repeats in the other two
                                   // branches.
                                   wxPayAsyPost.type = type.equals("vip") ? rechIndex : type.equals("coin") ? 6 : 5 ;

                                   //非会员充值需要传金额
                                   if (!type.equals("vip")) {
                                        // Only points and coins send the amount, since a VIP tier
                                        // already fixes the price.
                                        wxPayAsyPost.mz = money;
                                   }

                                   wxPayAsyPost.execute(false);
                              } catch (Exception e) {
                                   e.printStackTrace();
                              }
                              break;

                         case R.integer.ZHIFUBAO_PAY:
                              try {
                                   aliPayAsyPost.sessionId = App.prAccess.readUserId() ;

                                   aliPayAsyPost.type = type.equals("vip") ? rechIndex : type.equals("coin") ? 6 : 5 ;

                                   //非会员充值需要传金额
                                   if (!type.equals("vip")) {
                                        aliPayAsyPost.mz = money;
                                   }

                                   aliPayAsyPost.execute(false);
                              } catch (Exception e) {
                                   e.printStackTrace();
                              }

                              break;

                         case R.integer.WAP_PAY:
                              try {
                                   wapPayAsyPost.sessionId = App.prAccess.readUserId() ;

                                   wapPayAsyPost.type = type.equals("vip") ? rechIndex : type.equals("coin") ? 6 : 5 ;

                                   //非会员充值需要传金额
                                   if (!type.equals("vip")) {
                                        wapPayAsyPost.mz = money;
                                   }

                                   wapPayAsyPost.execute(false);
                              }catch (Exception e) {
                                   e.printStackTrace();
                              }


                              break;
                    }


               }
          });
     }

     private void initData() {

          // Produces "1", then i*6 for i = 1 to 3 ("6", "12", "18"), then "30", giving the list 1,
          // 6, 12, 18, 30.
          for (int i = 0; i < 5; i ++ ) {
               switch (i) {
                    case 0:
                         moneyTypes.add("1");
                         break;
                    case 4:
                         moneyTypes.add("30");
                         break;
                    default:
                         moneyTypes.add("" + (i * 6));
                         break;
               }
          }


          // Adds WeChat then Alipay, and this order is the order of the payment rows.
          for (int i = 0; i < 2; i ++) {
               payTypeItem = new PayTypeData();
               switch (i) {
                    case 0:
                         payTypeItem.type = R.integer.WEIXIN_PAY;
                         break;

                    case 1:
                         payTypeItem.type = R.integer.ZHIFUBAO_PAY;
                         break;
               }

               payTypeItems.add(payTypeItem);
          }

     }

     /**
      * Scratch reference only; each loop pass creates a new PayTypeData, so the list entries are
      * distinct objects.
      */
     PayTypeData payTypeItem;


     /**
      * Appends rows in display order: a subtitle, then either the VIP tiers plus a privileges row
      * or a single PointRechItem holding the amounts, then the "支付方式" subtitle and the payment
      * rows. It runs from the success callback of the mode's request.
      */
     private void setVIPRechAdapter() {

          VIPRechAdapter.VIPSubtitleItem vipRechItem = new VIPRechAdapter.VIPSubtitleItem();
          vipRechItem.subtitle = type.equals("vip") ? "选择充值类型" : "充值";
          vipRechAdapter.addItem(vipRechItem);

          if (type.equals("vip")) {//会员充值
               vipRechAdapter.addList(rechTypeItems);
          }

          if (type.equals("points") || type.equals("coin")) {//积分、币充值
               VIPRechAdapter.PointRechItem pointRechItem = new VIPRechAdapter.PointRechItem();
               pointRechItem.itemType = type;
               pointRechItem.moneyType = moneyTypes;

               vipRechAdapter.addItem(pointRechItem);
          }

          if (type.equals("vip")) {
               VIPRechAdapter.RechStateItem rechStateItem = new VIPRechAdapter.RechStateItem();
               vipRechAdapter.addItem(rechStateItem);
          }

          vipRechItem = new VIPRechAdapter.VIPSubtitleItem();
          vipRechItem.subtitle = "支付方式";
          vipRechAdapter.addItem(vipRechItem);
          vipRechAdapter.addList(payTypeItems);
     }

     /**
      * Routes adapter taps by their string tag; tags not listed here are ignored.
      */
     private class OnClickInVIPRech implements OnTriggerListenInView {

          @Override
          public void getPositon(int position, String type, Object content) {
               switch (type) {
                    case "rechType":
                         // Stores the tier's id rather than its list position. That id is what is
                         // sent as the order type and saved as the VIP type after Alipay succeeds.
                         rechIndex = ((RechTypeData) content).id;
                         vipRechAdapter.setRechIndex(rechIndex);
                         vipRechAdapter.notifyDataSetChanged();

                         break;

                    case "payType":
                         payIndex = ((PayTypeData) content).type;
                         vipRechAdapter.setPayIndex(payIndex);
                         vipRechAdapter.notifyDataSetChanged();

                         break;

                    case "state":
                         Intent intent = new Intent(VIPRechActivity.this, WebViewShowActivity.class);
                         intent.putExtra("url", "https://app.example/second/public/index.php/index/huodong/special");
                         intent.putExtra("title", "特权说明");

                         startActivity(intent);
                         break;

                    case "money":
                         if (content.toString() == null) {
                              money = "";
                         } else {
                              // Keeps whatever text the adapter reports, and submit only checks it
                              // against empty and "0".
                              money = content.toString();
                         }
                         break;
               }
          }
     }

     //******************************************   vip充值类型请求数据  **********************************************//

     private VipTypeAsyPost vipTypeAsyPost = new VipTypeAsyPost(new AsyCallBack<VipTypeModel>() {
          @Override
          public void onSuccess(String toast, int what, VipTypeModel vipTypeModel) throws Exception {

               if (vipTypeModel.getCode().equals("600")) {
                    AppManager.getAppManager().AppExit(VIPRechActivity.this.getBaseContext());
                    startVerifyActivity(LoginActivity.class);
               } else {
                    
                    // Replaces the tier list with the server's rows before the adapter is built
                    // from it.
                    rechTypeItems = vipTypeModel.row;
                    setVIPRechAdapter();
               }
          }

          @Override
          public void onFail(String fail, int what) throws Exception {
               UtilToast.show(fail);
          }
     });

     //******************************************   积分、币比例请求数据  **********************************************//
     public static int ratio = -1;
     private RatioAsyPost ratioAsyPost = new RatioAsyPost(new AsyCallBack<StringModel>() {
          @Override
          public void onSuccess(String toast, int what, StringModel stringModel) throws Exception {
               if (stringModel.getCode().equals("600")) {
                    AppManager.getAppManager().AppExit(VIPRechActivity.this.getBaseContext());
                    startVerifyActivity(LoginActivity.class);
               } else {
                    // The reply is parsed as a float and then truncated, so "2.5" becomes 2; a
                    // value that is not numeric throws out of the callback.
                    ratio = (int) Float.parseFloat(stringModel.row);

                    setVIPRechAdapter();
               }
          }

          @Override
          public void onFail(String fail, int what) throws Exception {
               UtilToast.show(fail);
          }
     });

     //******************************************   支付宝支付  **********************************************//

     public static String oldVipType ;
     /**
      * Set just before a WeChat request: the chosen tier id for VIP, otherwise oldVipType
      * unchanged.
      */
     public static String paidVipType ;

     /**
      * Tags the Alipay result message so handleMessage can pick it out.
      */
     private static final int SDK_PAY_FLAG = 1001;

     @SuppressLint("HandlerLeak")
     private Handler mHandler = new Handler() {
          @SuppressWarnings("unused")
          public void handleMessage(Message msg) {
               super.handleMessage(msg);
               switch (msg.what) {
                    case SDK_PAY_FLAG: {
                         PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                         String resultInfo = payResult.getResult();
                         Log.i("Pay", "Pay:"+resultInfo);
                         String resultStatus = payResult.getResultStatus();
                         // 判断resultStatus 为9000则代表支付成功
                         if (TextUtils.equals(resultStatus, "9000")) {
                              Toast.makeText(VIPRechActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                              // Only a VIP payment updates the stored VIP type, and it saves the
                              // tier id as text.
                              if (type.equals("vip")) {
                                   App.prAccess.saveVipType(rechIndex + "");
                              }
                         } else {
                              Toast.makeText(VIPRechActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                         }
                         break;
                    }
                    default:
                         break;
               }
          }
     };

     private AliPayAsyPost aliPayAsyPost = new AliPayAsyPost(new AsyCallBack<StringModel>() {
          @Override
          public void onSuccess(String toast, int what, StringModel aliPayModel) throws Exception {

               if (aliPayModel.getCode().equals("600")) {
                    AppManager.getAppManager().AppExit(VIPRechActivity.this.getBaseContext());
                    startVerifyActivity(LoginActivity.class);
               } else {
                    final String payInfo = aliPayModel.row;// 订单信息

                    Runnable payRunnable = new Runnable() {

                         @Override
                         public void run() {
                              PayTask alipay = new PayTask(VIPRechActivity.this);
                              // payV2 blocks until the user finishes in the Alipay flow, so it
                              // runs on its own thread and hands the result map to mHandler.
                              Map<String, String> result = alipay.payV2(payInfo, true);
                              Message msg = new Message();
                              msg.what = SDK_PAY_FLAG;
                              msg.obj = result;
                              mHandler.sendMessage(msg);
                         }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
               }
          }

          @Override
          public void onFail(String fail, int what) throws Exception {
               UtilToast.show(fail);
          }
     });

     //******************************************   微信支付  **********************************************//

     private WXPayData wxPayData;

     private WXPayAsyPost wxPayAsyPost = new WXPayAsyPost(new AsyCallBack<WXPayModel>() {
          @Override
          public void onSuccess(String toast, int what, WXPayModel wxPayModel) throws Exception {

               if (wxPayModel.getCode().equals("600")) {
                    AppManager.getAppManager().AppExit(VIPRechActivity.this.getBaseContext());
                    startVerifyActivity(LoginActivity.class);
               } else {

                    paidVipType = type.equals("vip") ? rechIndex + "" : oldVipType;

                    wxPayData = wxPayModel.data;
                    PayReq request = new PayReq();
                    // If the reply has no data, the request goes out with only packageValue and
                    // extData filled.
                    if (wxPayData != null) {
                         request.appId = wxPayData.appid;

                         request.partnerId = wxPayData.partnerid;
                         request.prepayId = wxPayData.prepayid;
                         // "Sign=WXPay" is the fixed package value that WeChat's app payment
                         // request expects.
                         request.packageValue = "Sign=WXPay";
                         request.nonceStr = wxPayData.noncestr;
                         request.timeStamp = "" + wxPayData.timestamp;
                         request.sign = wxPayData.sign;
                    }

                    request.extData = "app data";
                    App.api.sendReq(request);
               }
          }

          @Override
          public void onFail(String fail, int what) throws Exception {
               UtilToast.show(fail);
          }
     });


     //******************************************   网页支付  **********************************************//

     private WAPPayAsyPost wapPayAsyPost = new WAPPayAsyPost(new AsyCallBack<StringModel>() {
          @Override
          public void onSuccess(String toast, int what, StringModel stringModel) throws Exception {
               if (stringModel.getCode().equals("600")) {
                    AppManager.getAppManager().AppExit(VIPRechActivity.this.getBaseContext());
                    startVerifyActivity(LoginActivity.class);
               } else {
                    // The reply row is a payment URL, opened by whatever app handles ACTION_VIEW,
                    // usually a browser.
                    String url = stringModel.row;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
               }
          }

          @Override
          public void onFail(String fail, int what) throws Exception {
               UtilToast.show(fail);
          }
     });


     /**
      * Field initialisers run when the activity is constructed, so these lists exist before
      * onAsyLayoutInit fills them.
      */
     private ArrayList<RechTypeData> rechTypeItems = new ArrayList<>();
     private ArrayList<PayTypeData> payTypeItems = new ArrayList<>();
     private ArrayList<String> moneyTypes = new ArrayList<>();
}
