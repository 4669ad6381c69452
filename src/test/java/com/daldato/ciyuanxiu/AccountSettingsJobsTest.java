/*
 * Robolectric tests that drive the app's real screens through Drive against the Backend from
 * Drive.backend(). They cover password reset, change and first set, phone binding and changing, QQ
 * and WeChat login, settings rows, a session taken over by a second login, and BackReceiver.
 * Accounts are made through the app's own request forms. Every wait polls through Drive.until with
 * a limit of 5000, so a step that never happens fails its assertion instead of hanging.
 */
package com.daldato.ciyuanxiu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daldato.ciyuanxiu.base.BaseModle;
import com.daldato.ciyuanxiu.base.WebViewShowActivity;
import com.daldato.ciyuanxiu.conn.GetCodeAsyPost;
import com.daldato.ciyuanxiu.conn.NormalLoginAsyPost;
import com.daldato.ciyuanxiu.conn.RegisteAsyPost;
import com.daldato.ciyuanxiu.login.CodeLoginActivity;
import com.daldato.ciyuanxiu.login.ForgetActivity;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.model.LoginModel;
import com.daldato.ciyuanxiu.model.RegisterRetModel;
import com.daldato.ciyuanxiu.personal.InformationActivity;
import com.daldato.ciyuanxiu.personal.SettingActivity;
import com.daldato.ciyuanxiu.receiver.BackReceiver;
import com.daldato.ciyuanxiu.setting.ReSetPWActivity;
import com.daldato.ciyuanxiu.wxapi.WXEntryActivity;
import com.fenrilio.helper.http.AsyCallBack;
import com.sina.weibo.sdk.utils.MD5;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Random;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Issue 9, items 6-9: passwords, phone binding, QQ/WeChat login, settings, session take-over, BackReceiver. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsJobsTest {
    /**
     * Random phone numbers and WeChat codes keep one test's accounts apart from another's.
     */
    private static final Random RND = new Random();
    private Backend b;

    @Before
    public void up() {
        // Each test gets the backend from Drive.backend() and reads codes, users, tokens and
        // visits from it.
        b = Drive.backend();
    }

    @Test
    public void forgottenPasswordIsReplacedThroughAnSmsCode() {
        // The account is made with the old password, then the login screen's forget link leads to
        // ForgetActivity.
        String m = registered("oldpass11");
        LoginActivity login = loginScreen();
        Drive.click(login, R.id.login_forget_click);
        ForgetActivity f = Drive.next(ForgetActivity.class);
        assertTrue(Drive.describe(f).contains("忘记密码"));
        Drive.type(f, R.id.forget_mobile_edit, m);
        Drive.click(f, R.id.forget_code_click);
        toast("验证码已发送");
        // The code is the one the backend last issued for this phone, and both new-password fields
        // match.
        submit(f, R.id.forget_submit_click, "成功", R.id.forget_code_edit, b.lastCode(m),
                R.id.forget_opw_edit, "newpass22", R.id.forget_tpw_edit, "newpass22");
        assertTrue(f.isFinishing());
        // The backend stores the double MD5 that md5() computes, so this checks the new password
        // reached it.
        assertEquals(md5("newpass22"), b.userByMobile(m).password);
        loginFails(login, m, "oldpass11", "密码错误");
        login(login, m, "newpass22");
    }

    @Test
    public void forgetScreenChecksItsInputsAndTheCode() {
        String m = registered("oldpass11");
        // Opened directly with only the title extra; it needs no login screen.
        ForgetActivity f = (ForgetActivity) Drive.open(new Intent(RuntimeEnvironment.getApplication(), ForgetActivity.class).putExtra("title", "忘记密码"));
        // Fields typed in one submit stay filled, so each step adds one field and the toast shows
        // the next check in order.
        submit(f, R.id.forget_code_click, "请输入手机号");
        submit(f, R.id.forget_code_click, "请输入正确的手机号码", R.id.forget_mobile_edit, "1234567");
        submit(f, R.id.forget_submit_click, "请输入正确的手机号码");
        submit(f, R.id.forget_submit_click, "请输入验证码", R.id.forget_mobile_edit, m);
        submit(f, R.id.forget_submit_click, "请输入新密码", R.id.forget_code_edit, "123456");
        // "short77" has only 7 characters, so the length check refuses it.
        submit(f, R.id.forget_submit_click, "密码为8-12位的数字或字母", R.id.forget_opw_edit, "short77");
        submit(f, R.id.forget_submit_click, "请确认新密码", R.id.forget_opw_edit, "newpass22");
        submit(f, R.id.forget_submit_click, "两次密码输入不一致", R.id.forget_tpw_edit, "newpass23");
        // Every local check passes here, so the refusal comes from the code; 123456 was never
        // issued, because no code was requested.
        submit(f, R.id.forget_submit_click, "验证码错误", R.id.forget_tpw_edit, "newpass22");
        assertFalse(f.isFinishing());
        assertEquals(md5("oldpass11"), b.userByMobile(m).password);
    }

    @Test
    public void changedPasswordReplacesTheOldOne() {
        String m = registered("oldpass11");
        LoginActivity login = loginScreen();
        SettingActivity s = settings(login(login, m, "oldpass11"));
        row(s, "修改密码");
        ReSetPWActivity r = Drive.next(ReSetPWActivity.class);
        // The wrong old password is refused by the server, so the screen stays open.
        submit(r, R.id.rpw_submit_click, "原密码错误", R.id.rpw_opw_edit, "wrongpass", R.id.rpw_npw_edit, "newpass22", R.id.rpw_tpw_edit, "newpass22");
        // Only the old password is retyped; the new-password fields keep the text from the
        // previous submit.
        submit(r, R.id.rpw_submit_click, "密码修改成功", R.id.rpw_opw_edit, "oldpass11");
        assertTrue(r.isFinishing());
        LoginActivity again = Drive.open(LoginActivity.class);
        loginFails(again, m, "oldpass11", "密码错误");
        login(again, m, "newpass22");
    }

    @Test
    public void passwordScreenChecksItsInputs() {
        // With isSet "1" the screen asks for the old password. With "0" that row is hidden and the
        // prompts change.
        ReSetPWActivity r = (ReSetPWActivity) Drive.open(new Intent(RuntimeEnvironment.getApplication(), ReSetPWActivity.class).putExtra("isSet", "1"));
        submit(r, R.id.rpw_submit_click, "请输入原密码");
        submit(r, R.id.rpw_submit_click, "请输入新密码", R.id.rpw_opw_edit, "oldpass11");
        submit(r, R.id.rpw_submit_click, "请确认新密码", R.id.rpw_npw_edit, "newpass22");
        submit(r, R.id.rpw_submit_click, "两次密码输入不一致", R.id.rpw_tpw_edit, "newpass23");
        r = (ReSetPWActivity) Drive.open(new Intent(RuntimeEnvironment.getApplication(), ReSetPWActivity.class).putExtra("isSet", "0"));
        assertEquals(View.GONE, r.findViewById(R.id.rpw_opw_Layout).getVisibility());
        submit(r, R.id.rpw_submit_click, "请输入密码");
        submit(r, R.id.rpw_submit_click, "请确认密码", R.id.rpw_npw_edit, "newpass22");
        submit(r, R.id.rpw_submit_click, "两次密码输入不一致", R.id.rpw_tpw_edit, "newpass23");
    }

    @Test
    public void qqFirstLoginBindsAPhoneAndEntersTheApp() {
        LoginActivity login = loginScreen();
        // The first QQ login has no phone yet, so it leads to the bind screen. The sessionId extra
        // holds the new user's id.
        Drive.click(login, R.id.login_qq_click);
        CodeLoginActivity bind = Drive.next(CodeLoginActivity.class);
        assertTrue(Drive.describe(bind).contains("绑定手机号"));
        String id = bind.getIntent().getStringExtra("sessionId");
        assertTrue(b.user(id).qq.length() > 0);
        String m = bindPhone(bind);
        Drive.next(NavigationActivity.class);
        assertEquals(m, b.user(id).mobile);
    }

    @Test
    public void weChatLoginBindsAPhoneFirstThenGoesStraightIn() {
        // A new random code makes a new WeChat user, whose wx field stores the code.
        String code = "wx" + RND.nextInt(1000000000);
        CodeLoginActivity bind = weChat(loginScreen(), code, CodeLoginActivity.class);
        String id = bind.getIntent().getStringExtra("sessionId");
        assertEquals(code, b.user(id).wx);
        String m = bindPhone(bind);
        Drive.next(NavigationActivity.class);
        assertEquals(m, b.user(id).mobile);
        // The same code a second time finds the user who now has a phone, so it goes straight to
        // NavigationActivity as that user.
        weChat(Drive.open(LoginActivity.class), code, NavigationActivity.class);
        assertEquals(id, App.prAccess.readUserId());
    }

    @Test
    public void weChatRefusalsAreShown() {
        LoginActivity login = loginScreen();
        // The test device has no WeChat client, so the button only shows a toast.
        Drive.click(login, R.id.login_weixin_click);
        toast("您还未安装微信客户端");
        WXEntryActivity wx = Drive.open(WXEntryActivity.class);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        wx.onResp(resp);
        toast("用户取消");
        // A denied reply shows its errStr as the toast.
        resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        resp.errStr = "拒绝授权";
        wx.onResp(resp);
        toast("拒绝授权");
    }

    @Test
    public void socialLoginUserSetsAPasswordAfterBindingAPhone() {
        CodeLoginActivity bind = weChat(loginScreen(), "wx" + RND.nextInt(1000000000), CodeLoginActivity.class);
        String m = bindPhone(bind);
        SettingActivity s = settings(Drive.next(NavigationActivity.class));
        row(s, "设置密码");
        ReSetPWActivity r = Drive.next(ReSetPWActivity.class);
        assertTrue(Drive.describe(r).contains("设置密码"));
        // Only the two new-password fields are shown for a social-login user, since the set screen
        // hides the old one.
        submit(r, R.id.rpw_submit_click, "密码设置成功", R.id.rpw_npw_edit, "mypass33", R.id.rpw_tpw_edit, "mypass33");
        login(Drive.open(LoginActivity.class), m, "mypass33");
    }

    @Test
    public void unboundUserIsSentToBindAndTheBindScreenRefusesBadInput() {
        // Backing out of the bind screen leaves the WeChat user logged in, with no phone.
        weChat(loginScreen(), "wx" + RND.nextInt(1000000000), CodeLoginActivity.class).onBackPressed();
        SettingActivity s = settings(Drive.next(NavigationActivity.class));
        row(s, "设置密码");
        // The set-password row checks for a bound phone first; affirming the dialog opens the bind
        // screen for the logged-in user.
        assertEquals("您还没有绑定手机号", dialogText());
        affirm();
        CodeLoginActivity bind = Drive.next(CodeLoginActivity.class);
        assertEquals(App.prAccess.readUserId(), bind.getIntent().getStringExtra("sessionId"));
        submit(bind, R.id.code_code_click, "请输入手机号");
        // A ten-digit number is refused before any request is made.
        submit(bind, R.id.code_submit_click, "请输入正确的手机号码", R.id.code_mobile_edit, "2345678901");
        submit(bind, R.id.code_submit_click, "请输入验证码", R.id.code_mobile_edit, phone());
        submit(bind, R.id.code_submit_click, "验证码错误", R.id.code_code_edit, "123456");
        String taken = registered("oldpass11");
        // A phone already registered to another account is refused, and the user's mobile stays
        // empty.
        submit(bind, R.id.code_submit_click, "该手机号已被其他账号绑定", R.id.code_mobile_edit, taken);
        assertEquals("", b.user(App.prAccess.readUserId()).mobile);
    }

    @Test
    public void boundPhoneIsChanged() {
        String m = registered("oldpass11");
        NavigationActivity nav = login(loginScreen(), m, "oldpass11");
        personal(nav);
        Drive.click(nav, R.id.personal_info_click);
        InformationActivity info = Drive.next(InformationActivity.class);
        Drive.click(info, R.id.modifyinfo_mobile_click);
        CodeLoginActivity change = Drive.next(CodeLoginActivity.class);
        assertTrue(Drive.describe(change).contains("修改手机号"));
        String id = App.prAccess.readUserId();
        String n = phone();
        Drive.type(change, R.id.code_mobile_edit, n);
        Drive.click(change, R.id.code_code_click);
        toast("验证码已发送");
        submit(change, R.id.code_submit_click, "手机号更换成功", R.id.code_code_edit, b.lastCode(n));
        assertTrue(change.isFinishing());
        assertEquals(n, b.user(id).mobile);
        assertNull(b.userByMobile(m));
        // The finished change screen's result is delivered to the info screen, which must then
        // show the new number within the wait.
        org.robolectric.Shadows.shadowOf(info).receiveResult(change.getIntent(), Activity.RESULT_CANCELED, null);
        assertTrue(Drive.until(() -> ((TextView) info.findViewById(R.id.modifyinfo_mobile_tex)).getText().toString().equals(n), 5000));
    }

    @Test
    public void settingsClearCacheShowAboutCheckUpgradeAndLogOut() {
        String m = registered("oldpass11");
        SettingActivity s = settings(login(loginScreen(), m, "oldpass11"));
        // After login the app has saved a welcome image; clearing the cache must delete it.
        File welcome = new File(App.prAccess.readImgPath());
        assertTrue(welcome.exists());
        row(s, "清除缓存");
        assertEquals("您确定清除么", dialogText());
        affirm();
        toast("清理完成");
        assertFalse(welcome.exists());
        row(s, "关于我们");
        WebViewShowActivity about = Drive.next(WebViewShowActivity.class);
        assertTrue(about.getIntent().getStringExtra("url").endsWith("/about/index"));
        assertTrue(Drive.describe(about).contains("关于我们"));
        // The settings screen shows this version text.
        assertTrue(Drive.describe(s).contains("1.0.3.588"));
        row(s, "检查更新");
        // The upgrade check is confirmed only by some output under the Beta log tag.
        assertFalse(ShadowLog.getLogsForTag("Beta").isEmpty());
        Drive.click(s, R.id.setting_save_click);
        assertEquals("您确定退出么", dialogText());
        affirm();
        Drive.next(LoginActivity.class);
        assertTrue(s.isFinishing());
        // Logging out leaves an empty stored user id.
        assertEquals("", App.prAccess.readUserId());
    }

    @Test
    public void takenOverSessionClosesEveryScreenAndOpensLogin() {
        String m = registered("oldpass11");
        NavigationActivity nav = login(loginScreen(), m, "oldpass11");
        SettingActivity s = settings(nav);
        row(s, "修改密码");
        ReSetPWActivity r = Drive.next(ReSetPWActivity.class);
        // A second login of the same account through the app's login form replaces the token the
        // screens hold.
        String old = b.userByMobile(m).token;
        NormalLoginAsyPost other = new NormalLoginAsyPost(new AsyCallBack<LoginModel>());
        other.mobile = m;
        other.password = md5("oldpass11");
        other.execute(false);
        assertTrue(Drive.until(() -> !b.userByMobile(m).token.equals(old), 5000));
        Drive.type(r, R.id.rpw_opw_edit, "oldpass11");
        Drive.type(r, R.id.rpw_npw_edit, "newpass22");
        Drive.type(r, R.id.rpw_tpw_edit, "newpass22");
        // Submitting with the stale token closes every open screen and opens login. The password
        // stays unchanged because the change was refused.
        Drive.click(r, R.id.rpw_submit_click);
        Drive.next(LoginActivity.class);
        assertTrue(nav.isFinishing() && s.isFinishing() && r.isFinishing());
        assertEquals(md5("oldpass11"), b.userByMobile(m).password);
    }

    @Test
    public void backReceiverCountsAVisitOrClosesEverythingForLogin() {
        String m = registered("oldpass11");
        NavigationActivity nav = login(loginScreen(), m, "oldpass11");
        String id = App.prAccess.readUserId();
        int visits = b.visits(id);
        // The "get" action records one visit for the logged-in user, while "exit" closes the
        // screens and opens login.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RuntimeEnvironment.getApplication(), BackReceiver.class).putExtra("do", "get"));
        assertTrue(Drive.until(() -> b.visits(id) == visits + 1, 5000));
        assertFalse(nav.isFinishing());
        nav.sendBroadcast(new Intent(nav, BackReceiver.class).putExtra("do", "exit"));
        Drive.next(LoginActivity.class);
        assertTrue(nav.isFinishing());
    }

    // ---- helpers ----

    private static String phone() {
        // Always 11 digits starting with 139; for example, 42 gives 13900000042.
        return "139" + String.format("%08d", RND.nextInt(100000000));
    }

    private static String md5(String pw) {
        // Double MD5 hex, the form in which the app sends passwords and the backend stores them.
        return MD5.hexdigest(MD5.hexdigest(pw));
    }

    /** A new account through the app's own code and register requests. */
    private String registered(String pw) {
        // Asks for a code, waits until the backend has one, then registers with it and waits until
        // the user exists.
        final String m = phone();
        GetCodeAsyPost get = new GetCodeAsyPost(new AsyCallBack<BaseModle>());
        get.mobile = m;
        get.execute(false);
        assertTrue(Drive.until(() -> b.lastCode(m) != null, 5000));
        RegisteAsyPost reg = new RegisteAsyPost(new AsyCallBack<RegisterRetModel>());
        reg.mobile = m;
        // The register form takes the code as an int, so the string from the backend is parsed.
        reg.code = Integer.parseInt(b.lastCode(m));
        reg.nickname = "n" + m;
        reg.password = md5(pw);
        reg.execute(false);
        assertTrue(Drive.until(() -> b.userByMobile(m) != null, 5000));
        return m;
    }

    /** First start of the app: welcome, the guide, then the login screen. */
    private static LoginActivity loginScreen() {
        // A fresh start shows the welcome screen and then the guide; the go button is tapped after
        // moving to page index 2.
        Drive.open(StartActivity.class);
        GuideActivity g = Drive.next(GuideActivity.class);
        ((ViewPager) g.findViewById(R.id.guide_guide_view)).setCurrentItem(2);
        // Gives the pager's page change time to finish before the tap.
        Drive.pump(300);
        Drive.click(g, R.id.go_navigtion_click);
        return Drive.next(LoginActivity.class);
    }

    private static NavigationActivity login(LoginActivity l, String m, String pw) {
        // Expects a successful login and returns the navigation screen it leads to.
        Drive.type(l, R.id.login_account_edit, m);
        Drive.type(l, R.id.login_password_edit, pw);
        Drive.click(l, R.id.login_click);
        return Drive.next(NavigationActivity.class);
    }

    private static void loginFails(LoginActivity l, String m, String pw, String why) {
        // Expects the refusal toast, and the login screen must stay open.
        submit(l, R.id.login_click, why, R.id.login_account_edit, m, R.id.login_password_edit, pw);
        assertFalse(l.isFinishing());
    }

    /** WeChat's reply to the app's SendAuth request, handed to WXEntryActivity as WeChat would; returns the screen it leads to. */
    private static <T extends Activity> T weChat(LoginActivity login, String code, Class<T> next) {
        // Builds a successful auth reply carrying the code and hands it to WXEntryActivity's
        // onResp, then waits for the given next screen.
        WXEntryActivity wx = Drive.open(WXEntryActivity.class);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        wx.onResp(resp);
        return Drive.next(next);
    }

    private String bindPhone(CodeLoginActivity bind) {
        // Requests a code, types the one the backend issued and submits, then waits until the bind
        // screen closes.
        String m = phone();
        Drive.type(bind, R.id.code_mobile_edit, m);
        Drive.click(bind, R.id.code_code_click);
        toast("验证码已发送");
        Drive.type(bind, R.id.code_code_edit, b.lastCode(m));
        Drive.click(bind, R.id.code_submit_click);
        assertTrue(Drive.until(bind::isFinishing, 5000));
        return m;
    }

    private static void personal(NavigationActivity nav) {
        Drive.click(nav, R.id.tab_personal_click);
        // The personal tab counts as ready once the user's name has loaded.
        assertTrue(Drive.until(() -> ((TextView) nav.findViewById(R.id.personal_name)).getText().length() > 0, 5000));
    }

    private static SettingActivity settings(NavigationActivity nav) {
        personal(nav);
        Drive.click(nav, R.id.personal_setting_click);
        return Drive.next(SettingActivity.class);
    }

    private static void row(Activity a, String text) {
        // Only rows currently laid out are searched; a missing row fails with the screen's
        // description.
        RecyclerView list = a.findViewById(R.id.setting_recy);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (text.equals(((TextView) v.findViewById(R.id.setting_item_tex)).getText().toString())) {
                v.findViewById(R.id.setting_item_click).performClick();
                Drive.pump(100);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + Drive.describe(a));
    }

    private static String dialogText() {
        // Reads the message of the most recent dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.shape_dialog_tex)).getText().toString();
    }

    private static void affirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Taps the confirm button of the most recent dialog, then lets queued work run.
        d.findViewById(R.id.shape_dialog_submit_click).performClick();
        Drive.pump(100);
    }

    /** Types the (id, text) pairs, taps the button and waits for the toast. */
    private static void submit(Activity a, int button, String toast, Object... typed) {
        // The typed list holds pairs: an even index is a view id and the following odd index is
        // its text.
        for (int i = 0; i < typed.length; i += 2) {
            Drive.type(a, (Integer) typed[i], (String) typed[i + 1]);
        }
        // Toasts are reset before the click so that only toasts shown after it count.
        ShadowToast.reset();
        Drive.click(a, button);
        toast(toast);
    }

    private static void toast(String text) {
        // Waits until Drive.toast() equals the text. The failure message names what was seen
        // instead.
        assertTrue("toast " + text + ", saw " + Drive.toast(), Drive.until(() -> text.equals(Drive.toast()), 5000));
    }
}
