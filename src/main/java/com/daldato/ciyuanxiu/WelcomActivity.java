/*
 * Welcome screen shown after StartActivity. It displays the cached image, or a bundled fallback,
 * with a zoom animation and counts down three seconds, then slides the logo block up and routes
 * the user onward. The slide starts when the timer finishes or when the logo is tapped. isClick
 * stops the timer from starting a second slide after a tap. A background thread posts one message
 * per pixel to logoHand, which moves the layout on the main thread and calls initViews on the last
 * message. initViews routes to the guide, to login or, when a user id is stored, to a login-count
 * request whose result either opens the main screens or clears the session.
 */
package com.daldato.ciyuanxiu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.daldato.ciyuanxiu.conn.LoginCountAsyPost;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.recommend.RecommendDailyActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.io.File;

public class WelcomActivity extends BaseActivity {

    private static final String TAG = "WelcomeActivity:";

    //数据
    private Thread logoThread;
    /**
     * Counts down three seconds for the skip text. Its onFinish starts the slide unless the logo
     * was tapped.
     */
    private CountDownTimer timer;
    //使用Annotation获取控件ID
    @BoundView(R.id.welcome_tex)
    private TextView welcome_tex;
    @BoundView(R.id.welcome_logo)
    private ImageView welcome_logo;
    @BoundView(R.id.welcome_layout)
    private LinearLayout welcome_layout;
    @BoundView(R.id.welcome_img)
    private ImageView welcome_img;
    private Animation welcome_amt_img;

