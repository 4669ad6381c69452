/*
 * Works through likes, collections, comments, rose rewards, follows, shares to WeChat, QQ and
 * Weibo, the bought, free, VIP and collection lists, messages and profile edits, checking each one
 * on screen and in Backend's records and user fields. Every test first registers a user through
 * the app's own request classes and then logs in on the login screen, sometimes by way of the
 * launcher and guide. Screens are opened by intent through show, which waits until a chosen text
 * view is filled. The view helpers find views by visible label and click them, pumping briefly
 * after each action. All waits go through ok, which fails the test when its condition is not met
 * within 8000 ms.
 */
package com.daldato.ciyuanxiu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.daldato.ciyuanxiu.base.WebViewShowActivity;
import com.daldato.ciyuanxiu.conn.*;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.modelhome.ModelHomeActivity;
import com.daldato.ciyuanxiu.movie.MoiveContentActivity;
import com.daldato.ciyuanxiu.myattention.MyAttentionActivity;
import com.daldato.ciyuanxiu.personal.*;
import com.daldato.ciyuanxiu.recharge.ExchangeRechActivity;
import com.daldato.ciyuanxiu.recommend.RecommendDailyActivity;
import com.daldato.ciyuanxiu.taotu.PicActivity;
import com.daldato.ciyuanxiu.weibo.WBShareActivity;
import com.daldato.ciyuanxiu.wxapi.WXEntryActivity;
import com.fenrilio.helper.http.AsyCallBack;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sina.weibo.sdk.utils.MD5;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Random;
import java.util.function.BooleanSupplier;

import server.Backend;

