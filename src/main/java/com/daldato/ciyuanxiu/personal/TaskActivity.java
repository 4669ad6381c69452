/*
 * Shows the daily task list and handles taps on tasks according to a tag string. doPost sends
 * TaskAsyPost with the stored user id and token. It runs on every onResume, on pull-to-refresh and
 * after the new-user reward request succeeds. If either request returns code "600", the screen
 * calls AppManager's AppExit and opens LoginActivity. Otherwise the returned task rows replace the
 * list and are pushed into the TaskAdapter. The adapter reports taps through OnTaskClick, which
 * opens sign-in, claims the new-user reward or starts phone binding after checking login and
 * completion.
 */
package com.daldato.ciyuanxiu.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.Code;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.daldato.ciyuanxiu.conn.NewUserAsyPost;
import com.daldato.ciyuanxiu.conn.TaskAsyPost;
import com.daldato.ciyuanxiu.login.CodeLoginActivity;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.model.TaskData;
import com.daldato.ciyuanxiu.model.TaskModel;
import com.daldato.ciyuanxiu.qiandao.SignActivity;
import com.daldato.ciyuanxiu.task.TaskAdapter;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.AppManager;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;

/**
 * 每日任务中心
 */
public class TaskActivity extends BaseActivity {

    @BoundView(R.id.task_xrecy)
    private XRecyclerView task_xrecy;
    private TaskAdapter taskAdapter;
    private ArrayList<TaskData> list = new ArrayList<>();
    /**
     * On a normal response the rows are loaded and refreshComplete ends the pull-to-refresh
     * spinner. The failure path also calls refreshComplete after its toast.
     */
    private TaskAsyPost taskAsyPost = new TaskAsyPost(new AsyCallBack<TaskModel>() {
        @Override
        public void onSuccess(String msg, int code, TaskModel model) throws Exception {
            if (model.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            } else {
                list.clear();
                // The field now refers to model.row, and OnTaskClick's size checks read this same
                // field.
                list = model.row;
                setTaskAdapter();
                task_xrecy.refreshComplete();

            }
        }

        @Override
        public void onFail(String msg, int code) throws Exception {
            UtilToast.show(msg);
            task_xrecy.refreshComplete();
        }
    });
    /**
     * Claims the new-user reward. On success it reloads the tasks through doPost so the claimed
     * task shows its new state, then toasts the server message.
     */
    private NewUserAsyPost newUserAsyPost = new NewUserAsyPost(new AsyCallBack<BaseModle>() {
        @Override
        public void onSuccess(String msg, int code, BaseModle model) throws Exception {
            if (model.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            } else {
                doPost();
                UtilToast.show(msg);

            }
        }

        @Override
        public void onFail(String msg, int code) throws Exception {
            UtilToast.show(msg);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.task_activity_layout);
    }

    @Override
    public void onAsyLayoutInit(Bundle bundle) {
        super.onAsyLayoutInit(bundle);
        setStautBarColor(R.color.main_color);
        setTitleName("每日任务");
        setLeftImg(R.mipmap.top_return);
        setTitleNameColor(ContextCompat.getColor(this, R.color.colorGray_33));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        task_xrecy.setLayoutManager(linearLayoutManager);
        // The adapter is created once here. Later loads refill it through setTaskAdapter instead
        // of replacing it.
        taskAdapter = new TaskAdapter(this, new OnTaskClick());
        task_xrecy.setAdapter(taskAdapter);
        // Only pull-to-refresh is active. onLoadMore below is left empty.
        task_xrecy.setLoadingMoreEnabled(false);
        task_xrecy.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                doPost();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * The user id and token are read again from storage on every call, so a login change is picked
     * up on the next load.
     */
    private void doPost() {
        taskAsyPost.sessionId = App.prAccess.readUserId();
        taskAsyPost.token = App.prAccess.readToken();
        taskAsyPost.execute(false);
    }

    /**
     * Empties the adapter and redraws it before handing over the new list, so rows from an earlier
     * load are dropped.
     */
    private void setTaskAdapter() {
        taskAdapter.clear();
        taskAdapter.notifyDataSetChanged();
        taskAdapter.addList(list);
    }

    /**
     * Dispatches on the tag string the adapter passes in type. For "xinren" and "bangding", data is
     * cast to TaskData.
     */
    private class OnTaskClick implements OnTriggerListenInView {
        @Override
        public void getPositon(int position, String type, Object data) {
            switch (type) {
                // "qiandao" opens SignActivity for a result under request code Code.TaskActivity.
                case "qiandao": {
                    Intent intent = new Intent(TaskActivity.this, SignActivity.class);
                    startActivityForResult(intent, Code.TaskActivity);
                    break;
                }
                // This branch needs a loaded list and a logged-in user. A task whose count equals
                // its sum counts as already claimed; otherwise the reward request is sent with the
                // stored id and token.
                case "xinren":
                    if (list.size() > 0) {
                        if (!Util.getInstense().checkLogin()) {
                            UtilToast.show("请先登录");
                        } else {
                            if (getIsFinish((TaskData) data)) {
                                UtilToast.show("已经领取过了");
                            } else {
                                newUserAsyPost.sessionId = App.prAccess.readUserId();
                                newUserAsyPost.token = App.prAccess.readToken();
                                newUserAsyPost.execute(false);
                            }
                        }
                    }
                    break;
                // Runs the same checks as "xinren", but an unfinished task opens CodeLoginActivity
                // with type "band" and the user id as sessionId.
                case "bangding":
                    if (list.size() > 0) {
                        if (!Util.getInstense().checkLogin()) {
                            UtilToast.show("请先登录");
                        } else {
                            if (getIsFinish((TaskData) data)) {
                                UtilToast.show("已经领取过了");
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("type", "band");
                                intent.putExtra("sessionId", App.prAccess.readUserId());
                                startVerifyActivity(CodeLoginActivity.class, intent);
                            }
                        }
                    }
                    break;
                // "other" does nothing, and so does any tag that no case matches.
                case "other":
                    break;
            }
        }
    }

    /**
     * Reloads each time the screen comes back, including the first show, so tasks finished on
     * other screens appear updated.
     */
    @Override
    protected void onResume() {
        super.onResume();
        doPost();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Code.TaskActivity) {
            if (requestCode == Code.SignActivity) {
                doPost();
            }
        }
    }

    /**
     * A task is finished when its count equals its sum. For example, count 1 and sum 1 gives true,
     * while count 0 and sum 1 gives false.
     */
    public boolean getIsFinish(TaskData taskData) {
        if (taskData.count == taskData.sum) {
            return true;
        } else {
            return false;
        }
    }
}