    //判断layout图片是否要向上移动
    private boolean isClick;
    //layoutheight
    private int layoutHeight;
    /**
     * Makes the layout listener record welcome_layout's height from its first global layout pass
     * only.
     */
    private boolean isFirst = true;
    //图片向上移动的handler
    private Handler logoHand = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (logoHand != null) {
                // With height 1920 and layoutHeight 200, messages 0 to 858 each move the layout up
                // 1 px, 859 px in all. Message 859 calls initViews instead.
                if ((int) msg.obj == height / 2 - layoutHeight / 2 - 1) {
                    initViews();
                } else {
                    //图片一直向上移动
                    welcome_layout.setY(welcome_layout.getY() - 1);
                }
            }
            // Returning false lets the Handler fall through to its own handleMessage.
            return false;
        }
    });


    // DisplayMetrics 对象封装了手机屏幕的信息。我们可以通过这个类，得到手机屏幕的分辨率、大小等信息
    int width = 0;
    /**
     * Both values are set at the end of onAsyLayoutInit, before any timer finish or tap can start
     * the slide that reads height.
     */
    int height = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.welcome_layout);
    }

    @Override
    public void onAsyLayoutInit(Bundle inState) {
        super.onAsyLayoutInit(inState);

        Log.d("dh", "WelcomeActivity onAsyLayoutInit");

        // Registers the WeChat API and creates the QQ Tencent instance once, keeping both on App.
        App.api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        App.api.registerApp("YOUR_WECHAT_APP_ID");
        if (App.tencent == null)
            App.tencent = Tencent.createInstance(App.QQ_APP_ID, getApplicationContext());

        // This is the path StartActivity stores when it caches a downloaded image.
        File file = new File(App.prAccess.readImgPath());


        welcome_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isFirst) {
                    return;
                }
                // The layout height is unknown until layout has run, so it is read here. The slide
                // distance height/2 - layoutHeight/2 depends on it.
                layoutHeight = welcome_layout.getHeight();
                isFirst = false;
            }
        });
        if(file.exists()){
        	// Uses the downloaded image when the file exists, otherwise the bundled fengjing
        	// image.
        	welcome_img.setImageURI(Uri.fromFile(file));
        }else{
        	welcome_img.setImageResource(R.mipmap.fengjing);
        }
        //开始放大动画
        doImgAmt();
        //开始计时器
        timer = new CountDownTimer(1000 * 3, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division of the remaining milliseconds, so 2999 ms shows as 2 seconds.
                welcome_tex.setText("点击图标跳过" + (millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                // A tap has already started the slide and set isClick, so the timer does not start
                // a second one.
                if (!isClick) {
                    setLogoAmt();
                }
            }
        }.start();
        //设置点击事件
        welcome_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置图片向上移动
                setLogoAmt();
                //标记已点击
                isClick = true;
                //设置图片不可点击状态
                welcome_logo.setEnabled(false);
                // Cancelling the timer stops further ticks and keeps onFinish from running.
                timer.cancel();
            }
        });


        //获取手机屏幕对象
        DisplayMetrics dm = getResources().getDisplayMetrics();
        height = dm.heightPixels;   //屏幕高
        width = dm.widthPixels;     //屏幕宽
    }

    /**
     * 设置文字和LOGO图片 动画 同时组件不可点击
     */
    private void setLogoAmt() {

        //设置文字不可见
        welcome_tex.setVisibility(View.INVISIBLE);
        // Moves the layout one pixel per message, with a 1 ms sleep between messages. The step
        // count is the distance that brings a vertically centred layout to the top of the screen.
        logoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Sending i lets the handler tell the last step, height/2 - layoutHeight/2 - 1,
                // apart from the others.
                for (int i = 0; i < height / 2 - layoutHeight / 2; i++) {
                    try {
                        if (logoHand != null) {
                        	
                            Thread.sleep(1);
                            Message msg = new Message();
                            msg.obj = i;
                            logoHand.sendMessage(msg);
                        }
                    } catch (InterruptedException ex) {
                        // finish and onDestroy interrupt the slide: it ends here, so no later step
                        // routes from a screen that was left.
                        return;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });

        logoThread.start();


        // Set here as well, so a slide started by the timer also counts as handled.
        isClick = true;
    }

    /**
     * 设置图片逐渐放大动画
     */
    private void doImgAmt() {
        // setFillAfter keeps the zoomed state after the animation ends instead of snapping back.
        welcome_amt_img = AnimationUtils.loadAnimation(this, R.anim.anim_welcome_big);
        welcome_amt_img.setFillAfter(true);
        welcome_img.setAnimation(welcome_amt_img);
        welcome_amt_img.start();

    }

    private void doLogoAnimatim() {
        Log.e(TAG, "doLogoAnimatim: "+logoThread.isAlive() );
    }

    private LoginCountAsyPost loginCountAsyPost = new LoginCountAsyPost(new AsyCallBack<BaseModle>() {

        @Override
        public void onSuccess(String toast, int type, BaseModle obj) throws Exception {

            Log.d(obj.toString(), "onSuccess");
            Intent intent = new Intent();
            intent.putExtra("from", "welcom");
            Intent recIntent = new Intent(WelcomActivity.this, NavigationActivity.class);
            startActivity(recIntent);
            // Starts NavigationActivity and then RecommendDailyActivity with no transition
            // animation, then finishes this screen.
            startVerifyActivity(RecommendDailyActivity.class, recIntent);
            WelcomActivity.this.overridePendingTransition(0, 0);
            finish();
        }


        @Override
        public void onFail(String toast, int type) throws Exception {
            // A failed count request clears the stored user id, VIP type and picture id, closes
            // every activity and sends the user to login.
            UtilToast.show(toast);
            App.prAccess.saveUserId("");
            App.prAccess.saveVipType("0");
            App.prAccess.savePicId("");
            removeALLActivity();
            startVerifyActivity(LoginActivity.class);


        }
    });

    private void initViews() {
        // Routing happens only inside onSuccess, after initAppRoot completes.
        App.INSTANCE.initAppRoot(WelcomActivity.this, new AppApplication.OnAppRootCallBack() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent();
                intent.putExtra("from", "welcom");
                // The guide flag chooses between the guide screen and the login path. An empty
                // stored user id leads to login, and any other value leads to the count request.
                boolean isFirstGuide = App.prAccess.readIsGuide();
                if (isFirstGuide) {
                    if (App.prAccess.readUserId().equals("")) {
                        startVerifyActivity(LoginActivity.class);
                        finish();
                    } else {
                        //uv记录
                        loginCountAsyPost.sessionId = App.prAccess.readUserId();
                        // The stored user id is sent as sessionId. Routing then continues in
                        // loginCountAsyPost's callback.
                        loginCountAsyPost.execute(false);
                    }
                } else {
                    startVerifyActivity(GuideActivity.class);
                    finish();
                }

            }
        }, 0);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);

        if (timer != null) {
            // onFinish runs before the interrupt below, so a slide that onFinish starts is the
            // logoThread that gets interrupted.
            timer.onFinish();
            timer.cancel();
        }
        if (logoThread != null)
            logoThread.interrupt();

        if (welcome_img != null)
            welcome_img.clearAnimation();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown, the slide thread and the zoom so none of them keep touching views
        // after destruction.
        if (timer != null)
            timer.cancel();
        if (logoThread != null)
            logoThread.interrupt();
        if (welcome_img != null)
            welcome_img.clearAnimation();
        welcome_amt_img.cancel();
        super.onDestroy();
    }

}
