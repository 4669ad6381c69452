/*
 * Drives the app's start, welcome, guide, login, SMS-login, registration and main-screen flows
 * under Robolectric. Each test checks both the screens reached and the state that the Backend and
 * App.prAccess end up with. registerOnServer creates accounts through the app's own code and
 * register requests and reads the verification code back from the backend, so UI steps start from
 * a known logged-out user. login then walks the password screen through RecommendDailyActivity to
 * NavigationActivity, where shown and highlighted inspect the fragments and tab colours. Every
 * test takes a fresh random phone number, which keeps accounts in the shared backend from
 * colliding in practice.
 */
package com.daldato.ciyuanxiu;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.base.BaseModle;
import com.daldato.ciyuanxiu.base.WebViewShowActivity;
import com.daldato.ciyuanxiu.conn.GetCodeAsyPost;
import com.daldato.ciyuanxiu.conn.RegisteAsyPost;
import com.daldato.ciyuanxiu.fragment.ActivityFragment;
import com.daldato.ciyuanxiu.fragment.HomeFragment;
import com.daldato.ciyuanxiu.fragment.MoiveFragment;
import com.daldato.ciyuanxiu.fragment.PersonalFragment;
import com.daldato.ciyuanxiu.fragment.PhotoFragment;
import com.daldato.ciyuanxiu.login.CodeLoginActivity;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.login.RegisteredActivity;
import com.daldato.ciyuanxiu.model.RegisterRetModel;
import com.daldato.ciyuanxiu.qiandao.SignActivity;
import com.daldato.ciyuanxiu.recommend.RecommendDailyActivity;
import com.fenrilio.helper.http.AsyCallBack;
import com.sina.weibo.sdk.utils.MD5;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAccountJobsTest {
    /**
     * Handle on the test server; tests read codes and users from it and also edit its records
     * (vip, welcome list) directly.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = Drive.backend();
    }

    /**
     * Builds an 11-digit mobile with the 139 prefix: nextInt gives 0..99999999 and %08d pads it,
     * so 42 becomes 13900000042.
     */
    private static String phone() {
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    /**
     * Starts the Activity named by the package's launcher Intent, as a home-screen tap would.
     */
    private static Activity launch() {
        return Drive.open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    /** Registers a user through the app's own request classes, leaving the device logged out. */
    private void registerOnServer(final String mobile, String pw) {
        // The empty callbacks ignore the responses; each step is confirmed instead by polling the
        // backend for up to 15 seconds.
        GetCodeAsyPost get = new GetCodeAsyPost(new AsyCallBack<BaseModle>() {
        });
        get.mobile = mobile;
        get.execute(false);
        assertTrue(Drive.until(() -> backend.lastCode(mobile) != null, 15000));
        RegisteAsyPost reg = new RegisteAsyPost(new AsyCallBack<RegisterRetModel>() {
        });
        reg.mobile = mobile;
        // The code is stored as a string on the backend and parsed here because the request's code
        // field is an int.
        reg.code = Integer.parseInt(backend.lastCode(mobile));
        reg.nickname = "n" + mobile;
        // The password is MD5-hashed twice before sending; registerWithCodeAndAgreement expects
        // the same double hash to be stored on the server.
        reg.password = MD5.hexdigest(MD5.hexdigest(pw));
        reg.execute(false);
        assertTrue(Drive.until(() -> backend.userByMobile(mobile) != null, 15000));
    }

    /**
     * A successful login passes through RecommendDailyActivity before NavigationActivity, and the
     * login screen must have finished itself.
     */
    private NavigationActivity login(String mobile, String pw) {
        LoginActivity login = Drive.open(LoginActivity.class);
        Drive.type(login, R.id.login_account_edit, mobile);
        Drive.type(login, R.id.login_password_edit, pw);
        Drive.click(login, R.id.login_click);
        Drive.next(RecommendDailyActivity.class);
        NavigationActivity nav = Drive.next(NavigationActivity.class);
        assertTrue(login.isFinishing());
        return nav;
    }

    /**
     * Robolectric's getNextStartedActivity also removes the Intent it returns, so each call
     * consumes one queued start; null means nothing further was launched.
     */
    private static boolean nothingStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null;
    }

    /**
     * A fragment counts only if it is attached and not hidden, so a page that is kept but hidden
     * gives false.
     */
    private static boolean shown(NavigationActivity nav, Class<?> cls) {
        for (Fragment f : nav.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && !f.isHidden()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the second child of the tab's LinearLayout as its label, so this relies on that layout
     * order, and compares its colour with main_color.
     */
    private static boolean highlighted(NavigationActivity nav, int tab) {
        TextView label = (TextView) ((LinearLayout) nav.findViewById(tab)).getChildAt(1);
        return label.getCurrentTextColor() == ContextCompat.getColor(nav, R.color.main_color);
    }

    @Test
    public void firstStartFetchesWelcomePictureAndOpensGuide() {
        // On a fresh install no welcome picture is stored yet, so the file at readImgPath must be
        // non-empty by the time WelcomActivity runs.
        Activity start = launch();
        assertTrue(start instanceof StartActivity);
        WelcomActivity welcome = Drive.next(WelcomActivity.class);
        assertTrue(new File(App.prAccess.readImgPath()).length() > 0);
        assertTrue(((TextView) welcome.findViewById(R.id.welcome_tex)).getText().toString().startsWith("点击图标跳过"));
        Drive.next(GuideActivity.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void startRoutesToLoginWithoutUserElseToMainScreen() {
        GuideActivity guide = Drive.open(GuideActivity.class);
        ((ViewPager) guide.findViewById(R.id.guide_guide_view)).setCurrentItem(2);
        // Gives the ViewPager 300 ms to settle on page index 2 before its button is clicked.
        Drive.pump(300);
        Drive.click(guide, R.id.go_navigtion_click);
        Drive.next(LoginActivity.class);

        // A second launch with no stored user goes through Welcome straight to login.
        launch();
        WelcomActivity welcome = Drive.next(WelcomActivity.class);
        Drive.next(LoginActivity.class);
        assertTrue(welcome.isFinishing());

        String mobile = phone();
        registerOnServer(mobile, "secret123");
        login(mobile, "secret123");
        // Welcome re-targets the main screen's Intent after starting it and Robolectric keeps Intents by reference: watch the start itself.
        Instrumentation.ActivityMonitor toMain = InstrumentationRegistry.getInstrumentation()
                .addMonitor(NavigationActivity.class.getName(), null, false);
        // With a session stored, Welcome starts NavigationActivity; the monitor's hit count proves
        // that start even though RecommendDailyActivity is the next Activity seen.
        launch();
        welcome = Drive.next(WelcomActivity.class);
        Drive.next(RecommendDailyActivity.class);
        assertEquals(1, toMain.getHits());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void mainScreenTabsSignButtonAndBackExit() {
        String mobile = phone();
        registerOnServer(mobile, "secret123");
        NavigationActivity nav = login(mobile, "secret123");
        // Right after login, Home is the visible page and its tab is the highlighted one.
        assertTrue(shown(nav, HomeFragment.class) && highlighted(nav, R.id.tab_home_click));
        int[] tabs = {R.id.tab_photo_click, R.id.tab_activity_click, R.id.tab_moive_click, R.id.tab_personal_click, R.id.tab_home_click};
        Class<?>[] pages = {PhotoFragment.class, ActivityFragment.class, MoiveFragment.class, PersonalFragment.class, HomeFragment.class};
        // Each step clicks a tab and checks that the previous one, (i + 4) % 5, lost its page and
        // colour; for i = 0 this wraps to index 4, Home, the page shown at the start.
        for (int i = 0; i < tabs.length; i++) {
            Drive.click(nav, tabs[i]);
            assertTrue(shown(nav, pages[i]) && !shown(nav, pages[(i + 4) % 5]));
            // The film tab is exempt from the colour check; every other clicked tab must turn
            // main_color.
            assertTrue(tabs[i] == R.id.tab_moive_click || highlighted(nav, tabs[i]));
            assertFalse(highlighted(nav, tabs[(i + 4) % 5]));
        }
        Drive.click(nav, R.id.navigation_sign_click);
        Drive.next(SignActivity.class);

        // The first Back only shows the exit toast, and a second Back finishes the activity.
        nav.onBackPressed();
        assertEquals("再按一次退出", Drive.toast());
        assertFalse(nav.isFinishing());
        nav.onBackPressed();
        assertTrue(nav.isFinishing());
    }

    @Test
    public void startPicksAmongAllWelcomePictures() {
        Set<String> seen = new HashSet<>();
        // If the pick is uniform, the chance that 25 launches miss one given picture is (2/3)^25,
        // about 0.00004, so all three should show up.
        for (int i = 0; i < 25; i++) {
            // Clearing the log first makes get(0) this launch's message rather than an earlier
            // one.
            ShadowLog.clear();
            Drive.open(StartActivity.class);
            Drive.until(() -> !ShadowLog.getLogsForTag("loading_welcome_img").isEmpty(), 15000);
            seen.add(ShadowLog.getLogsForTag("loading_welcome_img").get(0).msg);
        }
        assertEquals(seen.toString(), 3, seen.size());
    }

    @Test
    public void startMovesOnWithoutAWelcomePictureOrWhenItIsNoPicture() {
        // The test edits the backend's welcome list in place and restores the saved copy in
        // finally, so later tests see the seeded pictures again.
        List<String> pics = backend.welcome(), seeded = new ArrayList<>(pics);
        try {
            // With an empty list, start must still reach WelcomActivity even though there is
            // nothing to download.
            pics.clear();
            launch();
            Drive.next(WelcomActivity.class);
            pics.add("/video/w.mp4"); // a server file that is no picture
            launch();
            Drive.next(WelcomActivity.class);
        } finally {
            pics.clear();
            pics.addAll(seeded);
        }
    }

    @Test
    public void startStillRoutesWhenAnSdkStepFailsAsTheAppStarts() {
        App app = (App) RuntimeEnvironment.getApplication();
        // A build without the channel entry: the first SDK step throws.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        App.prAccess = null; // as in a new process
        // Rerunning onCreate with prAccess cleared replays start-up from scratch; the launch must
        // still reach the guide after the failed SDK step.
        app.onCreate();
        launch();
        Drive.next(GuideActivity.class);
    }

    @Test
    public void welcomeLeftBeforeItRoutesOpensNothingLater() throws Exception {
        // Reads the private logoThread so each pass can wait for the slide thread to end before
        // checking that nothing was started.
        Field slide = WelcomActivity.class.getDeclaredField("logoThread");
        slide.setAccessible(true);
        // Left (Back finishes it) during the countdown, then right after a tap on the logo starts the slide.
        for (boolean tap : new boolean[]{false, true}) {
            WelcomActivity welcome = Drive.open(WelcomActivity.class);
            if (tap) {
                welcome.findViewById(R.id.welcome_logo).performClick();
            }
            welcome.finish();
            ((Thread) slide.get(welcome)).join(15000);
            // The slide moves one step a frame: time enough for all of its steps.
            Drive.pump(3000);
            // Any Activity started by the countdown or the slide after finish would be queued here
            // and fail the check.
            assertTrue(nothingStarted());
        }
    }

    @Test
    public void personalTabNeedsLogin() {
        // With no logged-in user, the personal tab is refused with a toast and Home stays the
        // visible page.
        NavigationActivity nav = Drive.open(NavigationActivity.class);
        Drive.click(nav, R.id.tab_personal_click);
        assertEquals("请先登录", Drive.toast());
        assertTrue(shown(nav, HomeFragment.class) && !shown(nav, PersonalFragment.class));
    }

    @Test
    public void loginWithPasswordStoresSessionAndOpensMainScreen() {
        String mobile = phone();
        registerOnServer(mobile, "secret123");
        Backend.User u = backend.userByMobile(mobile);
        // Raising vip on the backend record before login checks that the value stored by
        // readVipType comes from the server's user.
        u.vip = "2";
        login(mobile, "secret123");
        assertEquals(u.id, App.prAccess.readUserId());
        assertEquals(u.token, App.prAccess.readToken());
        assertEquals("2", App.prAccess.readVipType());
    }

    @Test
    public void loginRefusesEmptyOrWrongInputAndWrongPassword() {
        String mobile = phone();
        registerOnServer(mobile, "secret123");
        LoginActivity login = Drive.open(LoginActivity.class);
        // Each row is account, password and expected toast; only the wrong password needs the
        // server, so every case waits up to 15 s for its toast.
        String[][] cases = {{"", "", "请输入用户名"}, {"1234", "", "请输入正确的用户名"}, {mobile, "", "请输入密码"},
                {mobile, "12345", "密码位数不正确"}, {mobile, "secret999", "密码错误"}};
        for (String[] c : cases) {
            Drive.type(login, R.id.login_account_edit, c[0]);
            Drive.type(login, R.id.login_password_edit, c[1]);
            Drive.click(login, R.id.login_click);
            Drive.until(() -> c[2].equals(Drive.toast()), 15000);
            assertEquals(c[2], Drive.toast());
        }
        assertTrue(nothingStarted());
        // An empty user id shows that no failed attempt stored a session.
        assertEquals("", App.prAccess.readUserId());
    }

    @Test
    public void smsLoginWithRequestedCode() {
        String mobile = phone();
        registerOnServer(mobile, "secret123");
        LoginActivity login = Drive.open(LoginActivity.class);
        Drive.click(login, R.id.login_code_click);
        CodeLoginActivity code = Drive.next(CodeLoginActivity.class);
        assertTrue(Drive.describe(code).contains("短信验证登录"));
        Drive.type(code, R.id.code_mobile_edit, mobile);
        // The code issued at registration is kept so the wait below can detect that a new code was
        // issued.
        String before = backend.lastCode(mobile);
        Drive.click(code, R.id.code_code_click);
        assertTrue(Drive.until(() -> !backend.lastCode(mobile).equals(before), 15000));
        // After 1.5 s the send button must already show a seconds countdown and be disabled.
        Drive.pump(1500);
        TextView button = code.findViewById(R.id.code_code_click);
        assertTrue(button.getText().toString().matches("\\d+秒") && !button.isEnabled());
        Drive.type(code, R.id.code_code_edit, backend.lastCode(mobile));
        Drive.click(code, R.id.code_submit_click);
        Drive.next(RecommendDailyActivity.class);
        Drive.next(NavigationActivity.class);
        assertEquals(backend.userByMobile(mobile).token, App.prAccess.readToken());
        // Both the SMS screen and the password screen it came from must close once the user is
        // logged in.
        assertTrue(code.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void smsLoginRefusesWrongCode() {
        String mobile = phone();
        registerOnServer(mobile, "secret123");
        // Opened directly with type=login rather than through LoginActivity.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CodeLoginActivity.class).putExtra("type", "login");
        CodeLoginActivity code = (CodeLoginActivity) Drive.open(i);
        Drive.type(code, R.id.code_mobile_edit, mobile);
        Drive.click(code, R.id.code_code_click);
        Drive.until(() -> "验证码已发送".equals(Drive.toast()), 15000);
        // Picks a code that always differs from the issued one: 111111, or 222222 when 111111 is
        // the real code.
        String wrong = backend.lastCode(mobile).equals("111111") ? "222222" : "111111";
        Drive.type(code, R.id.code_code_edit, wrong);
        Drive.click(code, R.id.code_submit_click);
        assertTrue(Drive.until(() -> "验证码错误".equals(Drive.toast()), 15000));
        assertTrue(nothingStarted());
        assertEquals("", App.prAccess.readUserId());
    }

    /**
     * Fills every registration field, including the real code read from the backend after the sent
     * toast; agree and submit are left to each test.
     */
    private RegisteredActivity fillRegistration(RegisteredActivity reg, String mobile, String pw, String pw2) {
        Drive.type(reg, R.id.regist_mobile_edit, mobile);
        Drive.click(reg, R.id.regist_code_click);
        Drive.until(() -> "验证码已发送".equals(Drive.toast()), 15000);
        Drive.type(reg, R.id.regist_code_edit, backend.lastCode(mobile));
        // The nickname uses the last four digits, so 13912345678 gives nick5678.
        Drive.type(reg, R.id.regist_nn_edit, "nick" + mobile.substring(7));
        Drive.type(reg, R.id.regist_opw_edit, pw);
        Drive.type(reg, R.id.regist_tpw_edit, pw2);
        return reg;
    }

    @Test
    public void registerWithCodeAndAgreement() {
        LoginActivity login = Drive.open(LoginActivity.class);
        Drive.click(login, R.id.login_regist_click);
        RegisteredActivity reg = Drive.next(RegisteredActivity.class);
        Drive.click(reg, R.id.regist_agreement_click);
        assertTrue(Drive.describe(Drive.next(WebViewShowActivity.class)).contains("注册协议"));

        String mobile = phone();
        fillRegistration(reg, mobile, "secret123", "secret123");
        Drive.click(reg, R.id.regist_agree_click);
        // Cleared so that the first TCAgent log line comes from this submit.
        ShadowLog.clear();
        Drive.click(reg, R.id.regist_submit_click);
        Drive.next(RecommendDailyActivity.class);
        Drive.next(NavigationActivity.class);
        Backend.User u = backend.userByMobile(mobile);
        assertEquals(MD5.hexdigest(MD5.hexdigest("secret123")), u.password);
        assertEquals("nick" + mobile.substring(7), u.nickname);
        assertEquals(u.id, App.prAccess.readUserId());
        assertTrue(reg.isFinishing());
        // The analytics log must record a REGISTERED login for the new user id.
        assertEquals("login REGISTERED " + u.id, ShadowLog.getLogsForTag("TCAgent").get(0).msg);
    }

    @Test
    public void registerRefusesMismatchedPasswordsAndRegisteredPhone() {
        String taken = phone();
        registerOnServer(taken, "secret123");
        RegisteredActivity reg = Drive.open(RegisteredActivity.class);
        // The passwords differ and the agreement is unticked: the agreement toast comes first, and
        // the mismatch toast only after ticking it.
        fillRegistration(reg, phone(), "secret123", "secret124");
        Drive.click(reg, R.id.regist_submit_click);
        assertEquals("您没有同意《同意注册协议》", Drive.toast());
        Drive.click(reg, R.id.regist_agree_click);
        Drive.click(reg, R.id.regist_submit_click);
        assertEquals("两次密码输入不一致", Drive.toast());

        String before = backend.userByMobile(taken).password;
        // Refills the form with the taken number and a new password; the server must refuse it and
        // leave the stored hash unchanged.
        fillRegistration(reg, taken, "other1234", "other1234");
        Drive.click(reg, R.id.regist_submit_click);
        assertTrue(Drive.until(() -> "手机号已注册".equals(Drive.toast()), 15000));
        assertEquals(before, backend.userByMobile(taken).password);
        assertTrue(nothingStarted());
    }
}
