/*
 * Runs money flows end to end through real screens against the shared Backend: VIP and diamond
 * purchases, exchange codes, rose withdrawals and the paging of withdrawal records. Users log in
 * through LoginActivity, and newUser first registers a random mobile through the app's request
 * classes. Screens are opened with Drive and views are tapped by the text they show. Each test
 * then checks both what the screen shows (toasts, dialogs, labels) and the Backend's own user and
 * order records. Activity results between separately built activities are handed back by hand with
 * callOnActivityResult and explicit request codes.
 */
package com.daldato.ciyuanxiu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.daldato.ciyuanxiu.conn.BindCardAsyPost;
import com.daldato.ciyuanxiu.conn.DrawalAsyPost;
import com.daldato.ciyuanxiu.conn.GetCodeAsyPost;
import com.daldato.ciyuanxiu.conn.RegisteAsyPost;
import com.daldato.ciyuanxiu.conn.TakeMoneyInfoAsyPost;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.model.MoneyModel;
import com.daldato.ciyuanxiu.model.RegisterRetModel;
import com.daldato.ciyuanxiu.personal.IsBuyActivity;
import com.daldato.ciyuanxiu.movie.MoiveContentActivity;
import com.daldato.ciyuanxiu.personal.RechargeActivity;
import com.daldato.ciyuanxiu.recharge.ExchangeRechActivity;
import com.daldato.ciyuanxiu.take.AddCardActivity;
import com.daldato.ciyuanxiu.take.DrawalActivity;
import com.daldato.ciyuanxiu.take.DrawalInfoActivity;
import com.daldato.ciyuanxiu.take.RoseContentActivity;
import com.daldato.ciyuanxiu.take.TakeActivity;
import com.daldato.ciyuanxiu.take.TakePassWordActivity;
import com.daldato.ciyuanxiu.take.TakeRecordActivity;
import com.daldato.ciyuanxiu.recharge.VIPRechActivity;
import com.fenrilio.helper.http.AsyCallBack;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sina.weibo.sdk.utils.MD5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Objects;
import java.util.Random;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {
    /**
     * Taken in setUp, which also points app.server back at the backend in case an earlier test
     * left it offline.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = Drive.backend();
    }

    @Test
    public void vipPurchaseGrantsVipOnlyWhenThePaymentAnswersPaid() {
        // A fresh user starts with vip "0", so any VIP seen later can only come from this
        // purchase.
        String id = newUser();
        Drive.click(Drive.open(RechargeActivity.class), R.id.recharge_vip_click);
        VIPRechActivity vip = Drive.next(VIPRechActivity.class);
        Drive.pump(500);
        String shown = Drive.describe(vip);
        assertTrue(shown, shown.contains("月度会员 | ￥30") && shown.contains("年度会员 | ￥198"));
        tap(vip, "月度会员");
        tap(vip, "支付宝");
        // Comparing lastOrder before and after shows that submit created an order at the server,
        // even though the payment answers failed.
        String before = backend.lastOrder();
        Drive.click(vip, R.id.viprech_submit_click);
        // With an unpaid answer the toast reports failure, VIP stays "0", the VIP zone stays shut,
        // and VIP video 10 shows its VIP-only dialog.
        assertTrue(Drive.until(() -> "支付失败".equals(Drive.toast()), 5000));
        assertNotEquals(before, backend.lastOrder());
        assertEquals("0", backend.user(id).vip);
        assertFalse(vipZoneOpens());
        Intent video = new Intent(RuntimeEnvironment.getApplication(), MoiveContentActivity.class);
        video.putExtra("id", "10");
        Drive.open(video);
        assertTrue(Drive.until(() -> "VIP视频只有VIP才能观看哦".equals(dialogText(R.id.shape_dialog_tex)), 5000));

        // Once PayTask is told to answer paid, submitting the same screen again must report
        // success and open the VIP zone.
        PayTask.answerPaidForTest(true);
        Drive.click(vip, R.id.viprech_submit_click);
        assertTrue(Drive.until(() -> "支付成功".equals(Drive.toast()), 5000));
        assertTrue(vipZoneOpens());
    }

    @Test
    public void weChatOrderThatIsNeverPaidGrantsNoVip() {
        Drive.open(WelcomActivity.class); // the start creates the app's WeChat API
        String id = newUser();
        VIPRechActivity vip = rech("vip");
        tap(vip, "年度会员");
        String before = backend.lastOrder();
        Drive.click(vip, R.id.viprech_submit_click);
        // Without the WeChat package installed, the check is synchronous and no order is made, so
        // lastOrder stays unchanged.
        assertEquals("您还未安装微信客户端", Drive.toast());
        assertEquals(before, backend.lastOrder());

        // a phone with WeChat: the order is made and WeChat opened, but the payment never completes
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        Drive.click(vip, R.id.viprech_submit_click);
        // The order now appears at the server, but nothing marks it paid; the extra pump leaves
        // time for any late callback, and VIP must still be "0".
        assertTrue(Drive.until(() -> !Objects.equals(backend.lastOrder(), before), 5000));
        Drive.pump(500);
        assertEquals("0", backend.user(id).vip);
        assertFalse(vipZoneOpens());
    }

    @Test
    public void diamondsAreBoughtAtTheServersRateAndPayForAVideoOnlyWhenTheBalanceSuffices() {
        String id = newUser();
        Drive.click(Drive.open(RechargeActivity.class), R.id.recharge_points_click);
        VIPRechActivity pts = Drive.next(VIPRechActivity.class);
        Drive.pump(500);
        // An eleven-digit amount leaves the coin field empty; an amount of 6 then shows 60, i.e.
        // 10 diamonds per unit at the rate the screen loaded.
        Drive.type(pts, R.id.point_money_edit, "99999999999");
        assertEquals("", text(pts, R.id.point_coin_edit));
        Drive.type(pts, R.id.point_money_edit, "6");
        assertEquals("60", text(pts, R.id.point_coin_edit));
        tap(pts, "支付宝");
        Drive.click(pts, R.id.viprech_submit_click);
        assertTrue(Drive.until(() -> "支付失败".equals(Drive.toast()), 5000));
        // The failed payment still created an order, which is kept to be marked paid later; until
        // then integral stays 0.
        String order = backend.lastOrder();
        assertEquals(0, backend.user(id).integral);

        Intent i = new Intent(RuntimeEnvironment.getApplication(), MoiveContentActivity.class);
        // Video 9 is bought with diamonds, and its dialog shows the price 5.
        i.putExtra("id", "9");
        Drive.open(i);
        assertTrue(Drive.until(() -> ShadowDialog.getLatestDialog() != null, 5000));
        Dialog buy = ShadowDialog.getLatestDialog();
        assertEquals("次元钻购买(5)", text(buy.findViewById(R.id.buyvp_dialog_mzbuy_tex)));
        buy.findViewById(R.id.buyvp_dialog_mzbuy).performClick();
        // With 0 diamonds, a second dialog reports the shortfall while the buy dialog stays open
        // for a retry.
        assertTrue(Drive.until(() -> ShadowDialog.getLatestDialog() != buy, 5000));
        assertEquals("次元钻不足", text(ShadowDialog.getLatestDialog().findViewById(R.id.shape_exchange_dialog_tex)));
        assertTrue(buy.isShowing());

        // Marking the order paid on the server credits 60; the recharge screen is then waited on
        // until it shows 60 before buying again.
        assertTrue(backend.markOrderPaid(order));
        RechargeActivity hub = Drive.open(RechargeActivity.class);
        assertTrue(Drive.until(() -> "60".equals(text(hub, R.id.recharge_points)), 5000));
        buy.findViewById(R.id.buyvp_dialog_mzbuy).performClick();
        // The purchase now closes the buy dialog, and 60 − 5 leaves 55 on the server.
        assertTrue(Drive.until(() -> !buy.isShowing(), 5000));
        assertEquals("购买成功", text(ShadowDialog.getLatestDialog().findViewById(R.id.shape_exchange_dialog_tex)));
        assertEquals(55, backend.user(id).integral);
    }

    @Test
    public void exchangeCodeWorksOnlyWhenTheServerHasIt() {
        String id = newUser();
        ExchangeRechActivity ex = Drive.open(ExchangeRechActivity.class);
        // The code contains the user id, so it is new to the shared backend and is tried once
        // before the server knows it.
        String code = "GIFT" + id;
        Drive.type(ex, R.id.exchange_edit, code);
        Drive.click(ex, R.id.exchange_submit_click);
        assertTrue(Drive.until(() -> "兑换码无效".equals(dialogText(R.id.shape_exchange_dialog_tex)), 5000));
        assertEquals(0, backend.user(id).integral);

        // After the server learns the code with value 30, the same input is submitted again and
        // must credit exactly 30.
        backend.addExchangeCode(code, 30);
        Drive.click(ex, R.id.exchange_submit_click);
        assertTrue(Drive.until(() -> "兑换成功,获得30次元钻".equals(dialogText(R.id.shape_exchange_dialog_tex)), 5000));
        assertEquals(30, backend.user(id).integral);
    }

    @Test
    public void certifiedUserWithdrawsRosesToAnAlipayAccountWithThePasswordTheServerChecks() {
        // Uses an existing account instead of newUser; the rose counts checked below are read from
        // Backend user 1001.
        login("13800000001", "12345678");
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        Drive.pump(300);
        Drive.click(nav, R.id.tab_personal_click);
        Drive.pump(500);
        // Drops the starts queued by earlier screens, so next() finds the one this click starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Drive.click(nav, R.id.personal_get_click);
        TakeActivity take = Drive.next(TakeActivity.class);
        Backend.User u = backend.user("1001");
        // The gold shown is the total minus what was paid out, and the silver shown is silverMz +
        // silverVip − silverPay; u is read again at the end, so the test relies on it being the
        // record the Backend updates.
        int gold = u.goldSum - u.goldPay, paid = u.goldPay;
        assertTrue(Drive.until(() -> ("" + gold).equals(text(take, R.id.take_top_goldrose_tex)), 5000));
        assertEquals("" + (u.silverMz + u.silverVip - u.silverPay), text(take, R.id.take_top_silverose_tex));
        assertTrue(Drive.describe(take).contains("暂无提现记录"));
        Drive.click(take, R.id.take_rose_click);
        RoseContentActivity roses = Drive.next(RoseContentActivity.class);
        assertTrue(Drive.until(() -> Drive.describe(roses).contains("总数 | " + u.goldSum + "支 | 未提现 | " + gold + "支 | 已提现 | " + paid + "支"), 5000));

        Drive.click(take, R.id.take_right_click);
        // The right-hand menu is a popup, and its password item opens the payment-password screen.
        tap(popup(), "提现密码");
        TakePassWordActivity pw = Drive.next(TakePassWordActivity.class);
        Drive.type(pw, R.id.takepd_mobile_edit, "13800000001");
        Drive.click(pw, R.id.takepd_code_click);
        // The verification code is read from the Backend, which plays the part of the SMS.
        assertTrue(Drive.until(() -> backend.lastCode("13800000001") != null, 5000));
        Drive.type(pw, R.id.takepd_code_edit, backend.lastCode("13800000001"));
        Drive.type(pw, R.id.takepd_opw_edit, "123456");
        // The confirmation differs in two digits; the mismatch toast is checked right after the
        // click, with no wait.
        Drive.type(pw, R.id.takepd_tpw_edit, "123465");
        Drive.click(pw, R.id.takepd_submit_click);
        assertEquals("两次密码输入不一致", Drive.toast());
        Drive.type(pw, R.id.takepd_tpw_edit, "123456");
        Drive.click(pw, R.id.takepd_submit_click);
        assertTrue(Drive.until(pw::isFinishing, 5000));
        assertEquals("成功", Drive.toast());

        Drive.click(take, R.id.take_drawal_click);
        DrawalActivity drawal = Drive.next(DrawalActivity.class);
        Drive.click(drawal, R.id.drawal_next_click);
        DrawalInfoActivity info = Drive.next(DrawalInfoActivity.class);
        // Submitting before an account is chosen is refused at once, with a toast and no wait.
        Drive.click(info, R.id.dinfo_submit_click);
        assertEquals("请选择支付宝账号", Drive.toast());
        Drive.click(info, R.id.dinfo_addcard_click);
        tap(popup(), "添加支付宝");
        AddCardActivity add = Drive.next(AddCardActivity.class);
        Drive.type(add, R.id.addcard_name_edit, "王琪");
        Drive.type(add, R.id.addcard_cardnum_edit, "a@qq.com");
        Drive.click(add, R.id.addcard_sub_click);
        assertTrue(Drive.until(add::isFinishing, 5000));
        // The added account is handed back by hand with request code 40015 and AddCardActivity's
        // result code and data.
        shadowOf(info).callOnActivityResult(40015, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        Drive.pump(500);
        Drive.click(info, R.id.dinfo_addcard_click);
        // The new account shows as a popup row, and its number sits in a sibling view of the name
        // within the same row.
        View row = find(popup().getContentView(), "王琪");
        assertEquals("a@qq.com", text(((View) row.getParent()).findViewById(R.id.chcard_pop_item_cnum_tex)));
        tap(popup(), "王琪");
        // The chosen account is masked on screen: an eight-character value keeps its first four
        // and last four characters around two groups of stars.
        assertEquals("a@qq **** **** .com", text(info, R.id.dinfo_cardnum_tex));

        tap(info, "金玫瑰　" + gold);
        // Local checks: 45 is below 50, 55 is not a multiple of 10, and an empty field asks for
        // both; each toast is checked at once.
        withdraw(info, "45");
        assertEquals("提现金额不能小于50", Drive.toast());
        withdraw(info, "55");
        assertEquals("提现金额必须为10的整数", Drive.toast());
        withdraw(info, "");
        assertEquals("请输入提现金额最少50且为10的倍数", Drive.toast());
        // One step of ten above the balance: with gold = 73 this gives (7 + 1) × 10 = 80, which
        // passes the local checks, but the server refuses it for too few roses.
        withdraw(info, "" + (gold / 10 + 1) * 10);
        password("123456");
        assertTrue(Drive.until(() -> "玫瑰数量不足".equals(Drive.toast()), 5000));
        withdraw(info, "50");
        // Typing into the popup's password field sends the request with no separate submit; the
        // wrong password is refused by the server, then the right one goes through and adds 50 to
        // goldPay.
        password("654321");
        assertTrue(Drive.until(() -> "提现密码错误".equals(Drive.toast()), 5000));
        password("123456");
        assertTrue(Drive.until(() -> "提现申请已提交".equals(Drive.toast()), 5000));
        assertEquals(paid + 50, u.goldPay);

        // Results are passed back down the chain by hand, from the info screen to the drawal
        // screen (40014) and from there to TakeActivity (40013), which then reloads its count and
        // its latest record.
        shadowOf(drawal).callOnActivityResult(40014, shadowOf(info).getResultCode(), null);
        shadowOf(take).callOnActivityResult(40013, shadowOf(drawal).getResultCode(), null);
        assertTrue(Drive.until(() -> ("" + (gold - 50)).equals(text(take, R.id.take_top_goldrose_tex)), 5000));
        assertTrue(Drive.until(() -> Drive.describe(take).contains("提现记录 | 更多 | 金玫瑰50支"), 5000));
        assertFalse(Drive.describe(take).contains("暂无提现记录"));
        Drive.click(take, R.id.take_right_click);
        tap(popup(), "提现记录");
        TakeRecordActivity records = Drive.next(TakeRecordActivity.class);
        // A withdrawal of 50 gold roses shows with the value 5.0 in the record list.
        assertTrue(Drive.until(() -> Drive.describe(records).contains("金玫瑰50支 | 5.0"), 5000));
    }

    @Test
    public void withdrawalRecordsPageOnInPlaceRetryAFailedLoadAndFollowTheServersRows() {
        // seven withdrawals (two pages of records), sent through the app's request classes
        String id = newUser();
        Backend.User u = backend.user(id);
        // The backend record is edited in place: 350 gold roses, exactly seven withdrawals of 50,
        // plus the payment password that DrawalAsyPost sends.
        u.goldSum = 350;
        u.paypwd = "123456";
        int[] account = {0};
        // Binding an account and then reading it back gives the account id the withdrawals need;
        // the read only starts after the bind succeeded.
        BindCardAsyPost bind = new BindCardAsyPost(new AsyCallBack<BaseModle>() {
            @Override
            public void onSuccess(String toast, int type, BaseModle m) {
                TakeMoneyInfoAsyPost show = new TakeMoneyInfoAsyPost(new AsyCallBack<MoneyModel>() {
                    @Override
                    public void onSuccess(String toast, int type, MoneyModel m) {
                        account[0] = m.ali.get(0).id;
                    }
                });
                show.sessionId = id;
                show.type = 3;
                show.execute(false);
            }
        });
        bind.sessionId = id;
        bind.type = 3;
        bind.realname = "王琪";
        bind.account = "a@qq.com";
        bind.execute(false);
        assertTrue(Drive.until(() -> account[0] > 0, 5000));
        // The seven requests are fired without waiting on each other, and goldPay reaching 350
        // shows that all of them were accepted.
        for (int i = 0; i < 7; i++) {
            DrawalAsyPost d = new DrawalAsyPost(new AsyCallBack<BaseModle>());
            d.sessionId = id;
            d.accountId = account[0];
            d.type = 1;
            d.count = 50;
            d.paypassword = "123456";
            d.execute(false);
        }
        assertTrue(Drive.until(() -> u.goldPay == 350, 5000));

        Intent i = new Intent(RuntimeEnvironment.getApplication(), TakeRecordActivity.class);
        i.putExtra("title", "提现记录");
        Activity records = Drive.open(i);
        XRecyclerView list = records.findViewById(R.id.take_record_recy);
        // The first page gives an adapter count of 8, and loading the next page must raise it to
        // 9.
        assertTrue(Drive.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 8, 5000));
        // Kept to check that loading more updates the list in place instead of replacing its
        // layout manager.
        RecyclerView.LayoutManager manager = list.getLayoutManager();
        // With the server unreachable, load-more must show the connection-refused error as a
        // toast; after backend() the same gesture retries and adds the next page.
        Drive.offline();
        Drive.loadMore(list);
        assertTrue(Drive.until(() -> String.valueOf(Drive.toast()).contains("refused"), 5000));
        Drive.backend();
        Drive.loadMore(list);
        assertTrue(Drive.until(() -> list.getAdapter().getItemCount() == 9, 5000));
        assertSame(manager, list.getLayoutManager());
        // A refresh that fails must still end, so the header leaves its refreshing state.
        Drive.offline();
        Drive.pull(list);
        assertTrue(Drive.until(() -> !Drive.refreshing(list), 5000));
        Drive.backend();

        // the open list refreshed for a user with no records, then for this one again
        login("13800000005", "12345678");
        // After logging in another existing account with no withdrawals, a pull on the already
        // open list must replace the rows with the empty view.
        Drive.pull(list);
        assertTrue(Drive.until(() -> Drive.describe(records).contains("暂无提现记录") && !Drive.describe(records).contains("金玫瑰"), 5000));
        login(u.mobile, "12345678");
        Drive.pull(list);
        assertTrue(Drive.until(() -> Drive.describe(records).contains("金玫瑰50支") && !Drive.describe(records).contains("暂无提现记录"), 5000));
    }

    private static void withdraw(DrawalInfoActivity info, String amount) {
        // Drive.click pumps after the submit, so local validation toasts are already in place when
        // this returns.
        Drive.type(info, R.id.dinfo_money_edit, amount);
        Drive.click(info, R.id.dinfo_submit_click);
    }

    private static void password(String pw) {
        ((EditText) popup().getContentView().findViewById(R.id.pop_password_edit)).setText(pw);
        Drive.pump(100);
    }

    static PopupWindow popup() {
        // The latest popup the app showed; the pump after fetching it lets its content settle
        // before the caller searches it.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Drive.pump(200);
        return p;
    }

    static void tap(PopupWindow p, String text) {
        click(find(p.getContentView(), text), text);
    }

    static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static String dialogText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown or the latest one lacks the view, so until()
        // simply keeps waiting.
        return d == null || d.findViewById(id) == null ? null : text(d.findViewById(id));
    }

    static VIPRechActivity rech(String type) {
        // Opens the recharge screen directly with its type extra, without going through the
        // RechargeActivity hub.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VIPRechActivity.class);
        i.putExtra("type", type);
        i.putExtra("title", "充值");
        VIPRechActivity a = (VIPRechActivity) Drive.open(i);
        Drive.pump(500);
        return a;
    }

    /** Taps the VIP entry of the personal page; true when the VIP zone opens, false when the "become VIP" prompt shows. */
    private boolean vipZoneOpens() {
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        Drive.pump(300);
        Drive.click(nav, R.id.tab_personal_click);
        Drive.pump(500);
        // Clears queued starts so that only the start caused by the VIP click is examined.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Drive.click(nav, R.id.personal_vip_click);
        android.content.Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An open zone means IsBuyActivity was started; otherwise the VIP-only dialog must be the
        // latest one, and it is dismissed so later dialog checks do not see it.
        if (i != null && i.getComponent().getClassName().equals(IsBuyActivity.class.getName())) {
            return true;
        }
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("VIP专区只有VIP才能进入哦", ((TextView) d.findViewById(R.id.shape_dialog_tex)).getText().toString());
        d.dismiss();
        return false;
    }

    /** Registers a fresh user through the app's request classes and logs in on LoginActivity; returns the user id. */
    static String newUser() {
        Backend b = Drive.backend();
        // A random eight-digit suffix gives a new mobile on each call, so registration does not
        // meet earlier users in the shared backend.
        String mobile = "139" + String.format("%08d", new Random().nextInt(100000000));
        GetCodeAsyPost code = new GetCodeAsyPost(new AsyCallBack<BaseModle>());
        code.mobile = mobile;
        code.execute(false);
        // The code sent for the mobile is read back from the Backend instead of from an SMS.
        assertTrue(Drive.until(() -> b.lastCode(mobile) != null, 10000));
        RegisteAsyPost reg = new RegisteAsyPost(new AsyCallBack<RegisterRetModel>());
        reg.mobile = mobile;
        reg.code = Integer.parseInt(b.lastCode(mobile));
        reg.nickname = "测试" + mobile.substring(7);
        // Registration stores MD5 applied twice, yet login below succeeds with the plain text, so
        // the login screen must produce the same double hash.
        reg.password = MD5.hexdigest(MD5.hexdigest("12345678"));
        reg.execute(false);
        // Waits until the Backend holds the user before logging in.
        assertTrue(Drive.until(() -> b.userByMobile(mobile) != null, 10000));
        return login(mobile, "12345678");
    }

    static String login(String mobile, String password) {
        LoginActivity a = Drive.open(LoginActivity.class);
        Drive.type(a, R.id.login_account_edit, mobile);
        Drive.type(a, R.id.login_password_edit, password);
        Drive.click(a, R.id.login_click);
        // Waits until a user id has been stored, then clears the starts the login queued so later
        // next() calls only see new ones.
        assertTrue(Drive.until(() -> !App.prAccess.readUserId().isEmpty(), 10000));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return App.prAccess.readUserId();
    }

    /** Taps the row or button that shows the given text, as the user would. */
    static void tap(Activity a, String text) {
        click(find(a.getWindow().getDecorView(), text), text);
    }

    static void click(View v, String text) {
        assertNotNull("no view shows " + text, v);
        // Walks up from the matched text to the nearest ancestor that has a click listener, as a
        // tap on a row's label reaches the row itself.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        Drive.pump(200);
    }

    static View find(View v, String text) {
        // Matches the whole text exactly, depth first, and the first hit wins; unlike
        // Drive.collect it also searches views that are not visible.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
