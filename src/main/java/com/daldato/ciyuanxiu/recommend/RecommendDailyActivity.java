/*
 * Shows a vertically paged list of recommended models loaded from the server, and turns raw
 * touches on the RecyclerView into page moves, a toggle of the exit button, or a jump to a model
 * home screen. onAsyLayoutInit sends one of two requests, chosen by whether the launching intent
 * has a "userid" extra. Each success callback replaces models, builds the adapter and touch
 * listener through initRecyContent, and hides the loading gif and its background. The touch
 * listener fills the shared begin, end and move fields, classifies the gesture on ACTION_UP,
 * updates index and the top and bottom arrows, then calls resetInt.
 */
package com.daldato.ciyuanxiu.recommend;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.conn.BusRecomendAsyPost;
import com.daldato.ciyuanxiu.conn.FollowModelAsyPost;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.model.BusRecomendModel;
import com.daldato.ciyuanxiu.model.FollowModel;
import com.daldato.ciyuanxiu.model.ModelHomeData;
import com.daldato.ciyuanxiu.modelhome.ModelHomeActivity;
import com.daldato.ciyuanxiu.view.AppManager;
import com.daldato.ciyuanxiu.taotu.ScrollLinearLayoutManager;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;

public class RecommendDailyActivity extends BaseActivity {
    private ScrollLinearLayoutManager linearLayoutManager;
    private RecommendAdapter recommendAdapter;
    private static final String TAG = RecommendDailyActivity.class.getName();
    @BoundView(value = R.id.bottom_img)
    private LinearLayout bottom_img;
    @BoundView(value = R.id.top_img)
    private LinearLayout top_img;
    @BoundView(value = R.id.recommenddaily_recy)
    private RecyclerView recommenddaily_recy;
    @BoundView(value = R.id.recommend_finist_click)
    private LinearLayout recommend_finist_click;//退出
    @BoundView(value = R.id.recommend_img)
    private ImageView recommend_img;//加载
    @BoundView(value = R.id.recommend_back_white)
    private LinearLayout recommend_back_white; //加载背景

