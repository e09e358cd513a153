package com.lzy.minicallweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalneLix.bean.CommonResult;
import com.dalneLix.http.OnDataArrivedListener;
import com.dalneLix.http.impl.HttpRequestImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.CallServer;

/** The app's own login request reaches the server replacement and gets its answer back. */
@RunWith(RobolectricTestRunner.class)
public class ServerSmokeTest {

    @Test
    public void signInReachesServer() {
        CallServer server = TestServer.pointAppAtServer(RuntimeEnvironment.getApplication());
        String account = server.addAccount("13900000001", "secret").account;
        List<CommonResult> replies = new ArrayList<>();
        OnDataArrivedListener<CommonResult> listener = new OnDataArrivedListener<CommonResult>() {
            public void onDataArrived(CommonResult data) {
                replies.add(data);
            }

            public void onFailure(Throwable error, String content) {
                throw new AssertionError(content, error);
            }
        };
        HttpRequestImpl.signIn("13900000001", "wrong", listener);
        assertTrue(TestServer.idleUntil(() -> replies.size() == 1, 10000));
        HttpRequestImpl.signIn("13900000001", "secret", listener);
        assertTrue(TestServer.idleUntil(() -> replies.size() == 2, 10000));
        assertEquals(0, replies.get(0).getRetCode());
        assertEquals(1, replies.get(1).getRetCode());
        assertEquals(account, replies.get(1).getAccount());
    }
}
