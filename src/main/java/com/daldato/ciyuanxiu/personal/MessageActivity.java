/*
 * Shows the user's messages as a paged list in an XRecyclerView. onResume and pull-to-refresh ask
 * for page 1 with doType true, and load-more asks for the next page with doType false. One shared
 * messageAsyPost callback reads doType to either replace or append messageDatas, sets whether
 * load-more stays enabled, and rebuilds the adapter. Tapping a message sends a mark-read request
 * and opens a picture or movie screen chosen by the message type.
 */
package com.daldato.ciyuanxiu.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.daldato.ciyuanxiu.base.NoDataItem;
import com.daldato.ciyuanxiu.conn.MessageAsyPost;
import com.daldato.ciyuanxiu.conn.MsgReadAsyPost;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.message.MessageAdapter;
import com.daldato.ciyuanxiu.model.MessageData;
import com.daldato.ciyuanxiu.model.MessageModel;
import com.daldato.ciyuanxiu.movie.MoiveContentActivity;
import com.daldato.ciyuanxiu.taotu.PicActivity;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.AppManager;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;

public class MessageActivity extends BaseActivity {

    @BoundView(R.id.message_xrecy)
    private XRecyclerView message_xrecy;

    private MessageAdapter messageAdapter;
    private ArrayList<MessageData> messageDatas = new ArrayList<>();
    /**
     * Page most recently requested, starting at 1; a failed load-more steps it back. It is
     * compared with the server's total page count to decide whether load-more stays enabled.
     */
    private int pageNum = 1;
    /**
     * True while the pending list request is a refresh and false while it is a load-more;
     * onSuccess and onFail read it to choose between replacing and appending and between
     * refreshComplete and loadMoreComplete, so it must be set before each execute.
     */
    private boolean doType = true;
    /**
     * A new Intent is built on each item tap and kept here.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.message_activity_layout);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        setLeftImg(R.mipmap.top_return);
        setStautBarColor(R.color.main_color);
        setTitleBackColor(R.color.colorWhite);
        setTitleName("消息");
        setTitleNameColor(ContextCompat.getColor(context, R.color.colorGray_33));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        message_xrecy.setLayoutManager(layoutManager);
        // Item taps reach OnClickInMessage with the tapped MessageData as obj.
        messageAdapter = new MessageAdapter(this, new OnClickInMessage());
        message_xrecy.setAdapter(messageAdapter);

        message_xrecy.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh is refused with a toast when the login check fails, and no request is
                // sent.
                if (!Util.getInstense().checkLogin()) {
                    UtilToast.show("请先登录");
                    return;
                }
                doType = true;
                pageNum = 1;
                // The same messageAsyPost instance serves every request, so its sessionId and page
                // are overwritten right before each execute.
                messageAsyPost.sessionId = App.prAccess.readUserId();
                messageAsyPost.page = pageNum;
                messageAsyPost.execute(false);
            }

            @Override
            public void onLoadMore() {
                doType = false;
                // The page is advanced before the request is sent; onFail steps it back if the
                // request fails.
                pageNum++;
                messageAsyPost.sessionId = App.prAccess.readUserId();
                messageAsyPost.page = pageNum;
                messageAsyPost.execute(false);
            }
        });
    }

    private class OnClickInMessage implements OnTriggerListenInView {

        @Override
        public void getPositon(int position, String ViewID, Object obj) {
            switch (ViewID) {
                case "item":
                    intent = new Intent();
                    MessageData messageData = (MessageData) obj;
                    // The message id is passed as a String extra under "id".
                    intent.putExtra("id", messageData.id + "");
                    // The mark-read request is fired without waiting for its reply; the next
                    // screen opens at once.
                    msgReadAsyPost.sessionId = App.prAccess.readUserId();
                    msgReadAsyPost.modelpic = messageData.id + "";
                    msgReadAsyPost.execute(false);
                    // Type 1 opens PicActivity and type 2 opens MoiveContentActivity; any other
                    // type only sends the mark-read request.
                    switch (messageData.type) {
                        case 1://图集
                            startVerifyActivity(PicActivity.class, intent);
                            break;
                        case 2://电影
                            startVerifyActivity(MoiveContentActivity.class, intent);
                            break;
                    }
                    break;
            }
        }

    }

    /**
     * When the reply code is "600", all activities are exited and the login screen opens; other
     * codes and failures are ignored.
     */
    private MsgReadAsyPost msgReadAsyPost = new MsgReadAsyPost(new AsyCallBack<BaseModle>() {
        @Override
        public void onSuccess(String toast, int type, BaseModle model) throws Exception {
            switch (model.getCode()) {
                case "600":
                    AppManager.getAppManager().AppExit(getBaseContext());
                    startVerifyActivity(LoginActivity.class);
                    break;
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {

        }
    });

    private MessageAsyPost messageAsyPost = new MessageAsyPost(new AsyCallBack<MessageModel>() {
        @Override
        public void onSuccess(String toast, int type, MessageModel messageModel) throws Exception {
            switch (messageModel.getCode()) {
                case "600":
                    AppManager.getAppManager().AppExit(getBaseContext());
                    startVerifyActivity(LoginActivity.class);
                    break;
                default:
                    // Example: with 25 messages shown, a refresh that returns 10 rows leaves 10; a
                    // load-more that returns 10 rows grows the list to 35.
                    if (doType) {
                        messageDatas.clear();
                        messageDatas.addAll(messageModel.row);
                        message_xrecy.refreshComplete();
                    } else {
                        messageDatas.addAll(messageModel.row);
                        message_xrecy.loadMoreComplete();
                    }
                    // Example: with a total of 3 pages, loading page 2 keeps load-more on and
                    // loading page 3 turns it off. A total of 0 with pageNum 1 also turns it off.
                    if (pageNum >= messageModel.getTotalPage()) {
                        message_xrecy.setLoadingMoreEnabled(false);
                    } else {
                        message_xrecy.setLoadingMoreEnabled(true);
                    }
                    setMessageAdapter();
                    break;
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            // A failed load-more steps pageNum back, so the next one asks for the same page again.
            if (doType) {
                message_xrecy.refreshComplete();
            } else {
                pageNum--;
                message_xrecy.loadMoreComplete();
            }
        }
    });

    /**
     * Empties the adapter, then fills it with either one NoDataItem placeholder when messageDatas
     * is empty or the whole list. Each call rebuilds from messageDatas, so placeholders and
     * messages are not mixed.
     */
    private void setMessageAdapter() {
        messageAdapter.clear();
        messageAdapter.notifyDataSetChanged();
        if (messageDatas.size() < 1) {
            NoDataItem noDataItem = new NoDataItem();
            messageAdapter.addItem(noDataItem);
        } else {
            messageAdapter.addList(messageDatas);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets to a page-1 refresh so that the list is reloaded and replaced each time the
        // screen comes back to the foreground.
        doType = true;
        pageNum = 1;
        messageAsyPost.sessionId = App.prAccess.readUserId();
        messageAsyPost.page = pageNum;
        messageAsyPost.execute(false);
    }
}
