/*
 * Checks rules the app keeps around the network: input validation that must stop requests, the
 * choice among transit addresses, crash reports that reach the server at the next start, and
 * reading of indented server XML. JUnit creates a fresh instance for each test, so the field
 * initialisers point the app at the test server before every test.
 */
package com.lzy.minicallweb;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;

import com.dalneLix.http.HttpClient;
import com.lzy.minicallweb.ui.RegisterActivity;
import com.lzy.minicallweb.ui.RegisterFinishActivity;
import com.lzy.minicallweb.utility.AnalysisXML;
import com.lzy.minicallweb.utility.CrashHandler;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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
        // The password screen is opened directly with the extras the code step would pass, and a
        // password containing a space must be refused.
        Intent i = new Intent().putExtra("number", "13900000401").putExtra("code", "1234");
        RegisterFinishActivity fin = Robolectric.buildActivity(RegisterFinishActivity.class, i).setup().get();
        ((EditText) fin.findViewById(R.id.reg_pwd)).setText("abc 123");
        ((EditText) fin.findViewById(R.id.reg_pwd_twice)).setText("abc 123");
        fin.findViewById(R.id.reg_finish).performClick();
        TestServer.idleFor(0);
        assertEquals("密码不符合规范", ShadowToast.getTextOfLatestToast());
        // The 300 ms pause lets any request that was sent anyway reach the server before the
        // assertions that none arrived.
        TestServer.idleFor(300);
        assertNull(server.smsCode("12345678901"));
        assertNull(server.account("13900000401"));
    }

    @Test
    public void sameHostIsProbedOnceAndReachableTransitIsChosen() throws Exception {
        String base = server.base();
        // There are three pipe-separated candidates: a fixed local address, then two paths on the
        // test server's own host. The last one, /appapi, is the expected best.
        com.dalneLix.Const.iTransitAddress = "http://127.0.0.1:8787/appapi|" + base + "/old|" + base + "/appapi";
        int before = server.logs().size();
        HttpClient.initBestUri(app);
        // Asserting right after the call requires initBestUri to have set mBestURL before it
        // returns.
        assertEquals(base + "/appapi", com.dalneLix.Const.mBestURL);
        // The test waits for a new server log entry and examines the first one recorded after the
        // call.
        assertTrue(TestServer.idleUntil(() -> server.logs().size() > before, 30000));
        String log = new String(server.logs().get(before), "ISO-8859-1");
        assertEquals(1, log.split("\\|127\\.0\\.0\\.1:8787\\|", -1).length - 1);
    }

    @Test
    public void crashReportIsUploadedAtNextStart() throws Exception {
        // init replaces the process-wide default handler, and restoring it in finally keeps that
        // change out of later tests.
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        try {
            CrashHandler.getInstance().init(app);
            Thread t = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            t.start();
            // join returns only after the dying thread has run the uncaught handler, so the report
            // file is written by the time it is read.
            t.join();
            File log = new File(app.getFilesDir(), "log.txt");
            // ISO-8859-1 maps every byte to one character, so decoding never fails whatever bytes
            // the file holds.
            assertTrue(new String(Files.readAllBytes(log.toPath()), "ISO-8859-1").contains("boom"));
            int before = server.logs().size();
            CrashHandler.getInstance().sendPreviousReportsToServer();
            // Deletion of the file marks a successful upload, and the server log entry at index
            // before carries its content.
            assertTrue(TestServer.idleUntil(() -> !log.exists(), 30000));
            assertTrue(new String(server.logs().get(before), "ISO-8859-1").contains("boom"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }

    @Test
    public void indentedResponseXmlIsRead() {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response>\n  <ret>\n    <code>0</code>\n"
                + "    <url1>a@b@c@d</url1>\n    <url2></url2>\n    <url3>e@f</url3>\n  </ret>\n</response>\n";
        AnalysisXML parser = new AnalysisXML();
        assertEquals("0", parser.paramXml(xml, "code"));
        assertEquals(Arrays.asList("a@b@c@d", "e@f"), parser.paramUrlXml(xml));
        // The expectation keeps the second and fourth '@'-separated fields of url1 and the second
        // field of url3. The empty url2 appears in neither list.
        assertEquals(Arrays.asList("b@d", "f"), parser.paramDialBoardXml(xml, 1));
    }
}
