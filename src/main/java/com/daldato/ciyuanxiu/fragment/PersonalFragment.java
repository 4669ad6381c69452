/*
 * Shows the signed-in user's personal page. On activity creation it sizes the status-bar spacer
 * and stops with a toast when nobody is logged in. Otherwise it registers the Weibo share handler,
 * requests the profile and the certification hint, and binds the click handlers that need no
 * profile data. Every onResume requests the profile again; the success callback fills the header
 * views, and onEnd calls setSecondClick to set which rows depend on the user's role and to bind
 * the handlers that read personalData, isBind and isSet. Sharing starts at the share row, goes
 * through shareInfoAsyPost, which opens the share popup, and is reported back through shareAsyPost
 * from shareListenter or onResume.
 */
package com.daldato.ciyuanxiu.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.WebViewShowActivity;
import com.daldato.ciyuanxiu.conn.PersonalInfoAsyPost;
import com.daldato.ciyuanxiu.conn.RegtTexAsyPost;
import com.daldato.ciyuanxiu.conn.ShareAsyPost;
import com.daldato.ciyuanxiu.conn.ShareInfoAsyPost;
import com.daldato.ciyuanxiu.login.CodeLoginActivity;
import com.daldato.ciyuanxiu.login.ForgetActivity;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.manager.BusinessManagerActivity;
import com.daldato.ciyuanxiu.model.IntModel;
import com.daldato.ciyuanxiu.model.PersonalData;
import com.daldato.ciyuanxiu.model.PersonalModel;
import com.daldato.ciyuanxiu.model.RegtModle;
import com.daldato.ciyuanxiu.model.ShareInfoData;
import com.daldato.ciyuanxiu.model.ShareInfoModel;
import com.daldato.ciyuanxiu.modelhome.ModelHomeActivity;
import com.daldato.ciyuanxiu.myattention.MyAttentionActivity;
import com.daldato.ciyuanxiu.personal.CertivficationActivity;
import com.daldato.ciyuanxiu.personal.InformationActivity;
import com.daldato.ciyuanxiu.personal.IsBuyActivity;
import com.daldato.ciyuanxiu.personal.MessageActivity;
import com.daldato.ciyuanxiu.personal.RechargeActivity;
import com.daldato.ciyuanxiu.personal.SettingActivity;
import com.daldato.ciyuanxiu.personal.SysMsgActivity;
import com.daldato.ciyuanxiu.personal.TaskActivity;
import com.daldato.ciyuanxiu.recommend.RecommendDailyActivity;
import com.daldato.ciyuanxiu.take.TakeActivity;
import com.daldato.ciyuanxiu.utils.OnCLickForFenXiang;
import com.daldato.ciyuanxiu.utils.StautBarUtils;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.AppManager;
import com.daldato.ciyuanxiu.view.FenxiangPopWindow;
import com.daldato.ciyuanxiu.view.ShowTwoButtonDialog;
import com.daldato.ciyuanxiu.view.UpdataDialog;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import org.json.JSONObject;

/**
 * Each BoundView field names a view in personal_fragment_layout. onActivityCreated and the
 * callbacks use these fields without null checks, so they must be bound before onActivityCreated
 * runs.
 */
public class PersonalFragment extends AppV4Fragment {


