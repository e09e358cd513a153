/*
 * Shares one test server across all tests in a sandbox and redirects the app's static and stored
 * endpoints to it. Tests call server() or pointAppAtServer() before building activities, because
 * the activities read those URLs when they start. idleUntil and idleFor advance the main looper in
 * small steps while also sleeping in real time, so server replies produced on other threads can
 * arrive between steps.
 */
package com.lzy.minicallweb;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dalneLix.http.HttpClient;
import com.lzy.minicallweb.ui.HomeActivity;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.CallServer;

/** Starts the server replacement once per JVM (sandbox), points the app at it and idles the main looper. */
public final class TestServer {

    /**
     * Holds the one server for the whole sandbox, so accounts and recorded calls build up across
     * tests.
     */
    private static CallServer server;

    public static synchronized CallServer server() {
        try {
            // Starts the server lazily on first use; the method is synchronized, so concurrent
            // first callers cannot start two servers.
            return server != null ? server : (server = CallServer.start(0));
        } catch (IOException e) {
            // Wraps the IOException so callers such as @Before methods need not declare it.
            throw new UncheckedIOException(e);
        }
    }

    /** Points every address the app calls at the server (port 8787 on 127.0.0.1 stays closed) and logs out. */
    public static CallServer pointAppAtServer(Context context) {
        String base = server().base();
        // commit() writes synchronously, so the stored transit address is in place before any
        // activity built next reads it.
        context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
                .putString("transitaddress", base + "/appapi").commit();
        HttpClient.BASE_URL = base + "/api.php";
        HttpClient.ZHIBO_URL = base + "/sipapi/sipapi.php";
        HttpClient.ABNORMAL_URL = base + "/abnormal.php";
        HomeActivity.SETTING_URL = base + "/phoneapi/extapi.php";
        com.lzy.minicallweb.Const.FIND_PWD = base + "/findpwd.html";
        com.dalneLix.Const.iServiceUrlUpdate = base + "/";
        com.dalneLix.Const.iTransitAddress = base + "/appapi";
        com.dalneLix.Const.TransitUrl = new String[] {base + "/appapi"};
        com.dalneLix.Const.mBestURL = "";
        com.dalneLix.Const.g_IsOpenVPN = false;
        // Clearing the cached mobile number, password and account means no test inherits a login
        // from an earlier one.
        com.dalneLix.Const.mobile = com.dalneLix.Const.password = com.dalneLix.Const.account = null;
        try { // ButterKnife's static click debounce: its re-enable was posted to the last test's (now cleared) looper
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** Runs the main looper (its clock kept with real time) until done holds or timeoutMs pass; returns done. */
    public static boolean idleUntil(BooleanSupplier done, long timeoutMs) {
        // Each pass idles 10 ms of looper time, checks done, and gives up only after the check at
        // t >= timeoutMs. For example, idleFor(50) runs passes at t = 0, 10, 20, 30, 40 and 50:
        // six idles (60 ms of looper time) and five real sleeps.
        for (long t = 0; ; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return true;
            }
            if (t >= timeoutMs) {
                return false;
            }
            try {
                // The real sleep gives the server and the app's network threads time to reply,
                // keeping the looper clock close to wall time.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Waits out the full period, because the condition never holds; the return value is therefore
     * always false and is dropped.
     */
    public static void idleFor(long ms) {
        idleUntil(() -> false, ms);
    }
}
