/*
 * Exercises the WebView-based screens through their JavaScript interface: settings, password
 * change, news, the main web screen, guide and password recovery. Each test points the app at the
 * shared server first. It then calls interface methods directly, as page script would, and checks
 * the loaded URLs, toasts, dialogs, started intents and server state. Shadow WebViews record loads
 * without rendering, so page callbacks such as onPageFinished are invoked by hand.
 */
package com.lzy.minicallweb;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalneLix.http.HttpClient;
import com.lzy.minicallweb.control.JavaScriptInterface;
import com.lzy.minicallweb.ui.GuideActivity;
import com.lzy.minicallweb.ui.LoginActivity;
import com.lzy.minicallweb.ui.MainActivity;
import com.lzy.minicallweb.ui.WebViewActivity;
import com.lzy.minicallweb.ui.WebViewActivityForNews;
import com.lzy.minicallweb.ui.WelcomeActivity;
import com.lzy.minicallweb.utility.Utils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.pjsip.pjsua.PjsuaAppCallback;

import server.CallServer;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    private BaseApplication app;
    private CallServer server;

    @Before
    public void setUp() {
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        // Redirects all endpoints and clears the cached login before every test, so tests that
        // change a URL start from the server's addresses again.
        server = TestServer.pointAppAtServer(app);
    }

    private static WebView web(Activity a) {
        return (WebView) a.findViewById(R.id.webview);
    }

    /**
     * Fetches the object registered under the name page script uses, so calls here follow the same
     * path as calls from the pages.
     */
    private static JavaScriptInterface js(Activity a) {
        return (JavaScriptInterface) shadowOf(web(a)).getJavascriptInterface("JavaScriptInterface");
    }

    @Test
    public void settingsSwitchesRoundTripAndSurviveNewApplication() {
        Activity a = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertEquals(Const.SETTING, shadowOf(web(a)).getLastLoadedUrl());
        app.setLogin(true);
        // The first digit of the key picks the settings group and the second digit the item. So 11
        // sets group 1, item 1 to "y", and 22 sets group 2, item 2 to "y", as the JSON expected
        // below shows.
        js(a).setSharedPreferences(11, "y");
        js(a).setSharedPreferences(21, "n");
        js(a).setSharedPreferences(22, "y");
        BaseApplication fresh = new BaseApplication();
        // A new BaseApplication attached to the same base context must read the settings back from
        // storage, while its login state starts false.
        ReflectionHelpers.callInstanceMethod(Application.class, fresh, "attach",
                ClassParameter.from(Context.class, app.getBaseContext()));
        assertFalse(fresh.isLogin());
        // Group 1 reports four items and group 2 three; any item never set reads as "n".
        assertEquals("[{\"which\":\"1\",\"status\":\"y\"},{\"which\":\"2\",\"status\":\"n\"},"
                + "{\"which\":\"3\",\"status\":\"n\"},{\"which\":\"4\",\"status\":\"n\"}]",
                Utils.getJsonSharedPreferences(1, fresh));
        assertEquals("[{\"which\":\"1\",\"status\":\"n\"},{\"which\":\"2\",\"status\":\"y\"},"
                + "{\"which\":\"3\",\"status\":\"n\"}]", js(a).getSharedPreferences(2));
    }

    @Test
    public void passwordChangeReachesServerAndReturnsToSettings() throws Exception {
        server.addAccount("13911110001", "abc123");
        Activity a = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        js(a).login("13911110001", "abc123");
        assertTrue(TestServer.idleUntil(app::isLogin, 30000));
        // The assets must really link settings to the password page and call submitChangePwd,
        // because the history pushed below copies that navigation.
        assertTrue(new String(a.getAssets().open("setting.html").readAllBytes(), UTF_8).contains("href=\"change_pwd.html\""));
        assertTrue(new String(a.getAssets().open("change_pwd.html").readAllBytes(), UTF_8).contains("submitChangePwd("));
        // With settings before the password page in history, a successful change can go back to
        // the settings URL.
        shadowOf(web(a)).pushEntryToHistory(Const.SETTING); // the WebView's history after following that link
        shadowOf(web(a)).pushEntryToHistory("file:///android_asset/change_pwd.html");
        js(a).submitChangePwd("abc123", "new456", "new457");
        assertTrue(TestServer.idleUntil(() -> "确认密码与新密码不相符".equals(ShadowToast.getTextOfLatestToast()), 30000));
        String api = HttpClient.BASE_URL;
        // A mismatched confirmation is rejected before any request is sent; this request is then
        // sent to a closed port to test the failure path.
        HttpClient.BASE_URL = "http://127.0.0.1:8787/api.php"; // closed: the request fails to connect
        js(a).submitChangePwd("abc123", "new456", "new456");
        assertTrue(TestServer.idleUntil(() -> "服务器连接失败".equals(ShadowToast.getTextOfLatestToast()), 30000));
        // After a connection failure, the progress dialog must be dismissed, not left open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        HttpClient.BASE_URL = api;
        js(a).submitChangePwd("abc123", "new456", "new456");
        assertTrue(TestServer.idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 30000));
        assertEquals("new456", app.getmPassword());
        // Success must store the new password in the app and return the WebView to the settings
        // page.
        assertEquals(Const.SETTING, web(a).getUrl());
        app.setLogin(false);
        // Logging in again with the new password proves that the server itself now holds it.
        js(a).login("13911110001", "new456");
        assertTrue(TestServer.idleUntil(app::isLogin, 30000));
    }

    @Test
    public void newsArticleShowsServerContent() {
        server.addAccount("13911110002", "abc123");
        com.dalneLix.Const.mobile = "13911110002";
        app.setLogin(true);
        // The news screen must have the mobile number and login state, or it has no account to
        // request the article for.
        Activity a = Robolectric.buildActivity(WebViewActivityForNews.class,
                new Intent().putExtra("newsId", "2")).setup().get();
        // The article arrives by loadDataWithBaseURL, so the test waits until that data contains
        // the server's text for news id 2.
        assertTrue(TestServer.idleUntil(() -> shadowOf(web(a)).getLastLoadDataWithBaseURL() != null
                && shadowOf(web(a)).getLastLoadDataWithBaseURL().data.contains("第2条公告的内容"), 30000));
        // The client must claim outside links (return true) and open them in another activity with
        // ACTION_VIEW.
        assertTrue(shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), "http://www.promo.example/"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void mainScreenOldApiLoginBalanceCall() {
        CallServer.Account acc = server.addAccount("13911110003", "abc123");
        acc.balance = 88;
        String sipApi = HttpClient.ZHIBO_URL;
        // The SIP account request now gets a page that is not an account, so login succeeds while
        // fetching the SIP account fails.
        HttpClient.ZHIBO_URL = server.base() + "/findpwd.html"; // a reply that is no SIP account
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Activity a = main.get();
        assertEquals(Const.WELCOME, shadowOf(web(a)).getLastLoadedUrl());
        // The main screen must start on the welcome page with universal file-URL access turned
        // off.
        assertFalse(web(a).getSettings().getAllowUniversalAccessFromFileURLs());
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web(a), "mListenerInfo"), "mOnKeyListener");
        // The WebView's key listener must not consume volume keys, so the system still handles
        // them.
        assertFalse(keys.onKey(web(a), KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        js(a).login("13911110003", "wrong1");
        assertTrue(TestServer.idleUntil(() -> "手机号码或密码错误".equals(ShadowToast.getTextOfLatestToast()), 30000));
        js(a).login("13911110003", "abc123");
        // A correct login must call loginSuccess with the main page URL and set the cached account
        // number.
        assertTrue(TestServer.idleUntil(() -> ("javascript:loginSuccess('" + Const.MAIN + "')")
                .equals(shadowOf(web(a)).getLastLoadedUrl()), 30000));
        assertEquals(acc.account, com.dalneLix.Const.account);
        assertTrue(TestServer.idleUntil(() -> "直拨获取账号失败".equals(ShadowToast.getTextOfLatestToast()), 30000));
        HttpClient.ZHIBO_URL = sipApi;
        // With the SIP address restored, this second login can fetch the SIP account before the
        // balance request.
        js(a).login("13911110003", "abc123"); // this login gets its SIP account
        js(a).balance();
        // The balance dialog message must join the server's balance and validity time on two
        // lines.
        assertTrue(TestServer.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ("余额：88\n有效期："
                + acc.validTime).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 30000));
        // A callback call from the web screen must load the waiting page with the number as a
        // query parameter, and the server must record the call.
        js(a).vivocall("13912345678", "");
        assertTrue(TestServer.idleUntil(() -> (Const.CALL_BACK_WAITING + "?number=13912345678")
                .equals(shadowOf(web(a)).getLastLoadedUrl()), 30000));
        assertTrue(server.calls().contains("13912345678"));
        js(a).getInfo("1", "关于我们");
        assertTrue(TestServer.idleUntil(() -> Const.ABOUT.equals(shadowOf(web(a)).getLastLoadedUrl()), 30000));
        // onPageFinished for the about page must inject init() with the title passed to getInfo
        // and the server's text.
        shadowOf(web(a)).getWebViewClient().onPageFinished(web(a), Const.ABOUT);
        assertEquals("javascript:init(\"关于我们\",\"关于我们：回拨电话服务。\")", shadowOf(web(a)).getLastLoadedUrl());
        assertTrue(shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), "http://www.promo.example/"));
        assertEquals("http://www.promo.example/", shadowOf(a).getNextStartedActivity().getDataString());
        js(a).logout(); // member.html's 退出登录
        assertTrue(TestServer.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing(), 30000));
        // Confirming logout must clear login and mobile, start WelcomeActivity and finish this
        // screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleFor(100);
        assertFalse(app.isLogin());
        assertEquals("", app.getmMobile());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // Waits until the static SIP callback exists, because destroy and the late callback below
        // both need it.
        assertTrue(TestServer.idleUntil(() -> ReflectionHelpers.getStaticField(MainActivity.class, "callback") != null, 30000));
        PjsuaAppCallback sip = ReflectionHelpers.getStaticField(MainActivity.class, "callback");
        main.destroy();
        assertEquals(PhoneStateListener.LISTEN_NONE,
                shadowOf((TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE)).getEventFlags());
        ((WeakReference<?>) ReflectionHelpers.getField(sip, "ui_handler")).clear(); // as the collector does
        // With the weak handler reference cleared, a late registration-state callback must return
        // without throwing.
        sip.onregstate(408, 408);
    }

    @Test
    public void getHttpParamsHandsBackParams() throws Exception {
        app.setmMobile("13911110004");
        Activity a = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        // The JSON must carry the stored mobile number and the current API URL, so pages can make
        // their own requests.
        JSONObject p = new JSONObject(js(a).getHttpParams());
        assertEquals("13911110004", p.getString("Mobile"));
        assertEquals(HttpClient.BASE_URL, p.getString("Apiurl"));
    }

    @Test
    public void guidePagesSwipe() {
        Activity a = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewGroup layout = a.findViewById(R.id.guide_layout);
        // The dot container is the layout's last child, with one dot per page in page order.
        ViewGroup dots = (ViewGroup) layout.getChildAt(layout.getChildCount() - 1);
        assertEquals(R.drawable.circle_indicator_stroke, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        ((ViewPager) a.findViewById(R.id.guide_pager)).setCurrentItem(1);
        // Moving to page 1 swaps the drawables: the current page's dot shows the stroke drawable
        // and the others the solid one.
        assertEquals(R.drawable.circle_indicator_solid, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.circle_indicator_stroke, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
    }

    @Test
    public void findPasswordLinkOpensServerPage() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_find).performClick();
        // The find-password link must open the web screen on the server's recovery page, built
        // from the FIND_PWD value set in setUp.
        Activity a = Robolectric.buildActivity(WebViewActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals(server.base() + "/findpwd.html", shadowOf(web(a)).getLastLoadedUrl());
        assertTrue(shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), "http://www.promo.example/"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
        Activity promo = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", "http://www.promo.example/")).setup().get();
        // A web screen started with an outside URL must not load it in its WebView but hand it to
        // another activity with that URL as data.
        assertNull(shadowOf(web(promo)).getLastLoadedUrl());
        assertEquals("http://www.promo.example/", shadowOf(promo).getNextStartedActivity().getDataString());
    }
}