    /**
     * Prefix for the single log line written in doComplete.
     */
    private final static String TAG = "PersonalFragment:";
    @BoundView(R.id.personal_head)
    private ImageView personal_head;
    @BoundView(R.id.personal_name)
    private TextView personal_name;
    @BoundView(R.id.personal_recharge_click)
    private LinearLayout personal_recharge_click;
    @BoundView(R.id.personal_buy_click)
    private LinearLayout personal_buy_click;
    @BoundView(R.id.personal_collection_click)
    private LinearLayout personal_collection_click;
    @BoundView(R.id.personal_get_click)
    private LinearLayout personal_get_click;
    @BoundView(R.id.personal_task_click)
    private LinearLayout personal_task_click;
    @BoundView(R.id.personal_recommend_click)
    private LinearLayout personal_recommend_click;
    @BoundView(R.id.personal_message_click)
    private LinearLayout personal_message_click;
    @BoundView(R.id.personal_share_click)
    private LinearLayout personal_share_click;
    @BoundView(R.id.personal_setting_click)
    private LinearLayout personal_setting_click;
    @BoundView(R.id.personal_manager_click)
    private LinearLayout personal_manager_click;
    @BoundView(R.id.personal_info_click)
    private LinearLayout personal_info_click;
    @BoundView(R.id.personal_certification_click)
    private LinearLayout personal_certification_click;
    @BoundView(R.id.personal_vip_click)
    private LinearLayout personal_vip_click;
    @BoundView(R.id.personal_myasset_tex)
    private TextView personal_myasset_tex;
    @BoundView(R.id.personal_myattention_tex)
    private TextView personal_myattention_tex;
    @BoundView(R.id.personal_quan_id)
    private TextView personal_quan_id;
    @BoundView(R.id.personal_myattention_click)
    private LinearLayout personal_myattention_click;
    @BoundView(R.id.personal_vip)
    private TextView personal_vip;
    @BoundView(R.id.personal_img)
    private ImageView personal_img;//活动轮播图
    @BoundView(R.id.personal_sysmsg_click)
    private LinearLayout personal_sysmsg_click;//系统消息点击事件

    @BoundView(R.id.personal_get_line)
    private TextView personal_get_line;//提现线
    @BoundView(R.id.personal_certification_line)
    private TextView personal_certification_line;//认证，我的商业包线
    @BoundView(R.id.personal_sysmsg_line)
    private TextView personal_sysmsg_line;//系统消息上的分割线
    @BoundView(R.id.personal_manager_line)
    private TextView personal_manager_line;//我的商业上面的分割线

    @BoundView(R.id.personal_status)
    private TextView personal_status;//状态栏

    /**
     * Stays null until the first successful profile response and is replaced on each later one.
     * The handlers bound in setSecondClick read it when clicked, not when bound.
     */
    private PersonalData personalData;
    /**
     * One Intent field shared by most click handlers. Each handler assigns a fresh Intent before
     * adding extras, so extras never carry over between clicks.
     */
    private Intent intent;
    /**
     * Copied from personalModel.isBand. A value of 0 sends certification clicks to phone binding;
     * a value of 1 lets them continue.
     */
    private int isBind;//是否绑定
    /**
     * Copied from personalModel.isSet. When isBind is 1, a value of 0 sends certification clicks
     * to password setup and a value of 1 lets them reach certification.
     */
    private int isSet;//是否设置密码

    public int getIsSet() {
        return isSet;
    }
    /**
     * Changes only the field and refreshes no view; the next successful profile response
     * overwrites it.
     */
    public void setIsSet(int isSet) {
        this.isSet = isSet;
    }
    @Override
    protected int layoutId() {
        return R.layout.personal_fragment_layout;
    }

    /**
     * Created and registered only after the login check passes, so it stays null if the page opens
     * while logged out.
     */
    WbShareHandler shareHandler;

