/*
 * Drives login, registration, password reset and start-up with a stored account end to end against
 * the test server. Each test asserts both what the screens do and what the server recorded.
 * loginDialog launches the app and waits for the welcome screen's login dialog, and type and click
 * accept either a Dialog or an Activity. started polls the application's queue of started intents
 * until one targets a given class, and later screens are built from that intent so they receive
 * its extras. Each test adds its own account under a distinct number.
 */
package com.lzy.minicallweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.lzy.minicallweb.ui.FindPasswordActivity;
import com.lzy.minicallweb.ui.HomeActivity;
import com.lzy.minicallweb.ui.LoginActivity;
import com.lzy.minicallweb.ui.LoginNewActivity;
import com.lzy.minicallweb.ui.RegisterActivity;
import com.lzy.minicallweb.ui.RegisterFinishActivity;
import com.lzy.minicallweb.ui.WelcomeActivity;
import com.lzy.minicallweb.ui.fragment.LoginFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.CallServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Field initialisers run for every test instance, so each test starts pointed at the test
     * server.
     */
    private final CallServer server = TestServer.pointAppAtServer(RuntimeEnvironment.getApplication());
    private final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();

    private static Dialog loginDialog() {
        FragmentActivity welcome = (FragmentActivity) AppStart.launch();
        LoginFragment[] f = new LoginFragment[1];
        // A one-element array lets the lambda keep the fragment it found, since a lambda can only
        // read effectively final locals. Both the fragment and its Dialog must exist before the
        // wait ends.
        assertTrue(TestServer.idleUntil(() -> (f[0] = (LoginFragment) welcome.getSupportFragmentManager()
                .findFragmentByTag("dialog")) != null && f[0].getDialog() != null, 30000));
        return f[0].getDialog();
    }

    private static void type(Object screen, int id, String text) {
        View v = screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
        ((TextView) v).setText(text);
    }

    private static void click(Object screen, int id) {
        (screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id)).performClick();
    }

    private static Intent started(Class<?> cls) {
        Intent[] i = new Intent[1];
        // Each poll removes an intent from the queue, so intents for other classes met along the
        // way are dropped, not kept for a later call.
        assertTrue(TestServer.idleUntil(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null && i[0].getComponent().getClassName().equals(cls.getName()), 30000));
        return i[0];
    }

    private Intent logIn(Dialog dialog, String mobile, String pwd) {
        type(dialog, R.id.login_user, mobile);
        type(dialog, R.id.login_pwd, pwd);
        click(dialog, R.id.login_submit);
        // Returns the HomeActivity intent so that callers can check its extras.
        return started(HomeActivity.class);
    }

    @Test
    public void logInFromWelcomeReachesHome() {
        String account = server.addAccount("13900000011", "secret1").account;
        Intent home = logIn(loginDialog(), "13900000011", "secret1");
        // The fromLogin extra, the application's login flag and the server-issued account id
        // stored in Const all confirm the login.
        assertTrue(home.getBooleanExtra("fromLogin", false));
        assertTrue(app.isLogin());
        assertEquals(account, com.dalneLix.Const.account);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        TestServer.idleFor(1000);
        // Home stays open after a second of background work, which means its own checks accept the
        // fresh login.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginDialogWaitsUntilTheScreenIsBack() {
        for (Class<? extends FragmentActivity> cls : Arrays.asList(WelcomeActivity.class, LoginNewActivity.class)) {
            ActivityController<? extends FragmentActivity> screen = Robolectric.buildActivity(cls).setup();
            // A fragment commit after saveInstanceState would fail with a state-loss error.
            // Spending 1.5 s stopped checks that the dialog is held back until the screen runs
            // again.
            screen.pause().stop().saveInstanceState(new Bundle());
            TestServer.idleFor(1500);
            screen.restart().resume();
            TestServer.idleFor(1500);
            // Both screens must show the LoginFragment after restart and resume.
            assertTrue(screen.get().getSupportFragmentManager().findFragmentByTag("dialog") instanceof LoginFragment);
        }
    }

    @Test
    public void wrongPasswordStaysOnDialog() {
        server.addAccount("13900000012", "secret1");
        Dialog dialog = loginDialog();
        type(dialog, R.id.login_user, "13900000012");
        type(dialog, R.id.login_pwd, "wrong1");
        click(dialog, R.id.login_submit);
        // The failure arrives asynchronously, so the test waits for its toast, then requires the
        // dialog to stay up and the login flag to stay unset.
        assertTrue(TestServer.idleUntil(() -> "登录失败手机号码或密码错误".equals(ShadowToast.getTextOfLatestToast()), 30000));
        assertTrue(dialog.isShowing());
        assertFalse(app.isLogin());
    }

    @Test
    public void emptyFieldSendsNothing() {
        Dialog dialog = loginDialog();
        type(dialog, R.id.login_user, "13900000013");
        click(dialog, R.id.login_submit);
        // The empty-field toast is read without any idle, so validation happens synchronously on
        // click, and the dialog shown last is still the login dialog.
        assertEquals("信息不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
    }

    @Test
    public void registerWithIssuedCodeAndInviteCode() {
        CallServer.Account inviter = server.addAccount("13955501414", "secret1");
        click(loginDialog(), R.id.login_register);
        Activity reg = Robolectric.buildActivity(RegisterActivity.class, started(RegisterActivity.class)).setup().get();
        type(reg, R.id.reg_num, "13900000014");
        click(reg, R.id.reg_get);
        // The server issues a code, which is read back and typed as a user would type it.
        assertTrue(TestServer.idleUntil(() -> server.smsCode("13900000014") != null, 30000));
        type(reg, R.id.reg_check, server.smsCode("13900000014"));
        type(reg, R.id.reg_discount, "55501414"); // the invitation's code: the inviter's last 8 digits
        click(reg, R.id.reg_next);
        Activity fin = Robolectric.buildActivity(RegisterFinishActivity.class, started(RegisterFinishActivity.class))
                .setup().get();
        type(fin, R.id.reg_pwd, "newpass1");
        type(fin, R.id.reg_pwd_twice, "newpass1");
        click(fin, R.id.reg_finish);
        Intent home = started(HomeActivity.class);
        // isFromRegister and hasRecommend mark a new account that used an invitation code. The
        // server then holds the chosen password and credits the inviter with one invite and one
        // draw.
        assertTrue(home.getBooleanExtra("isFromRegister", false));
        assertTrue(home.getBooleanExtra("hasRecommend", false));
        assertEquals("newpass1", server.account("13900000014").password);
        assertEquals(1, inviter.invites);
        assertEquals(1, inviter.draws.size());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // A fresh home after registration shows a dialog containing iv_hide at once, and the news
        // list still loads behind it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.iv_hide));
        ListView news = ((PullToRefreshListView) activity.findViewById(R.id.home_news_listview)).getRefreshableView();
        assertTrue(TestServer.idleUntil(() -> ((HeaderViewListAdapter) news.getAdapter()).getWrappedAdapter().getCount() > 0, 30000));
    }

    @Test
    public void resetPasswordThenLogIn() {
        server.addAccount("13900000015", "oldpass1");
        Dialog dialog = loginDialog();
        click(dialog, R.id.login_find);
        Activity find = Robolectric.buildActivity(FindPasswordActivity.class, started(FindPasswordActivity.class))
                .setup().get();
        type(find, R.id.find_pwd_num, "13900000015");
        click(find, R.id.find_pwd_get);
        assertTrue(TestServer.idleUntil(() -> server.smsCode("13900000015") != null, 30000));
        type(find, R.id.find_pwd_check, server.smsCode("13900000015"));
        type(find, R.id.find_pwd_first_pwd, "newpass2");
        type(find, R.id.find_pwd_twice, "newpass2");
        click(find, R.id.find_password_submit);
        // The reset screen finishes on success; then the login dialog, still on the welcome
        // screen, must accept the new password.
        assertTrue(TestServer.idleUntil(find::isFinishing, 30000));
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        logIn(dialog, "13900000015", "newpass2");
    }

    @Test
    public void storedAccountLogsInSilently() {
        server.addAccount("13900000016", "secret1");
        app.setmMobile("13900000016");
        app.setmPassword("secret1");
        Activity welcome = AppStart.launch();
        // With stored credentials, the welcome screen starts home with isAuto set and finishes
        // itself.
        Intent home = started(HomeActivity.class);
        assertTrue(home.getBooleanExtra("isAuto", false));
        assertTrue(welcome.isFinishing());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // Login completes in the background after home opens, so the test waits for the flag.
        assertTrue(TestServer.idleUntil(app::isLogin, 30000));
        assertEquals(server.account("13900000016").account, com.dalneLix.Const.account);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wrongStoredPasswordEndsAtLoginScreen() {
        server.addAccount("13900000017", "secret1");
        app.setmMobile("13900000017");
        app.setmPassword("changed1");
        AppStart.launch();
        // Even a wrong stored password reaches home first; the failing background login then
        // starts LoginNewActivity and finishes home.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, started(HomeActivity.class)).setup().get();
        started(LoginNewActivity.class);
        assertTrue(activity.isFinishing());
        assertFalse(app.isLogin());
    }

    @Test
    public void oldLoginScreenLogsIn() {
        server.addAccount("13900000018", "secret1");
        // LoginActivity is built directly, without the launcher. A successful login there must
        // also start home with fromLogin, show a success toast and store the number in the
        // application.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_user, "13900000018");
        type(login, R.id.login_pwd, "secret1");
        click(login, R.id.login_submit);
        assertTrue(started(HomeActivity.class).getBooleanExtra("fromLogin", false));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000018", app.getmMobile());
    }
}
