/*
 * Drives HomeActivity under Robolectric against a local CallServer that
 * TestServer.pointAppAtServer connects the app to. Before each test, an account with known figures
 * is added on that server and the credentials are stored in the application. WelcomeActivity then
 * runs until it starts HomeActivity with isAuto set, and HomeActivity counts as ready once the
 * remaining time shows the server's 120 minutes. Tests click views, work the dialogs found through
 * ShadowDialog and ShadowAlertDialog, and wait with idleUntil, because the app's server replies
 * arrive some time after the click. Changing fields of acc alters what the server returns next,
 * and reading them shows what the server stored.
 */
package com.lzy.minicallweb.ui;

import static com.lzy.minicallweb.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalneLix.update.DownLoadAPK;
import com.lzy.minicallweb.BaseApplication;
import com.lzy.minicallweb.R;
import com.lzy.minicallweb.TestServer;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.CallServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFrameTest {

    /**
     * Serves as the login and also as the nickname the menu and account page are expected to show.
     */
    private static final String MOBILE = "13800000077";
    private BaseApplication app;
    private CallServer server;
    /**
     * Server-side record of the test account, shared with the running server: tests write its
     * fields to change later replies and read them to check stored results, such as flow after a
     * claim.
     */
    private CallServer.Account acc;
    /**
     * Kept so the back-key test can unregister this activity's finishReceiver as well.
     */
    private WelcomeActivity welcome;
    private HomeActivity home;

    @Before
    public void logInAndStartHome() {
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        server = TestServer.pointAppAtServer(app);
        acc = server.addAccount(MOBILE, "pw");
        // These figures feed the menu checks: 120 gives "120分钟", 30 gives "30MB", 150 gives
        // "150分钟" and 3 gives "3位", with the third invite view selected and the fourth not.
        acc.minutes = 120;
        acc.flow = 30;
        acc.todayTime = 150;
        acc.invites = 3;
        // Stored credentials send WelcomeActivity down its automatic login, which the isAuto check
        // below confirms.
        app.setmMobile(MOBILE);
        app.setmPassword("pw");
        // Both are static and outlive a single test in the same JVM; clearing serviceTel means the
        // settings test can only pass if this run's HomeActivity fetched it again.
        BaseActivity.isInitZHIBOSDK = false;
        com.dalneLix.Const.serviceTel = null;
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(idleUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null, 3000));
        // Unlike peek, this removes the intent from the queue, and it is reused to start
        // HomeActivity as the system would.
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("isAuto", false));
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // The remaining time only changes from its layout default after the account reply has been
        // applied, so this serves as the readiness gate for every test.
        assertTrue(idleUntil(() -> text(R.id.tv_remaining_time).equals("120分钟"), 30000));
    }

    @After
    public void unpublish() throws Exception {
        // Puts the published update back to 0 so a later test's update check is not offered the
        // version the download test published.
        server.publishUpdate(0);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * The 50 ms idle lets work posted by the click run, but it does not wait for server replies;
     * callers that need a reply wait with idleUntil or toast.
     */
    private void click(int id) {
        home.findViewById(id).performClick();
        TestServer.idleFor(50);
    }

    /**
     * Only the latest toast is compared, so a newer toast hides an older one, and the wait fails
     * after 30000 ms.
     */
    private boolean toast(String s) {
        return idleUntil(() -> s.equals(ShadowToast.getTextOfLatestToast()), 30000);
    }

    @Test
    public void menuShowsServerFiguresAndRefreshesWhenOpened() {
        assertEquals("30MB", text(R.id.tv_receive_flow));
        assertEquals("150分钟", text(R.id.tv_today_time));
        assertEquals("3位", text(R.id.tv_invite_num));
        assertEquals(100, home.mPgBarTodayTime.getProgress());
        assertTrue(home.mLayoutInviteContainer.getChildAt(2).isSelected());
        assertFalse(home.mLayoutInviteContainer.getChildAt(3).isSelected());
        // Changing the server value and then opening the menu shows it is refetched on open: the
        // text must move from 120 to 200 minutes.
        acc.minutes = 200;
        home.sendBroadcast(new Intent("open_menu"));
        assertTrue(idleUntil(() -> text(R.id.tv_remaining_time).equals("200分钟"), 30000));
        assertTrue(home.mMenu.isOpen);
        assertEquals(MOBILE, text(R.id.tv_nick_name));
    }

    @Test
    public void menuEntriesOpenTheirScreens() {
        // Each click queues one started intent, and getNextStartedActivity removes it, so the next
        // read always sees the intent of the most recent click.
        click(R.id.menu_site);
        Intent site = shadowOf(home).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), site.getComponent().getClassName());
        assertEquals("http://www.official-site.example/", site.getStringExtra("url"));
        click(R.id.menu_help);
        // Help and About are actually built, so the shown text and the back button are exercised
        // rather than only the intent.
        InfoActivity help = Robolectric.buildActivity(InfoActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        assertEquals(help.getString(R.string.help_text), help.mContent.getText().toString());
        click(R.id.menu_about);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        about.findViewById(R.id.about_back).performClick();
        assertTrue(about.isFinishing());
        click(R.id.menu_profile);
        assertEquals(ProfileActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(R.id.menu_setting);
        WebViewActivity setting = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(com.lzy.minicallweb.Const.SETTING, shadowOf(setting.mWebView).getLastLoadedUrl());
    }

    @Test
    public void updateCheckWithoutUpdateOrAnswerSaysLatest() {
        // With the update address left at its default, the check must end in the up-to-date tip.
        click(R.id.menu_update);
        assertTrue(toast(home.getString(R.string.app_update_tip1)));
        // Without this reset, the toast from the first check already matches, and the second wait
        // would pass at once.
        ShadowToast.reset();
        // This static address is pointed where no answer is expected, and the same tip must still
        // appear.
        com.dalneLix.Const.iServiceUrlUpdate = "http://127.0.0.1:8787/";
        click(R.id.menu_update);
        assertTrue(toast(home.getString(R.string.app_update_tip1)));
        // The most recent dialog must be closed; if no dialog was ever shown, getLatestDialog
        // returns null and the test throws.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void updateCheckDownloadsAndInstalls() throws Exception {
        // A version one above the app's own makes the server offer an update.
        server.publishUpdate(com.dalneLix.Const.iVersionCode + 1);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(R.id.menu_update);
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && home.getString(
                R.string.soft_update_msg).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 30000));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting the offer replaces it with a dialog holding progressBar1, which is checked
        // before the download ends.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleFor(50);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.progressBar1) != null);
        assertTrue(idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 30000));
        // The download must end in a package-installer view intent whose file exists and is not
        // empty.
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void failedApkDownloadIsNotInstalled() {
        // Every pair of storage state and failing source is tried: mounted and removed storage,
        // crossed with a file the test server lacks and an address expected to give no answer.
        for (String state : new String[] {Environment.MEDIA_MOUNTED, Environment.MEDIA_REMOVED}) {
            ShadowEnvironment.setExternalStorageState(state);
            for (String url : new String[] {server.base() + "/files/none.apk", "http://127.0.0.1:8787/a.apk"}) {
                DownLoadAPK task = new DownLoadAPK(home, url, home, home, 2);
                task.execute();
                // The check runs only after the task has fully finished, so a late install intent
                // cannot slip past it; setup leaves no started intent on home, so null means
                // nothing was launched.
                assertTrue(idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED, 30000));
                assertNull(shadowOf(home).peekNextStartedActivity());
            }
        }
    }

    @Test
    public void settingsAskedOnCreationAreStored() {
        // serviceTel was cleared in setup, so this value can only come from HomeActivity's own
        // request at creation.
        assertTrue(idleUntil(() -> "4000000000".equals(com.dalneLix.Const.serviceTel), 30000));
        assertEquals("1", com.dalneLix.Const.g_Uploadlog);
        // The stored transit address must be the test server's base plus /appapi, read from the
        // userinfo preferences.
        assertEquals(server.base() + "/appapi", app.getSharedPreferences("userinfo", 0).getString("transitaddress", ""));
    }

    @Test
    public void tabsSwitchFragments() {
        // isShown is true only if the view and all its ancestors are visible, so these checks
        // prove the previous tab's content is hidden, not merely covered.
        assertTrue(home.findViewById(R.id.latest_sd_text).isShown());
        click(R.id.btn_home);
        assertTrue(home.findViewById(R.id.home_news_listview).isShown());
        assertFalse(home.findViewById(R.id.latest_sd_text).isShown());
        click(R.id.btn_person);
        assertTrue(home.findViewById(R.id.profile_num).isShown());
        assertFalse(home.findViewById(R.id.home_news_listview).isShown());
        assertTrue(home.findViewById(R.id.tv_person).isSelected());
    }

    @Test
    public void accountPageShowsPersonalFigures() {
        click(R.id.btn_person);
        // The account page loads its figures on its own, so the first value is awaited before the
        // others are read at once.
        assertTrue(idleUntil(() -> "120分钟".equals(text(R.id.profile_timeleft)), 30000));
        assertEquals("30MB", text(R.id.profile_dataget));
        assertEquals(acc.validTime, text(R.id.tv_valid_time));
        assertEquals(MOBILE, text(R.id.profile_num));
    }

    @Test
    public void voiceCardRechargeUnpaidThenValid() {
        home.mMenu.toggle();
        click(R.id.btn_remaining_time);
        // The root view of the submit button spans the whole dialog, so the card and password
        // fields are found from it.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_voice_submit).getRootView();
        ((TextView) dialog.findViewById(R.id.dialog_voice_card)).setText("9001");
        ((TextView) dialog.findViewById(R.id.dialog_voice_pwd)).setText("1234");
        // The first submit must fail because the server does not know this card yet.
        dialog.findViewById(R.id.dialog_voice_submit).performClick();
        assertTrue(toast("充值卡无效或未付款"));
        // The card now carries 50 minutes, and resubmitting the same dialog must succeed: 120 plus
        // 50 gives 170.
        server.validCard("9001", "1234", 50);
        dialog.findViewById(R.id.dialog_voice_submit).performClick();
        assertTrue(toast("充值成功"));
        assertTrue(idleUntil(() -> "170分钟".equals(text(R.id.profile_timeleft)), 30000));
    }

    @Test
    public void claimingDataChangesFigures() {
        // A pending draw of 50 on the server: claiming it should take flow from 30 to 80, both on
        // screen and in acc.
        acc.draws.put("d1", 50);
        home.mMenu.toggle();
        click(R.id.btn_receive_flow);
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_data_submit) != null, 30000));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_data_submit).performClick();
        assertTrue(toast("领取成功"));
        assertTrue(idleUntil(() -> "80MB".equals(text(R.id.profile_dataget)), 30000));
        assertEquals(80, acc.flow);
    }

    @Test
    public void onlineChargeEndsUnpaid() {
        click(R.id.btn_person);
        click(R.id.profile_charge_online);
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_online_submit) != null, 30000));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_online_submit).performClick();
        assertTrue(idleUntil(() -> shadowOf(home).peekNextStartedActivityForResult() != null, 30000));
        // The pay request goes out with startActivityForResult; PayActivity is built from it, and
        // its result code and data are handed back to home as if the pay screen had closed.
        Intent pay = shadowOf(home).getNextStartedActivityForResult().intent;
        PayActivity payScreen = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        shadowOf(home).receiveResult(pay, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
        assertTrue(toast("用户取消了支付"));
        // A payment that did not complete must leave the server's minutes at 120.
        assertEquals(120, acc.minutes);
    }

    @Test
    public void logoutReturnsToWelcomeWithNoStoredAccount() {
        click(R.id.btn_person);
        click(R.id.profile_quite);
        // The quit button asks for confirmation, and only the positive button logs out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleFor(50);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The stored credentials become empty strings rather than null, and the login flag is
        // cleared.
        assertEquals("", app.getmMobile());
        assertEquals("", app.getmPassword());
        assertFalse(app.isLogin());
        assertTrue(home.isFinishing());
    }

    @Test
    public void backKeyTwiceSendsFinish() {
        // The first back press only warns with "再按一次退出"; the second press is the one that sends
        // the broadcast.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // Both receivers are removed first, so the finish broadcast is only recorded and closes
        // neither activity during the test.
        home.unregisterReceiver(home.finishReceiver);
        welcome.unregisterReceiver(welcome.finishReceiver);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "finish".equals(i.getAction())));
    }
}
