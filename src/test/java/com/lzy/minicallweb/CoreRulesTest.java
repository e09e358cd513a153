package com.lzy.minicallweb;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.dalneLix.http.HttpClient;
import com.lzy.minicallweb.control.JSControlImpl;
import com.lzy.minicallweb.ui.RegisterActivity;
import com.lzy.minicallweb.ui.RegisterFinishActivity;
import com.lzy.minicallweb.utility.CrashHandler;
import com.lzy.minicallweb.utility.Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import server.CallServer;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    private final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
    private final CallServer server = TestServer.pointAppAtServer(app);

    @Test
    public void badNumberAndPasswordAreRefusedBeforeAnyRequest() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) reg.findViewById(R.id.reg_num)).setText("12345678901");
        reg.findViewById(R.id.reg_get).performClick();
        TestServer.idleFor(0);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        Intent i = new Intent().putExtra("number", "13900000401").putExtra("code", "1234");
        RegisterFinishActivity fin = Robolectric.buildActivity(RegisterFinishActivity.class, i).setup().get();
        for (String pwd : new String[] {"abc12", "abc 123"}) {
            ShadowToast.reset();
            ((EditText) fin.findViewById(R.id.reg_pwd)).setText(pwd);
            ((EditText) fin.findViewById(R.id.reg_pwd_twice)).setText(pwd);
            fin.findViewById(R.id.reg_finish).performClick();
            TestServer.idleFor(0);
            assertEquals("密码不符合规范", ShadowToast.getTextOfLatestToast());
        }
        TestServer.idleFor(300);
        assertNull(server.smsCode("12345678901"));
        assertNull(server.account("13900000401"));
    }

    @Test
    public void oldApiRepliesAreSplitIntoLoginAndBalance() {
        CallServer.Account a = server.addAccount("13900000402", "pass123");
        a.balance = 42;
        List<String> got = new ArrayList<String>();
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message m) {
                got.add(m.what + ":" + m.getData().getString("msg"));
            }
        };
        JSControlImpl.login(h, app, "13900000402", "wrong1");
        assertTrue(TestServer.idleUntil(() -> got.contains("1002:手机号码或密码错误"), 5000));
        JSControlImpl.login(h, app, "13900000402", "pass123");
        assertTrue(TestServer.idleUntil(() -> got.contains("9001:登录成功"), 5000));
        assertEquals(a.account, com.dalneLix.Const.account);
        JSControlImpl.getBalance(h, app);
        assertTrue(TestServer.idleUntil(() -> got.contains("9005:查询成功"), 5000));
        assertEquals("42", app.getmBalance());
        assertEquals(a.validTime, app.getmBalanceTerm());
    }

    @Test
    public void sameHostIsProbedOnceAndReachableTransitIsChosen() throws Exception {
        String base = server.base();
        com.dalneLix.Const.iTransitAddress = "http://127.0.0.1:8787/appapi|" + base + "/old|" + base + "/appapi";
        int before = server.logs().size();
        HttpClient.initBestUri(app);
        assertEquals(base + "/appapi", com.dalneLix.Const.mBestURL);
        assertTrue(TestServer.idleUntil(() -> server.logs().size() > before, 5000));
        String log = new String(server.logs().get(before), "ISO-8859-1");
        assertEquals(1, log.split("\\|127\\.0\\.0\\.1:8787\\|", -1).length - 1);
    }

    @Test
    public void switchesSurviveNewApplication() {
        app.setLogin(true);
        JSControlImpl.setSharePreferences(11, "y", app);
        JSControlImpl.setSharePreferences(21, "n", app);
        JSControlImpl.setSharePreferences(22, "y", app);
        BaseApplication fresh = new BaseApplication();
        ReflectionHelpers.callInstanceMethod(Application.class, fresh, "attach",
                ClassParameter.from(Context.class, app.getBaseContext()));
        assertFalse(fresh.isLogin());
        assertEquals("[{\"which\":\"1\",\"status\":\"y\"},{\"which\":\"2\",\"status\":\"n\"},"
                + "{\"which\":\"3\",\"status\":\"n\"},{\"which\":\"4\",\"status\":\"n\"}]",
                Utils.getJsonSharedPreferences(1, fresh));
        assertEquals("[{\"which\":\"1\",\"status\":\"n\"},{\"which\":\"2\",\"status\":\"y\"},"
                + "{\"which\":\"3\",\"status\":\"n\"}]", Utils.getJsonSharedPreferences(2, fresh));
    }

    @Test
    public void crashReportIsUploadedAtNextStart() throws Exception {
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        try {
            CrashHandler.getInstance().init(app);
            Thread t = new Thread(() -> {
                throw new IllegalStateException("boom-p4");
            });
            t.start();
            t.join();
            File log = new File(app.getFilesDir(), "log.txt");
            assertTrue(new String(Files.readAllBytes(log.toPath()), "ISO-8859-1").contains("boom-p4"));
            int before = server.logs().size();
            CrashHandler.getInstance().sendPreviousReportsToServer();
            assertTrue(TestServer.idleUntil(() -> !log.exists(), 5000));
            assertTrue(new String(server.logs().get(before), "ISO-8859-1").contains("boom-p4"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }
}