    /**
     * Touch coordinates: begin values are set on ACTION_DOWN and end values on every ACTION_MOVE;
     * Xmove and Ymove hold end minus begin and are zeroed by resetInt, so an ACTION_UP with no
     * move in between sees 0 and 0.
     */
    public float beginX = 0, endX = 0;
    public float beginY = 0, endY = 0;
    public float Xmove = 0;
    public float Ymove = 0;
    /**
     * Position of the item on screen. Swipes keep it between 0 and models.size() - 1, and at 0
     * for an empty list.
     */
    public int index = 0;
    /**
     * Gesture class set on ACTION_UP: 0 for a tap, 1 for vertical, 2 for horizontal; resetInt puts
     * it back to -1.
     */
    int moveD = -1;
    private String from;
    /**
     * Starts false and flips on every tap, so the first tap sets the exit button to VISIBLE and
     * the next sets it to GONE.
     */
    private boolean isVis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.recommenddaily_activity_layout);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        // Exceptions thrown during setup or while starting either request are caught and printed
        // here, not rethrown.
        try {
            initRightClick(); //退出
            initAnimation(top_img);
            initAnimation(bottom_img);
            //加载一张gif
            Glide.with(this).load(R.drawable.load_gray).asGif().into(recommend_img);

            //判断mdoelhome的请求
            if (getIntent().getStringExtra("userid") != null) {
                // With a "userid" extra, the business request is sent for that id along with the
                // stored user id and token; without it, only the token goes with the follow-model
                // request.
                busRecomendAsyPost.id = getIntent().getStringExtra("userid");
                busRecomendAsyPost.userid = App.prAccess.readUserId();
                busRecomendAsyPost.token = App.prAccess.readToken();
                busRecomendAsyPost.execute();
            } else { //发现首页请求
                followModelAsyPost.token = App.prAccess.readToken();
                followModelAsyPost.execute(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    private void initAnimation(View view) {

        // Moves the view between 10 px above and 10 px below its resting place; each 700 ms cycle
        // runs -10, 10, -10 and repeats without end.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", -10f, 10f, -10f);
        animator.setDuration(700);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(-1);
        animator.start();
        AnimatorSet set = new AnimatorSet();
        set.start();
    }

    /**
     * Whichever request succeeds replaces this list; it is handed to the adapter, and the paging
     * code reads its size to clamp index and set the arrows.
     */
    private ArrayList<ModelHomeData> models = new ArrayList<>();

    /**
     * Used when the intent has no "userid" extra. A response code of "600" closes the app's
     * activities through AppManager and opens LoginActivity instead of showing data.
     */
    private FollowModelAsyPost followModelAsyPost = new FollowModelAsyPost(new AsyCallBack<FollowModel>() {
        @Override
        public void onSuccess(String toast, int type, FollowModel model) throws Exception {
            if (model.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(context);
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            } else {
                // The list is swapped before initRecyContent runs, so the new adapter is built
                // over the fresh data; the loading gif and white cover are removed only
                // afterwards.
                models = model.model;
                //得到网络数据后 设置适配器
                initRecyContent();
                Glide.clear(recommend_img);
                recommend_back_white.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFail(String fail, int error) throws Exception {
            UtilToast.show(fail);
        }
    });

    /**
     * Used when the intent has a "userid" extra; handles a "600" code the same way, but takes its
     * list from model.data and opens login through startVerifyActivity.
     */
    private BusRecomendAsyPost busRecomendAsyPost = new BusRecomendAsyPost(new AsyCallBack<BusRecomendModel>() {
        @Override
        public void onSuccess(String toast, int type, BusRecomendModel model) throws Exception {
            if (model.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getBaseContext());//APP活动销毁
                startVerifyActivity(LoginActivity.class);
            } else {
                models = model.data;
                //得到网络数据后 设置适配器
                initRecyContent();
                Glide.clear(recommend_img);
                recommend_back_white.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Runs once per successful response and creates a new layout manager, adapter and touch
     * listener each time; index is not reset here and keeps its current value.
     */
    private void initRecyContent() {
        linearLayoutManager = new ScrollLinearLayoutManager(this);
        recommenddaily_recy.setLayoutManager(linearLayoutManager);
        recommendAdapter = new RecommendAdapter(this, new OnClickInRecommend(), models);
        // Only the exact "type" extra "business" selects adapter type 2; a missing or different
        // value selects 1.
        if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").equals("business")) {
            recommendAdapter.setType(2);
        } else {
            recommendAdapter.setType(1);
        }
        recommenddaily_recy.setAdapter(recommendAdapter);
        recommenddaily_recy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // DOWN and MOVE return false so the RecyclerView still handles them; only UP
                // returns true and is consumed.
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    beginX = event.getX();
                    beginY = event.getY();
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    endX = event.getX();
                    endY = event.getY();
                    Xmove = endX - beginX;
                    Ymove = endY - beginY;
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    // One axis wins only if it exceeds 1.5 times the other. Example: Xmove 10,
                    // Ymove 40 gives 40 > 15, so vertical; Xmove 30, Ymove 25 fails both tests (25
                    // < 45, 30 < 37.5), so it is a tap.
                    if (Math.abs(Ymove) > 1.5 * Math.abs(Xmove)) {
                        moveD = 1;//上下
                    } else if (Math.abs(Xmove) > 1.5 * Math.abs(Ymove)) {
                        moveD = 2;//左右
                    } else {
                        moveD = 0;//点击
                    }
                    switch (moveD) {
                        case 0:
                            // A tap only toggles the exit button; the list position does not
                            // change.
                            isVis = !isVis;
                            recommend_finist_click.setVisibility(isVis ? View.VISIBLE : View.GONE);
                            resetInt();
                            break;
                        case 1:
                            // A downward drag moves back one item and stops at 0; the top arrow is
                            // hidden at the first item and the bottom arrow is shown whenever the
                            // item is not the last.
                            if (Ymove > 0) { // 往下推
                                if (index > 0) {
                                    index--;
                                } else {
                                    index = 0;
                                }
                                recommenddaily_recy.smoothScrollToPosition(index);
                                if (index == 0) {
                                    top_img.setVisibility(View.GONE);
                                }
                                if (index < models.size() - 1) {
                                    bottom_img.setVisibility(View.VISIBLE);
                                }
                                resetInt();
                            }
                            // An upward drag moves forward and stops at the last item. Example:
                            // with 3 models and index 2, index stays 2 and the bottom arrow is
                            // hidden. On an empty list index stays 0 and neither arrow changes,
                            // since 0 is not greater than 0 and not equal to -1.
                            if (Ymove < 0) {// 往上推
                                if (index < models.size() - 1) {
                                    index++;
                                } else {
                                    index = Math.max(0, models.size() - 1);
                                }
                                recommenddaily_recy.smoothScrollToPosition(index);
                                if (index > 0) {
                                    top_img.setVisibility(View.VISIBLE);
                                }
                                if (index == models.size() - 1) {
                                    bottom_img.setVisibility(View.GONE);
                                }
                                resetInt();
                            }
                            break;
                        case 2:
                            // A rightward drag pages by the sign of its vertical part, as a
                            // vertical drag would; with Ymove exactly 0 nothing moves.
                            if (Xmove > 0) { // 往右推

                                if (Ymove > 0) { // 往右推 往下推
                                    if (index > 0) {
                                        index--;
                                    } else {
                                        index = 0;
                                    }
                                    recommenddaily_recy.smoothScrollToPosition(index);
                                    if (index == 0) {
                                        top_img.setVisibility(View.GONE);
                                    }
                                    if (index < models.size() - 1) {
                                        bottom_img.setVisibility(View.VISIBLE);
                                    }
                                    resetInt();
                                }
                                if (Ymove < 0) { // 往右推 往上推
                                    if (index < models.size() - 1) {
                                        index++;
                                    } else {
                                        index = Math.max(0, models.size() - 1);
                                    }
                                    recommenddaily_recy.smoothScrollToPosition(index);
                                    if (index > 0) {
                                        top_img.setVisibility(View.VISIBLE);
                                    }
                                    if (index == models.size() - 1) {
                                        bottom_img.setVisibility(View.GONE);
                                    }
                                    resetInt();
                                }
                                resetInt();
                            }
                            // A leftward swipe opens the current item's model home and closes this
                            // screen; on an empty list it does nothing. "from" is "bsns" when
                            // started with a "userid" extra, otherwise "daily".
                            if (Xmove < 0 && models.isEmpty()) {
                                resetInt();
                            } else if (Xmove < 0) { // 往左推
                                Intent intent = new Intent();
                                if (getIntent().getStringExtra("userid") != null) { //B端用户
                                    intent.putExtra("from", "bsns");
                                } else { //C端用户
                                    intent.putExtra("from", "daily");
                                }
                                intent.putExtra("sessionId", "" + models.get(index).sessionId);
                                intent.putExtra("modelId", "" + models.get(index).userid);
                                intent.putExtra("userid", "" + models.get(index).modelId);
                                startVerifyActivity(ModelHomeActivity.class, intent);
                                finish();
                                resetInt();
                            }
                            break;
                    }
                    // ACTION_UP is always consumed after a gesture is handled; other actions such
                    // as CANCEL fall through to false and leave the move values as they were.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Hides the top arrow because paging starts at index 0, stores the "from" extra (defaulting to
     * "first"), and makes the exit button finish the screen.
     */
    private void initRightClick() {
        top_img.setVisibility(View.GONE);
        from = getIntent().getStringExtra("from");
        if (from == null) {
            from = "first";
        }

        recommend_finist_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Clearing Xmove and Ymove after each gesture keeps an old drag from deciding the next one; a
     * touch without any MOVE then counts as a tap.
     */
    public void resetInt() {
        moveD = -1;
        Xmove = 0;
        Ymove = 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Handed to RecommendAdapter as its listener; the callback body is empty, so position events
     * from the adapter do nothing in this screen.
     */
    private class OnClickInRecommend implements OnTriggerListenInView {
        @Override
        public void getPositon(int posiotn, String TAG, Object value) {
        }
    }

}