    /**
     * A new popup is built on each successful share-info response.
     */
    private FenxiangPopWindow fenxiang;
    private ShareInfoData shareInfoData;
    /**
     * Written by doIt when a share target is picked and read by doComplete. Because the field is
     * static, every instance of this fragment shares one value.
     */
    private static int shareType;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before the login check, so the spacer is sized even on a logged-out page.
        personal_status.setHeight(StautBarUtils.getInstense().getDaoHangHeight(getContext()));
        if(!Util.getInstense().checkLogin()){
            // Returning here leaves the setPersonalClick handlers unbound; onResume still requests
            // the profile.
            UtilToast.show("请先登录");
            return;
        }
        shareHandler = new WbShareHandler(getActivity());
        shareHandler.registerApp();
        // sessionId must be set before execute; it is read from storage again on each call.
        personalInfoAsyPost.sessionId = App.prAccess.readUserId();
        personalInfoAsyPost.execute(false);
        //各种点击，跳转
        setPersonalClick();
        // Runs alongside the profile request. regtTex stays null until one of its callbacks runs.
        regtTexAsyPost.execute(false);
    }

    //请求认证提示
    private RegtTexAsyPost regtTexAsyPost = new RegtTexAsyPost(new AsyCallBack<RegtModle>() {
        @Override
        public void onSuccess(String t, int m, RegtModle regtModle) throws Exception {
            regtTex = regtModle.content;
        }
        @Override
        public void onFail(String t, int errorNo) throws Exception {
            // On failure a fixed built-in text replaces the server text, so the dialog still has a
            // message.
            regtTex = "《次元秀》欢迎广大个人用户及商业伙伴共同开展内容合作，专职模特个人、摄影师、摄影工作室、网红公司等均可申请商业认证，上传拥有个人知识产权的摄影作品同用户分享，具体请咨询客服QQ：123456789 或填写认证资料，开展全新的《次元秀》合伙人之旅。";
        }
    });
    private String regtTex;//认证提示

    //个人页面请求
    private PersonalInfoAsyPost personalInfoAsyPost = new PersonalInfoAsyPost(new AsyCallBack<PersonalModel>() {
        @Override
        public void onSuccess(String t, int m, PersonalModel personalModel) throws Exception {
            // On code "600" every activity is closed through AppManager and LoginActivity is
            // started. The profile fields are left as they were, so onEnd still rebuilds the rows
            // if an earlier profile had loaded.
            if(personalModel.getCode().equals("600")){
                AppManager.getAppManager().AppExit(getActivity());
                startVerifyActivity(LoginActivity.class);
            }else {
                // The fields are stored before the views are filled, because handlers bound later
                // read these fields.
                personalData = personalModel.row;
                isBind = personalModel.isBand;
                isSet = personalModel.isSet;
                Util.getInstense().loadImage(getContext(),personalData.avatar, personal_head);
                personal_name.setText(personalData.nickname);
                personal_vip.setText(personalData.vip);
                // If these fields are numeric, passing them unconverted would select
                // TextView.setText(int), which looks up a resource id instead of showing the
                // number.
                personal_myattention_tex.setText(String.valueOf(personalData.guanzhu));
                personal_myasset_tex.setText(personalData.integral+"");
                personal_quan_id.setText("次元号:"+personalData.number);
                // The banner URL is decrypted before it is loaded, while the avatar is passed to
                // loadImage as stored.
                GlideLoader.getInstance().get(Util.getInstense().decrypt(personalData.banner),personal_img);
            }
        }
        @Override
        public void onFail(String t, int errorNo) throws Exception {
            // A failed refresh only shows the message, so personalData and the views keep their
            // previous values.
            UtilToast.show(t);
        }

        @Override
        public void onEnd(String t, int m) throws Exception {
            // setSecondClick dereferences personalData throughout, so it runs only once some
            // profile has loaded.
            if(personalData!=null){
                setSecondClick();
            }
        }
    });

    /**
     * This runs from onEnd once a profile has loaded, after both success and failure of every
     * later profile request. Visibility and click handlers are rebuilt each time, and every
     * handler reads personalData at click time, not at binding time.
     */
    private void setSecondClick(){
        // Three cases. A non-guest with user_type 1 gets all four rows and lines visible. Any
        // other non-guest keeps the certification line and system messages but loses the manager
        // and withdraw rows; for example, user_type 2 falls here. A guest has all of them hidden.
        // Only the certification line changes here; personal_certification_click itself never
        // does.
        if(!App.isFirstTime &&personalData.user_type==1){//认证用户，而且不是游客
            personal_certification_line.setVisibility(View.VISIBLE);

            personal_manager_click.setVisibility(View.VISIBLE);
            personal_manager_line.setVisibility(View.VISIBLE);

            personal_sysmsg_click.setVisibility(View.VISIBLE);
            personal_sysmsg_line.setVisibility(View.VISIBLE);

            personal_get_click.setVisibility(View.VISIBLE);
            personal_get_line.setVisibility(View.VISIBLE);

        }else if(!App.isFirstTime &&personalData.user_type!=1){//不是认证且不是游客
            //非认证用户
            personal_certification_line.setVisibility(View.VISIBLE);

            personal_manager_click.setVisibility(View.GONE);
            personal_manager_line.setVisibility(View.GONE);

            personal_sysmsg_click.setVisibility(View.VISIBLE);
            personal_sysmsg_line.setVisibility(View.VISIBLE);

            personal_get_click.setVisibility(View.GONE);
            personal_get_line.setVisibility(View.GONE);

        }else if(App.isFirstTime){//游客
            personal_certification_line.setVisibility(View.GONE);

            personal_manager_click.setVisibility(View.GONE);
            personal_manager_line.setVisibility(View.GONE);

            personal_sysmsg_click.setVisibility(View.GONE);
            personal_sysmsg_line.setVisibility(View.GONE);

            personal_get_click.setVisibility(View.GONE);
            personal_get_line.setVisibility(View.GONE);

        }
        personal_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a null linkUrl is skipped; an empty string still opens the web page.
                if(personalData.linkUrl!=null){
                    intent = new Intent();
                    intent.putExtra("url",personalData.linkUrl);
                    intent.putExtra("title","活动详情");
                    startVerifyActivity(WebViewShowActivity.class,intent);
                }
            }
        });
        personal_vip_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // VIP status is checked at click time. A non-VIP gets a dialog whose confirm
                // button opens RechargeActivity.
                if(Util.getInstense().checkIsVIP()){
                    intent = new Intent();
                    intent.putExtra("type","vip");
                    intent.putExtra("title","VIP专区");
                    startVerifyActivity(IsBuyActivity.class,intent);
                }else {
                    new UpdataDialog(getActivity(),"VIP专区只有VIP才能进入哦","成为VIP") {
                        @Override
                        public void onAffirm() {
                            startVerifyActivity(RechargeActivity.class);
                            dismiss();
                        }
                        @Override
                        public void onBack() {
                            dismiss();
                        }
                    }.show();
                }
            }
        });//vip点击跳转

        personal_get_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent();
                intent.putExtra("title","提现");
                // The stored user id is passed as "userid". This row is visible only for certified
                // non-guests.
                intent.putExtra("userid", App.prAccess.readUserId());
                startVerifyActivity(TakeActivity.class, intent);
            }
        });//提现跳转

        personal_certification_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A gate in a fixed order: bind the phone first, then set a password, then
                // certify. A combination outside these three branches, such as isBind 1 with isSet
                // 2, does nothing on click.
                if(isBind ==0){//进行手机绑定
                    UtilToast.show("请先绑定手机号");
                    intent = new Intent();
                    intent.putExtra("type","band");
                    intent.putExtra("sessionId",App.prAccess.readUserId());
                    intent.putExtra("from","renzheng");
                    startVerifyActivity(CodeLoginActivity.class,intent);
                }else if(isBind ==1&&isSet==0){//设置登录密码
                    UtilToast.show("请先设置登录密码");
                    intent = new Intent();
                    intent.putExtra("title","设置登录密码");
                    startVerifyActivity(ForgetActivity.class,intent);//登录密码设置跳转
                }else if(isBind ==1&&isSet==1){//跳转到认证页面
                    // Example: isBind 1, isSet 1 and user_type 2 skip both dialogs and open
                    // CertivficationActivity directly with type "2".
                    if(personalData.user_type==0){//认证
                        new ShowTwoButtonDialog(getActivity(),regtTex,"提示","再看看","马上认证"){
                            @Override
                            protected void doRightClick(String click) {
                                // Opens the activity with startActivity and an explicit component
                                // rather than startVerifyActivity.
                                intent = new Intent(getActivity(),CertivficationActivity.class);
                                intent.putExtra("type",""+personalData.user_type);
                                // The "0" default is written back into personalData, so later
                                // clicks also see it until the next profile response replaces the
                                // object.
                                if(personalData.user_check==null){
                                    personalData.user_check = "0";
                                }
                                intent.putExtra("cerType",personalData.user_check);//认证类型
                                startActivity(intent);
                                dismiss();
                            }

                            @Override
                            protected void doLeftClick(String click) {
                                dismiss();
                            }
                        }.show();
                    }else if(personalData.user_type==1){//认证用户，提示电脑端管理网址
                        // personalData.tips is appended to the shown text and is also the text
                        // copied to the clipboard.
                        String texCompu = "请登录电脑，输入下列网址进行管理：" +personalData.tips;
                        new ShowTwoButtonDialog(getActivity(),texCompu,"您已是认证用户，无需重复认证","复制网址","确定"){
                            @Override
                            protected void doRightClick(String click) {
                                dismiss();
                            }

                            // In this dialog doLeftClick copies the address and doRightClick only
                            // dismisses.
                            @Override
                            protected void doLeftClick(String click) {
                                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE); //得到剪切板管理器
                                cmb.setPrimaryClip(ClipData.newPlainText("Label", personalData.tips));
                                UtilToast.show("复制成功");
                                dismiss();
                            }
                        }.show();
                    }else {
                        // The same launch as the dialog path for user_type 0, but it starts
                        // without asking first.
                        intent = new Intent(getActivity(), CertivficationActivity.class);
                        intent.putExtra("type",""+personalData.user_type);
                        if(personalData.user_check==null){
                            personalData.user_check = "0";
                        }
                        intent.putExtra("cerType",personalData.user_check);//认证类型
                        startActivity(intent);
                    }
                }
            }
        });//认证跳转

        personal_sysmsg_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent();
                intent.putExtra("title","系统消息");
                // Concatenating with "" turns a null user_check into the text "null" rather than
                // failing.
                intent.putExtra("cerType",personalData.user_check+"");
                // An isModel of 1 or 2 adds a "from" extra; any other value sends none.
                if (personalData.isModel == 1){
                    intent.putExtra("from", "godness");
                }else if (personalData.isModel == 2){
                    intent.putExtra("from", "business");
                }
                startVerifyActivity(SysMsgActivity.class, intent);
            }
        });

        personal_manager_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A model opens her own home page only when user_type is also 1; a business opens
                // its manager page whatever its user_type; any other isModel does nothing.
                if (personalData.isModel == 1){//女神进入自己的首页
                    if (personalData.user_type ==1 ){
                        intent = new Intent(getActivity(),ModelHomeActivity.class);
                        intent.putExtra("modelId",App.prAccess.readUserId());
                        intent.putExtra("from","godness");
                        startActivity(intent);
                    }
                }else if (personalData.isModel == 2){//商家进入自己的首页
                    intent = new Intent();
                    intent.putExtra("title"," 我的专栏");
                    intent.putExtra("from", "business");
                    intent.putExtra("userId", App.prAccess.readUserId());
                    startVerifyActivity(BusinessManagerActivity.class,intent);
                }
            }
        });


    }

    /**
     * Called once from onActivityCreated, and only after the login check passes. These handlers
     * need no profile data, except the recommend row, which checks it for null.
     */
    private void setPersonalClick() {
        personal_info_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startVerifyActivity(InformationActivity.class);
            }
        });

        personal_recharge_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startVerifyActivity(RechargeActivity.class);
            }
        });

        personal_buy_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent();
                intent.putExtra("type","isBuy");
                intent.putExtra("title","已购买的");
                startVerifyActivity(IsBuyActivity.class,intent);
            }
        });

        personal_collection_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent();
                intent.putExtra("type","collection");
                intent.putExtra("title","我的收藏");
                startVerifyActivity(IsBuyActivity.class,intent);
            }
        });

        personal_task_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is checked again at click time, because it can change after the handler
                // was bound.
                if(!Util.getInstense().checkLogin()){
                    UtilToast.show("需要登陆");
                    return;
                }
                startVerifyActivity(TaskActivity.class);
            }
        });
        //跳转到推荐页面
        personal_recommend_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent();
                // The recommendation id is sent as a String as "id", once the profile has loaded.
                if(personalData!=null){
                    intent.putExtra("id",""+personalData.tuijian);
                }
                startVerifyActivity(RecommendDailyActivity.class,intent);
            }
        });



        personal_message_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startVerifyActivity(MessageActivity.class);
            }
        });

        personal_share_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Util.getInstense().checkLogin()){
                    UtilToast.show("需要先登录哦");
                    return;
                }
                // "-1" marks a share that is not tied to a picture. onResume skips parsing it, so
                // shareAsyPost.picId keeps its earlier value.
                picId="-1";
                App.prAccess.savePicId(picId);
                shareInfoAsyPost.execute(false);
            }
        });

        personal_setting_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A local Intent that hides the shared field.
                Intent intent = new Intent();
                // Sent as strings; for example, isSet 1 becomes "1".
                intent.putExtra("isSet",""+isSet);
                intent.putExtra("isBind",""+isBind);
                startVerifyActivity(SettingActivity.class,intent);
            }
        });

        personal_myattention_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Util.getInstense().checkLogin()){
                    UtilToast.show("请先登录");
                    return;
                }
                startVerifyActivity(MyAttentionActivity.class);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        personalInfoAsyPost.sessionId = App.prAccess.readUserId();
        personalInfoAsyPost.execute(false);

        // Reports a pending Weibo share once and clears the flag right after execute, so a later
        // resume does not report it again.
        if(App.isShare){
            shareAsyPost.sessionId = App.prAccess.readUserId();
            shareAsyPost.share_type = "微博";
            if(picId != null && !picId.equals("-1")){
                // Parsed only for a real id. A picId that is not numeric would throw
                // NumberFormatException here.
                shareAsyPost.picId = Integer.parseInt(picId);
            }
            shareAsyPost.execute(false);
            App.isShare = false;
        }
    }

    //获取分享相关的信息
    public ShareInfoAsyPost shareInfoAsyPost = new ShareInfoAsyPost(new AsyCallBack<ShareInfoModel>() {
        @Override
        public void onSuccess(String toast, int errorNo, ShareInfoModel data) throws Exception {

            if(data.getCode().equals("600")){
                AppManager.getAppManager().AppExit(getActivity());
                startVerifyActivity(LoginActivity.class);
            }else {
                shareInfoData = null;
                shareInfoData = data.row;
                // picurl is replaced in place by its decrypted value before the share content is
                // built.
                shareInfoData.picurl = Util.getInstense().decrypt(shareInfoData.picurl);
                // The bundled logo bitmap is passed to initShareContent together with the share
                // info.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);//启动分享
                OnCLickForFenXiang onCLickForFenXiang = new OnCLickForFenXiang(Util.getInstense().initShareContent(shareInfoData, bitmap), getContext(), shareListenter) {
                    @Override
                    public void doIt(int type) {
                        // Remembers the chosen target so doComplete can name the share type.
                        shareType = type;
                    }
                };

                fenxiang = new FenxiangPopWindow(getContext(), onCLickForFenXiang);

                // Shown at the bottom of the activity's decor view, and only when popupType is
                // false; it is then set to true.
                if (!fenxiang.popupType) {
                    fenxiang.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    fenxiang.popupType = true;
                }


            }
        }
        @Override
        public void onFail(String s, int i) throws Exception {
            UtilToast.show(s);
        }
    });
    //分享接口

    public ShareAsyPost shareAsyPost = new ShareAsyPost(new AsyCallBack<IntModel>() {
        @Override
        public void onSuccess(String s, int i, IntModel intModel) throws Exception {
            if (intModel.getCode().equals("600")){
                AppManager.getAppManager().AppExit(getActivity());
                startVerifyActivity(LoginActivity.class);
            }else {
                UtilToast.show(s);
            }
        }

        @Override
        public void onFail(String s, int i) throws Exception {
            UtilToast.show(s);
        }
    });

    /**
     * Static and shared by every instance; "-1" means no picture. It is also saved through
     * prAccess.savePicId.
     */
    private static String picId;//分享内容的id
    public IUiListener shareListenter = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // A null response and an empty JSON object are both treated as a failed share.
            if (o == null) {
                UtilToast.show("分享失败");
                return;
            }
            // The cast assumes a JSONObject; any other type would throw ClassCastException.
            JSONObject jsonResponse = (JSONObject) o;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                UtilToast.show("分享失败");
                return;
            }
            doComplete((JSONObject) o);
        }

        public void doComplete(JSONObject values) {
            String type = "";
            // QQ and QZone both map to "qq", the two WeChat targets both map to "微信", and Weibo
            // maps to "微博". Any other value leaves type empty, and the report is still sent.
            switch (shareType){
                case R.integer.QQ_SHARE :
                    type = "qq";
                    break;
                case R.integer.QZONE_SHARE :
                    type = "qq";
                    break;
                case R.integer.WB_SHARE :
                    type = "微博";
                    break;
                case R.integer.WX_SHARE :
                    type = "微信";
                    break;
                case R.integer.PYQ_SHARE:
                    type = "微信";
                    break;
            }
            //分享成功后的接口来啦
            shareAsyPost.sessionId = App.prAccess.readUserId();
            shareAsyPost.share_type = type;
            Log.e(TAG, "doComplete: "+type);
            shareAsyPost.execute(false);
        }
        @Override
        public void onError(UiError uiError) {
            // Only a toast is shown; no share report is sent.
            UtilToast.show("分享失败");
        }

        @Override
        public void onCancel() {
            // A cancelled share is not reported.
            UtilToast.show("分享取消");
        }
    };
}