import static com.daldato.ciyuanxiu.Drive.*;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: likes, collections, comments, rewards, follows, shares, personal lists, messages and the profile. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
    /**
     * Typed as-is on the login screen; the request classes send MD5 of its MD5, so both paths
     * derive from this one value.
     */
    private static final String PW = "12345678";
    /**
     * The backend whose users, items and per-user records every assertion reads.
     */
    private Backend b;

    @Before
    public void up() {
        b = Drive.backend();
    }

    @Test
    public void likeCollectAndCommentOnAlbumAndVideoComeBackFromServer() {
        String uid = login(fresh(), false);
        PicActivity p = pic("1");
        click(p, R.id.recommend_dianzan_click);
        click(p, R.id.recommend_shoucang_click);
        click(p, R.id.recommend_pinglun_click);
        // An empty comment is refused on the device with a toast, before any request.
        comment("");
        assertEquals("请输入评论内容!", toast());
        comment("好看的写真");
        toasted("评论成功");
        // Compared in order, so collect|1 must come last although it was clicked before the
        // comment was sent.
        assertEquals(asList("like|1", "comment|1|好看的写真", "collect|1"), b.records(uid));

        // Reopening the album reads its state back from the server; the pink icons show the like
        // and the collection were kept.
        PicActivity again = pic("1");
        assertEquals(R.mipmap.zan_pink, res(again, R.id.recommend_dianzan_img));
        assertEquals(R.mipmap.shoucang_pink, res(again, R.id.recommend_shoucang_img));
        click(again, R.id.recommend_danmu_click);
        assertTrue(describe(again).contains("好看的写真"));

        MoiveContentActivity v = video("8");
        // The counts are read before clicking, so the reopened video must show each one exactly 1
        // higher.
        int likes = num(v, R.id.moive_content_zan_num), keeps = num(v, R.id.moive_content_shoucang_num);
        click(v, R.id.moive_content_dianzan_click);
        click(v, R.id.moive_content_shoucang_click);
        click(v, R.id.recommend_pinglun_click);
        comment("舞跳得真好");
        ok(() -> describe(v).contains("舞跳得真好"));
        // containsAll rather than equals, because the records already hold the album's three
        // entries.
        assertTrue(b.records(uid).containsAll(asList("like|8", "collect|8", "comment|8|舞跳得真好")));

        MoiveContentActivity seen = video("8");
        assertEquals(R.mipmap.zan_pink, res(seen, R.id.moive_content_dianzan_img));
        assertEquals(R.mipmap.shoucang_pink, res(seen, R.id.moive_content_shoucang_img));
        assertEquals(likes + 1, num(seen, R.id.moive_content_zan_num));
        assertEquals(keeps + 1, num(seen, R.id.moive_content_shoucang_num));
    }

    @Test
    public void loggedOutScreensAskForLoginAndSendNothing() {
        login(fresh(), false);
        // Settings is opened with isSet and isBind both "1"; the save button's confirm dialog logs
        // the user out.
        Activity set = open(intent(SettingActivity.class, "isSet", "1", "isBind", "1"));
        click(set, R.id.setting_save_click);
        press(ShadowDialog.getLatestDialog().findViewById(R.id.shape_dialog_submit_click));
        // Logging out leaves the stored user id as "".
        assertEquals("", App.prAccess.readUserId());
        PicActivity p = pic("4");
        String likes = text(p, R.id.recommend_zan_num);
        click(p, R.id.recommend_dianzan_click);
        assertEquals("请先登录", toast());
        click(p, R.id.recommend_pinglun_click);
        comment("好看的写真");
        pump(1000);
        // The comment refusal has its own text, with trailing dots, unlike the like refusal above.
        assertEquals("请先登录...", toast());
        // A freshly opened album 4 shows the same like count, so the refused like was not counted.
        assertEquals(likes, text(pic("4"), R.id.recommend_zan_num));
        MoiveContentActivity v = video("11");
        click(v, R.id.moive_content_dianzan_click);
        assertEquals("请先登录", toast());
        click(v, R.id.moive_content_shoucang_click);
        pump(1000);
        assertEquals("请先登录", toast());
        click(modelHome("1003"), R.id.modelhome_activity_guanzhu_click);
        assertEquals("登陆后才可以关注哦(*^_^*)", toast());
    }

    @Test
    public void rewardAnAlbumWithRosesFromTheDiamondBalance() {
        String uid = login(fresh(), false);
        PicActivity p = openReward("1");
        // A new user has no diamonds, so the panel offers 充值 instead of 打赏 and its button starts
        // RechargeActivity.
        assertEquals("1", text(p, R.id.activity_pic_dashang_use));
        assertEquals("充　值", text(p, R.id.activity_pic_dashang_sub_tex));
        click(p, R.id.activity_pic_dashang_sub_click);
        assertEquals(RechargeActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());

        redeem(uid, 50);
        // User 1001's goldSum is read before the reward so it can be expected to rise by exactly
        // the number of roses.
        int gold = b.user("1001").goldSum;
        PicActivity q = openReward("1");
        // With the count field cleared, the cost line falls back to 1 rose for 10 diamonds.
        type(q, R.id.activity_pic_dashang_use, "");
        assertEquals("1支金玫瑰将消耗10个次元钻", text(q, R.id.activity_pic_dashang_cost));
        // From the blank field, which counts as 1, plus, plus and minus give 2, 3, 2, so the cost
        // is 2 × 10 = 20 diamonds.
        click(q, R.id.activity_pic_dashang_plus);
        click(q, R.id.activity_pic_dashang_plus);
        click(q, R.id.activity_pic_dashang_min);
        assertEquals("2", text(q, R.id.activity_pic_dashang_use));
        assertEquals("2支金玫瑰将消耗20个次元钻", text(q, R.id.activity_pic_dashang_cost));
        assertEquals("打　赏", text(q, R.id.activity_pic_dashang_sub_tex));
        click(q, R.id.activity_pic_dashang_sub_click);
        toasted("打赏成功");
        // 50 redeemed minus 20 spent leaves 30.
        assertEquals(30, b.user(uid).integral);
        assertEquals(gold + 2, b.user("1001").goldSum);
        // The reward panel closes after a successful reward.
        assertFalse(q.findViewById(R.id.activity_pic_dashang_layout).isShown());
    }

    @Test
    public void followAndUnfollowModelsAndListThem() {
        String uid = login(fresh(), false);
        ModelHomeActivity m = modelHome("1002");
        String before = text(m, R.id.modelhome_activity_guanzhu);
        click(m, R.id.modelhome_activity_guanzhu_click);
        // The follower line reads "N人关注", so N is parsed and expected to come back as N + 1.
        ok(() -> (Integer.parseInt(before.replace("人关注", "")) + 1 + "人关注").equals(text(m, R.id.modelhome_activity_guanzhu)));
        press(row(video("8"), "琪琪").findViewById(R.id.moviecontent_guanzhu_click));
        toasted("关注成功");
        // Removing 小雅 below leaves follow|1001, so 小雅 is model 1002 and 琪琪 model 1001, in the
        // order they were followed.
        assertEquals(asList("follow|1002", "follow|1001"), b.records(uid));

        MyAttentionActivity a = open(MyAttentionActivity.class);
        // The delete button in the follow list unfollows, so the record goes too.
        press(row(a, "小雅").findViewById(R.id.search_result_delete_click));
        ok(() -> !describe(a).contains("小雅"));
        assertTrue(describe(a).contains("琪琪"));
        assertEquals(singletonList("follow|1001"), b.records(uid));
    }

    @Test
    public void shareAlbumsAndTheAppToWeChatReportsThePictureShared() {
        String uid = login(fresh(), true);
        // Share counts of albums 1 and 8 and the integral are read before any share, as baselines.
        int album = b.item(1).shares, video = b.item(8).shares, integral = b.user(uid).integral;
        PicActivity p = pic("1");
        // Each pass shares album 1 once, so its count must stand 1 and then 2 above the baseline.
        for (int n = 1; n <= 2; n++) {
            if (n == 2) { // the pages are dragged a little while the share info is on its way
                // performClick is called directly so the drag below starts before anything is
                // pumped.
                assertTrue(p.findViewById(R.id.recommend_fenxiang_click).performClick());
                ViewPager vp = p.findViewById(R.id.recommend_vp);
                vp.beginFakeDrag();
                vp.fakeDragBy(-1);
                vp.endFakeDrag();
            } else {
                click(p, R.id.recommend_fenxiang_click);
            }
            tap(popupWith("微信好友"), "微信好友");
            wechatAnswers();
            toasted("分享成功");
            assertEquals(album + n, b.item(1).shares);
        }
        p.finish();
        ModelHomeActivity m = modelHome("1001");
        // Video 8 is shared from its row on model 1001's page, this time to WeChat moments.
        press(row(m, "琪琪的舞蹈练习").findViewById(R.id.newest_activity_item_fx_click));
        tap(popupWith("朋友圈"), "朋友圈");
        wechatAnswers();
        ok(() -> b.item(8).shares == video + 1);
        m.finish();

        Activity nav = personalPage().get();
        click(nav, R.id.personal_share_click);
        tap(popupWith("微信好友"), "微信好友");
        wechatAnswers();
        // The integral is checked only after the app share, against the value read before this
        // test's first share, as 6 higher.
        ok(() -> b.user(uid).integral == integral + 6);
        // Sharing the app leaves both items' share counts where the earlier shares put them.
        assertEquals(video + 1, b.item(8).shares);
        assertEquals(album + 2, b.item(1).shares);
    }

    @Test
    public void aShareCancelledInWeChatClosesItsAnswerScreen() {
        login(fresh(), true);
        Activity nav = personalPage().get();
        click(nav, R.id.personal_share_click);
        tap(popupWith("微信好友"), "微信好友");
        // On ERR_USER_CANCEL the answer screen is expected to be finishing, and a cancel toast
        // shows.
        assertTrue(wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
        toasted("用户取消");
    }

    @Test
    public void shareVideoToQQPageToQZoneAndAppToWeibo() throws Exception {
        String uid = login(fresh(), true);
        int integral = b.user(uid).integral;
        MoiveContentActivity v = video("8");
        click(v, R.id.moive_content_fenxiang_click);
        tap(popupWith("QQ好友"), "QQ好友");
        // Each share here adds 2: QQ gives +2, the QZone page share +4 and the Weibo app share +6
        // in total.
        ok(() -> b.user(uid).integral == integral + 2);
        // A backend page opened in the web screen with type "activity" is shared from its right
        // title button.
        Activity w = open(intent(WebViewShowActivity.class, "url", b.url() + "/second/public/index.php/index/huodong/special", "type", "activity"));
        click(w, R.id.base_right_click);
        tap(popupWith("QQ空间"), "QQ空间");
        ok(() -> b.user(uid).integral == integral + 4);

        ActivityController<NavigationActivity> nav = personalPage();
        click(nav.get(), R.id.personal_share_click);
        tap(popupWith("微博"), "微博");
        WBShareActivity wb = next(WBShareActivity.class);
        // getSharedText is private, so it is reached by reflection to check the Weibo text: a
        // hashtag line ending in the about page URL.
        Method text = WBShareActivity.class.getDeclaredMethod("getSharedText");
        text.setAccessible(true);
        assertEquals("#次元秀#高颜值模特写真,尽在次元秀#" + b.url() + "/second/public/index.php/index/about/index", text.invoke(wb));
        assertTrue(wb.isFinishing());
        // The Weibo reward is awaited only after the personal page has been paused and resumed.
        nav.pause().resume();
        ok(() -> b.user(uid).integral == integral + 6);
    }

    @Test
    public void purchasedVipFreeAndCollectionLists() {
        String uid = login(fresh(), false);
        redeem(uid, 20);
        video("9");
        press(ShadowDialog.getLatestDialog().findViewById(R.id.buyvp_dialog_mzbuy));
        // Video 9 opens with a buy dialog; buying with diamonds leaves 15 of the 20 redeemed.
        ok(() -> b.user(uid).integral == 15);
        click(pic("4"), R.id.recommend_shoucang_click);
        click(video("11"), R.id.moive_content_shoucang_click);
        // Two records, one for each collection; the purchase adds none.
        ok(() -> b.records(uid).size() == 2);

        Activity nav = open(NavigationActivity.class);
        click(nav, R.id.tab_photo_click);
        click(nav, R.id.photo_left_click);
        // The left popup's buy entry opens the bought list, titled 已购买的.
        press(popup().findViewById(R.id.home_leftpop_buyclick));
        IsBuyActivity bought = next(IsBuyActivity.class);
        assertEquals("已购买的", text(bought, R.id.base_title));
        // The album tab of the bought list is empty; the video tab shows 小雅's video with its
        // collection button hidden.
        ok(() -> bought.findViewById(R.id.isbuy_nodata_view).isShown());
        tap(bought.findViewById(R.id.isbuy_recy), "视频");
        assertFalse(row(bought.findViewById(R.id.isbuy_video_xrecy), "小雅").findViewById(R.id.movie_collection_click).isShown());

        click(nav, R.id.tab_personal_click);
        // The personal tab counts as loaded once the user id line contains ":".
        ok(() -> text(nav, R.id.personal_quan_id).contains(":"));
        click(nav, R.id.personal_vip_click);
        // A user without VIP who taps the VIP entry gets this dialog.
        assertEquals("VIP专区只有VIP才能进入哦", dialogText(R.id.shape_dialog_tex));
        IsBuyActivity free = list("free", "免费专区");
        assertTrue(describe(free).contains("琪琪") && describe(free).contains("小雅"));
        IsBuyActivity vip = list("vip", "VIP专区");
        tap(vip.findViewById(R.id.isbuy_recy), "视频");
        // row fails the test unless Luna appears in the VIP video list within the wait.
        row(vip.findViewById(R.id.isbuy_video_xrecy), "Luna");

        IsBuyActivity kept = list("collection", "我的收藏");
        // Uncollecting album 4 from the collection list empties its album tab, while video 11
        // stays under the video tab.
        press(row(kept.findViewById(R.id.isbuy_xrecy), "小雅").findViewById(R.id.home_collection_click));
        ok(() -> kept.findViewById(R.id.isbuy_nodata_view).isShown());
        tap(kept.findViewById(R.id.isbuy_recy), "视频");
        row(kept.findViewById(R.id.isbuy_video_xrecy), "星光传媒");
        assertEquals(singletonList("collect|11"), b.records(uid));
    }

    @Test
    public void messagesMarkReadAndSystemMessagesShowReviewResults() {
        String uid = login(fresh(), false);
        click(modelHome("1003"), R.id.modelhome_activity_guanzhu_click);
        ok(() -> b.records(uid).contains("follow|1003"));
        ActivityController<MessageActivity> mc = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity msg = mc.get();
        // The title colour of the unread 城市夜景 message is kept to compare after it is read.
        int unread = ((TextView) find(row(msg, "城市夜景"), "城市夜景")).getCurrentTextColor();
        press(row(msg, "城市夜景").findViewById(R.id.sysmsg_item_click));
        // Tapping the message starts PicActivity and records read|5 on the server.
        assertEquals(PicActivity.class.getName(), shadowOf(msg).getNextStartedActivity().getComponent().getClassName());
        ok(() -> b.records(uid).contains("read|5"));
        // The screen is cycled so the list reloads and the title colour changes.
        mc.pause().resume();
        ok(() -> ((TextView) find(row(msg, "城市夜景"), "城市夜景")).getCurrentTextColor() != unread);

        // The backend rejects the user's certification with a reason, which the system message
        // must show in its dialog.
        b.review("cert", uid, false, "证件照片不清晰");
        click(personalPage().get(), R.id.personal_sysmsg_click);
        press(row(next(SysMsgActivity.class), "认证审核失败").findViewById(R.id.sysmsg_item_click));
        assertEquals("证件照片不清晰", dialogText(R.id.shape_exchange_dialog_tex));
    }

    @Test
    public void messagesRetryAFailedPageAndListsEndAFailedRefresh() {
        String uid = login(fresh(), false);
        // Following three models fills the message list, which is expected to hold 8 rows on its
        // first page.
        for (String m : asList("1001", "1002", "1004")) {
            click(modelHome(m), R.id.modelhome_activity_guanzhu_click);
            ok(() -> b.records(uid).contains("follow|" + m));
        }
        XRecyclerView list = open(MessageActivity.class).findViewById(R.id.message_xrecy);
        ok(() -> list.getAdapter().getItemCount() == 8);
        offline();
        loadMore(list);
        // The failed page load shows a toast with the connection error text, which contains
        // "refused".
        ok(() -> String.valueOf(toast()).contains("refused"));
        // Calling Drive.backend() again brings the server back, as the next page then loads.
        backend();
        loadMore(list);
        ok(() -> list.getAdapter().getItemCount() > 8);
        offline();
        pull(list);
        // A failed pull-to-refresh must end its refreshing state.
        ok(() -> !refreshing(list));

        backend();
        // The server is back before the VIP list opens, so it loads before its own refresh is made
        // to fail.
        XRecyclerView vip = list("vip", "VIP专区").findViewById(R.id.isbuy_xrecy);
        offline();
        pull(vip);
        ok(() -> !refreshing(vip));
    }

    @Test
    public void personalPageAndProfileEditsAreStoredAndShownAgain() throws Exception {
        String uid = login(fresh(), false);
        ActivityController<NavigationActivity> nc = personalPage();
        NavigationActivity nav = nc.get();
        // The personal page shows the user id after 次元号:.
        assertEquals("次元号:" + uid, text(nav, R.id.personal_quan_id));
        click(nav, R.id.personal_info_click);
        InformationActivity info = next(InformationActivity.class);
        ok(() -> !text(info, R.id.modifyinfo_mobile_tex).isEmpty());
        click(info, R.id.modifyinfo_gender_click);
        Dialog radio = ShadowDialog.getLatestDialog();
        ((RadioButton) radio.findViewById(R.id.woman_rb)).setChecked(true);
        press(radio.findViewById(R.id.radio_affirm));
        ok(() -> "2".equals(b.user(uid).sex));
        edit(info, R.id.modifyinfo_name_click, "王小美");
        ok(() -> "王小美".equals(b.user(uid).cnname));
        // The name edit must not reset the sex chosen before it.
        assertEquals("2", b.user(uid).sex);
        edit(info, R.id.modifyinfo_nickname_click, "小美");
        ok(() -> "小美".equals(b.user(uid).nickname));
        // Nor must the nickname edit.
        assertEquals("2", b.user(uid).sex);

        click(info, R.id.modifyinfo_head_click);
        // Choosing the camera starts a capture and then a crop; both are answered with a picture,
        // and the uploaded avatar path must start with /upload/.
        tap(popupWith("相机"), "相机");
        answerPicture(info, MediaStore.ACTION_IMAGE_CAPTURE);
        answerPicture(info, "com.android.camera.action.CROP");
        ok(() -> b.user(uid).avatar.startsWith("/upload/"));

        InformationActivity again = open(InformationActivity.class);
        ok(() -> "小美".equals(text(again, R.id.modifyinfo_nickname_tex)));
        assertEquals("王小美", text(again, R.id.modifyinfo_name_tex));
        // Sex "2" is shown as 女.
        assertEquals("女", text(again, R.id.modifyinfo_gender_tex));
        // The personal page name updates only after the page is paused and resumed.
        nc.pause().resume();
        ok(() -> "小美".equals(text(nav, R.id.personal_name)));
    }

    @Test
    public void personalPageAndFollowListWithoutTheServer() {
        login(fresh(), false);
        // The server goes offline before any screen opens; the personal page must still work and
        // the follow list must still give a toast.
        offline();
        Activity nav = open(NavigationActivity.class);
        click(nav, R.id.tab_personal_click);
        pump(1000);
        click(nav, R.id.personal_recommend_click);
        assertEquals(RecommendDailyActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // Clears earlier toasts so that only the follow list's own toast can satisfy the wait.
        ShadowToast.reset();
        open(MyAttentionActivity.class);
        ok(() -> toast() != null);
    }

    @Test
    public void aSessionTakenOverElsewhereIsSentToLogin() {
        String mobile = fresh();
        String uid = login(mobile, true);
        int shares = b.item(8).shares;
        press(row(modelHome("1001"), "琪琪的舞蹈练习").findViewById(R.id.newest_activity_item_fx_click));
        // The share sheet opens while the session is still valid, so the tap below uses the old
        // token.
        View sheet = popupWith("QQ好友");
        takeOver(mobile, uid);
        tap(sheet, "QQ好友");
        sentToLogin();
        // The refused share leaves video 8's count unchanged.
        assertEquals(shares, b.item(8).shares);
        click(modelHome("1002"), R.id.modelhome_activity_guanzhu_click);
        sentToLogin();
        press(row(modelHome("1001"), "琪琪的舞蹈练习").findViewById(R.id.newest_activity_item_sc_click));
        sentToLogin();
        press(row(modelHome("1001"), "琪琪的舞蹈练习").findViewById(R.id.newest_activity_item_fx_click));
        sentToLogin();
        // None of the refused actions left a record.
        assertEquals(emptyList(), b.records(uid));

        // For the video and album tabs: log in again, enter the tab, go home and enter it again,
        // then let another login take over before sharing from a row.
        for (int tab : new int[]{R.id.tab_moive_click, R.id.tab_photo_click}) {
            login(mobile, false);
            Activity nav = open(NavigationActivity.class);
            for (int t : new int[]{tab, R.id.tab_home_click, tab}) {
                click(nav, t);
            }
            View item = row(nav, tab == R.id.tab_moive_click ? "小雅" : "星光传媒");
            takeOver(mobile, uid);
            press(item.findViewById(tab == R.id.tab_moive_click ? R.id.movie_content_share : R.id.home_featured_share));
            sentToLogin();
        }
    }

    // ---- helpers ----

    private String fresh() {
        // 10000000 plus a number in [0, 90000000) gives 10000000 to 99999999, so the mobile is
        // always 139 followed by 8 digits.
        String mobile = "139" + (10000000 + new Random().nextInt(90000000));
        // The code request is sent through the app's own class, and the wait lasts until the
        // backend holds a code for this mobile.
        GetCodeAsyPost code = new GetCodeAsyPost(new AsyCallBack<>());
        code.mobile = mobile;
        code.execute(false);
        ok(() -> b.lastCode(mobile) != null);
        RegisteAsyPost reg = new RegisteAsyPost(new AsyCallBack<>());
        reg.mobile = mobile;
        // The backend's last code for the mobile is parsed to the int the registration request
        // takes.
        reg.code = Integer.parseInt(b.lastCode(mobile));
        reg.nickname = "小明";
        reg.password = MD5.hexdigest(MD5.hexdigest(PW));
        reg.execute(false);
        // Returns only once the backend knows the new user.
        ok(() -> b.userByMobile(mobile) != null);
        return mobile;
    }

    /** Logs in on the login screen (reached through the launcher when asked); returns the user id. */
    private String login(String mobile, boolean launcher) {
        LoginActivity l;
        // The launcher path goes through the guide: its third page (index 2) holds the button that
        // leads to login.
        if (launcher) {
            open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
            GuideActivity g = next(GuideActivity.class);
            ((ViewPager) g.findViewById(R.id.guide_guide_view)).setCurrentItem(2);
            pump(300);
            click(g, R.id.go_navigtion_click);
            l = next(LoginActivity.class);
        } else {
            l = open(LoginActivity.class);
        }
        type(l, R.id.login_account_edit, mobile);
        type(l, R.id.login_password_edit, PW);
        click(l, R.id.login_click);
        ok(() -> !App.prAccess.readUserId().isEmpty());
        // Empties Robolectric's queue of started activities so later checks of the next started
        // activity see only new starts.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            pump(20);
        }
        return App.prAccess.readUserId();
    }

    private void takeOver(String mobile, String uid) {
        // A second login with the same credentials gives the user a new token on the server.
        NormalLoginAsyPost other = new NormalLoginAsyPost(new AsyCallBack<>());
        other.mobile = mobile;
        other.password = MD5.hexdigest(MD5.hexdigest(PW));
        other.execute(false);
        // Waits until the server's token no longer matches the one the app stored, so the app's
        // session is stale.
        ok(() -> !b.user(uid).token.equals(App.prAccess.readToken()));
    }

    private static void sentToLogin() {
        // getNextStartedActivity takes each intent off the queue, so every poll checks the next
        // start until one is LoginActivity.
        ok(() -> {
            Intent i = shadowOf(app()).getNextStartedActivity();
            return i != null && LoginActivity.class.getName().equals(i.getComponent().getClassName());
        });
    }

    private void redeem(String uid, int diamonds) {
        // The code "C" + uid is unique to the user; the wait expects integral to equal diamonds,
        // so this only holds from a zero balance.
        b.addExchangeCode("C" + uid, diamonds);
        ExchangeRechActivity e = open(ExchangeRechActivity.class);
        type(e, R.id.exchange_edit, "C" + uid);
        click(e, R.id.exchange_submit_click);
        ok(() -> b.user(uid).integral == diamonds);
    }

    private static ActivityController<NavigationActivity> personalPage() {
        // A controller is returned so callers can pause and resume the page.
        ActivityController<NavigationActivity> c = Robolectric.buildActivity(NavigationActivity.class).setup();
        click(c.get(), R.id.tab_personal_click);
        ok(() -> text(c.get(), R.id.personal_quan_id).contains(":"));
        return c;
    }

    private static Intent intent(Class<?> cls, String... extras) {
        Intent i = new Intent(app(), cls);
        // extras must come in key/value pairs; an odd count makes extras[k + 1] throw.
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return i;
    }

    private static <T extends Activity> T show(Class<T> cls, int shown, String... extras) {
        T a = cls.cast(open(intent(cls, extras)));
        // text gives "" for a missing view, so this waits until the view exists and has been
        // filled.
        ok(() -> !text(a, shown).isEmpty());
        return a;
    }

    private static PicActivity pic(String id) {
        return show(PicActivity.class, R.id.recommend_title_name, "id", id);
    }

    private static MoiveContentActivity video(String id) {
        return show(MoiveContentActivity.class, R.id.moive_content_zan_num, "id", id);
    }

    private static ModelHomeActivity modelHome(String id) {
        return show(ModelHomeActivity.class, R.id.modelhome_activity_guanzhu, "modelId", id, "from", "first");
    }

    private static IsBuyActivity list(String type, String title) {
        IsBuyActivity l = (IsBuyActivity) open(intent(IsBuyActivity.class, "type", type, "title", title));
        // The list counts as loaded once its loading view is hidden.
        ok(() -> !l.findViewById(R.id.isbuy_fragment_before).isShown());
        return l;
    }

    /** Taps the picture twice (overlays hide, then show with the reward icon), then the icon. */
    private static PicActivity openReward(String id) {
        PicActivity p = pic(id);
        View img = p.findViewById(R.id.my_img_view);
        for (int i = 0; i < 2; i++) {
            // A down and an up at the same point 20 ms apart form one tap.
            long t = SystemClock.uptimeMillis();
            img.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            img.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 10, 0));
            pump(400);
        }
        click(p, R.id.recommend_dashang_click);
        assertTrue(p.findViewById(R.id.activity_pic_dashang_layout).isShown());
        return p;
    }

    private static void comment(String text) {
        View pop = popup();
        ((EditText) pop.findViewById(R.id.recommend_activity_edit)).setText(text);
        // press asserts the submit button had a listener and pumps after it.
        press(pop.findViewById(R.id.recommend_activity_click));
    }

    private static void edit(Activity a, int row, String value) {
        click(a, row);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edit_name_tex)).setText(value);
        press(d.findViewById(R.id.edit_affirm));
    }

    /** Answers the camera or crop screen started: a picture where it asked, and RESULT_OK. */
    private static void answerPicture(Activity a, String action) throws Exception {
        // Takes the camera or crop request, writes an 800 × 600 PNG to the file its EXTRA_OUTPUT
        // points at, and delivers RESULT_OK with no data.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(action, r.intent.getAction());
        try (FileOutputStream o = new FileOutputStream(((android.net.Uri) r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
        pump(300);
    }

    private static void wechatAnswers() {
        wechatAnswers(BaseResp.ErrCode.ERR_OK);
    }

    /** The share request went to WeChat, which answers errCode (ERR_OK: "sent") to WXEntryActivity as its client does. */
    private static WXEntryActivity wechatAnswers(int errCode) {
        // Asserts the share started the WeChat package; this also removes that intent from the
        // queue.
        assertEquals("com.tencent.mm", shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // The response goes into a bundle with the token key and is sent to the app's own package,
        // which starts WXEntryActivity.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = bundle;
        MMessageActV2.send(app(), args);
        return next(WXEntryActivity.class);
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void toasted(String text) {
        ok(() -> text.equals(toast()));
    }

    private static void ok(BooleanSupplier cond) {
        // Every wait in this class allows 8000 ms.
        assertTrue(Drive.until(cond, 8000));
    }

    private static String text(Activity a, int id) {
        TextView t = a.findViewById(id);
        // A missing view reads as "", so waits on text keep polling instead of throwing.
        return t == null ? "" : t.getText().toString();
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static int num(Activity a, int id) {
        return Integer.parseInt(text(a, id));
    }

    private static int res(Activity a, int id) {
        // Which resource a drawable came from shows which icon state the view shows.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static View popup() {
        // Pumps first so a popup opened by the last click is in place.
        pump(300);
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    private static View popupWith(String label) {
        // Waits until the label is visible in the latest popup, then fetches the popup again for
        // the caller.
        ok(() -> find(popup(), label) != null);
        return popup();
    }

    private static View find(View v, String label) {
        // A depth-first search where only shown TextViews with exactly this text match; the first
        // match wins.
        if (v instanceof TextView && v.isShown() && label.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), label);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    private static View row(Activity a, String label) {
        return row(a.getWindow().getDecorView(), label);
    }

    private static View row(View root, String label) {
        // Waits for the label, then climbs to the list item whose direct parent is a RecyclerView.
        ok(() -> find(root, label) != null);
        View v = find(root, label);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static void tap(View root, String label) {
        // Climbs from the label to the nearest view with a click listener, so text inside a
        // clickable row also works.
        ok(() -> find(root, label) != null);
        View v = find(root, label);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        press(v);
    }

    private static void press(View v) {
        // performClick returns true only when a listener ran, so a dead button fails the test.
        assertTrue(v.performClick());
        pump(200);
    }
}
