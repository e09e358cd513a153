/*
 * With no stored account, launching the app must land on WelcomeActivity, which after 1.5 s of
 * idle time shows the login dialog as a LoginFragment tagged "dialog".
 */
package com.lzy.minicallweb;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.lzy.minicallweb.ui.WelcomeActivity;
import com.lzy.minicallweb.ui.fragment.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsLoginDialogWithNoStoredAccount() {
        Activity activity = AppStart.launch();
        assertTrue(activity instanceof WelcomeActivity);
        TestServer.idleFor(1500);
        assertTrue(((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("dialog") instanceof LoginFragment);
    }
}
