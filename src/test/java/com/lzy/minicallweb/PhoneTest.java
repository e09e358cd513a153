/*
 * Drives the dialer screen end to end against the shared test server. Every test starts from a
 * logged-in home screen and then acts through real clicks: keypad digits, the two call buttons,
 * list rows and dialogs. It checks the results in views, shadows of system services, the call-log
 * provider and the calls the server recorded. The helper methods hide how keys and rows are found
 * and how private fields are read. The main looper only runs when dial or TestServer idles it.
 */
package com.lzy.minicallweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.minicallweb.control.JavaScriptInterface;
import com.lzy.minicallweb.model.CallLogData;
import com.lzy.minicallweb.ui.BaseActivity;
import com.lzy.minicallweb.ui.CallBackLayoutWebViewActivity;
import com.lzy.minicallweb.ui.HomeActivity;
import com.lzy.minicallweb.ui.ZhiBoLayoutWebViewActivity;
import com.lzy.minicallweb.ui.fragment.TelephoneFragment;
import com.lzy.minicallweb.utility.Utils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import server.CallServer;

@RunWith(RobolectricTestRunner.class)
public class PhoneTest {

    /**
     * ME is the account the app logs in with; FRIEND is a second registered account, so the
     * callback call lands on a number the server knows as a user.
     */
    private static final String ME = "13912345678", FRIEND = "13700000001";
    private BaseApplication app;
    private CallServer server;
    private HomeActivity home;

    /**
     * The flag is cleared before launch, so the later wait on it proves that this launch did the
     * SIP initialisation rather than an earlier test.
     */
    @Before
    public void startLoggedIn() {
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        server = TestServer.server();
        server.addAccount(ME, "123456");
        server.addAccount(FRIEND, "654321");
        app.setmMobile(ME);
        app.setmPassword("123456");
        BaseActivity.isInitZHIBOSDK = false;
        Activity welcome = AppStart.launch();
        // Waits at most 3 seconds for the welcome screen to hand over, then builds HomeActivity
        // from the exact intent it started, so the home screen gets the extras the welcome screen
        // set.
        TestServer.idleUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null, 3000);
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        // The home screen is ready only once login, SIP initialisation and the first call-log load
        // have all finished; every test relies on the call-log list already being filled.
        assertTrue(TestServer.idleUntil(() -> app.isLogin() && BaseActivity.isInitZHIBOSDK
                && list(R.id.calllog_listview).getCount() > 0, 30000));
    }

    private View view(int id) {
        return home.findViewById(id);
    }

    private ListView list(int id) {
        return (ListView) view(id);
    }

    /**
     * Maps each character to its keypad button id. '*' becomes btn_number_10, '0' becomes
     * btn_number_11 and '#' becomes btn_number_12, while 1 to 9 keep their own digit. For example,
     * dial("105") clicks btn_number_1, btn_number_11, btn_number_5.
     */
    private void dial(String number) {
        for (char c : number.toCharArray()) {
            String key = c == '*' ? "10" : c == '0' ? "11" : c == '#' ? "12" : String.valueOf(c);
            view(home.getResources().getIdentifier("btn_number_" + key, "id", home.getPackageName())).performClick();
            // Idles after every key so that posted work such as the tone, the text update or the
            // T9 filter runs before the next key.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Asks the adapter for a new row view (null convertView), so it reads what the adapter binds
     * at that position even when the row is off screen or the list was never laid out.
     */
    private String row(int listId, int position, int textId) {
        ListView list = list(listId);
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    /** The flags of the last listen() call: LISTEN_NONE once the screen has unregistered its listener. */
    private int callStateFlags() {
        return shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).getEventFlags();
    }

    /**
     * Looks only in the runtime class of o, not its superclasses, so a field declared in a parent
     * class throws NoSuchFieldException.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void recreatedHomeGetsTheSipCallbacks() throws Exception {
        // Builds a second home screen on the same intent. The test then checks that the static
        // callback's weak ui_handler now points to the new screen's handler, not the first one's.
        BaseActivity.isInitZHIBOSDK = false;
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, home.getIntent()).setup().get();
        assertTrue(TestServer.idleUntil(() -> BaseActivity.isInitZHIBOSDK, 30000));
        Field callback = HomeActivity.class.getDeclaredField("callback");
        callback.setAccessible(true);
        // The callback field is static, hence get(null); assertSame requires the very handler
        // instance of the recreated activity.
        assertSame(field(again, "handler"), ((WeakReference<?>) field(callback.get(null), "ui_handler")).get());
    }

    @Test
    public void keyPressPutsDigitAndShowsCallBar() {
        assertEquals(View.GONE, view(R.id.bottom_call_button_layout).getVisibility());
        dial("5");
        assertEquals("5", ((TextView) view(R.id.latest_sd_text)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.bottom_call_button_layout).getVisibility());
        // Deleting the only digit empties the number, which must hide the call bar again; the
        // short idle lets the posted visibility change run.
        view(R.id.latest_sd_del).performClick();
        TestServer.idleFor(50);
        assertEquals(View.GONE, view(R.id.bottom_call_button_layout).getVisibility());
    }

    @Test
    public void starAndZeroPlayTheirOwnTones() throws Exception {
        // Reaches the SoundPool through three private fields: home, then its telephone fragment,
        // then that fragment's sound player. Each step uses field(), so each name must be declared
        // on that object's own class.
        ShadowSoundPool pool = shadowOf((SoundPool) field(field(field(home, "mTelephoneFragment"), "mPlaySoundPool"),
                "mSoundPool"));
        // '*' and '0' are the keys with odd button ids (10 and 11), so this checks that each maps
        // to its own tone and not to the other's.
        dial("*");
        assertTrue(pool.wasResourcePlayed(R.raw.k_s));
        assertTrue(!pool.wasResourcePlayed(R.raw.k_0));
        // Clears the play record so the '0' check sees only the sounds from the second key.
        pool.clearPlayed();
        dial("0");
        assertTrue(pool.wasResourcePlayed(R.raw.k_0));
        assertTrue(!pool.wasResourcePlayed(R.raw.k_s));
    }

    @Test
    public void t9FindsContactByPinyinDigits() {
        // This digit sequence must narrow the list to exactly one contact, and both its name and
        // its number are read from row 0.
        dial("94264");
        assertEquals(1, list(R.id.calllog_listview).getCount());
        assertEquals("张三", row(R.id.calllog_listview, 0, R.id.tv_user_name));
        assertEquals("13800138000", row(R.id.calllog_listview, 0, R.id.tv_number));
        // A contact row with a number but no name, sorted first, must neither add a match nor stop
        // the query from reaching the named contact after it.
        ContentValues nameless = new ContentValues();
        nameless.put(Phone.NUMBER, "13600000000");
        nameless.put(Phone.SORT_KEY_PRIMARY, "0"); // read first
        home.getContentResolver().insert(Phone.CONTENT_URI, nameless);
        assertEquals(1, Utils.queryContactByKeyNum("94264", home, new ArrayList<CallLogData>()).size());
    }

    @Test
    public void callLogShowsEachNumberWithItsCount() throws Exception {
        ((TelephoneFragment) field(home, "mTelephoneFragment")).refreshData(); // again, on the same lists
        // After the second refreshData the sizes are still 3, which shows that a refresh replaces
        // the contact and call-log lists rather than appending to them.
        assertEquals(3, app.getmContact().size());
        assertEquals(3, list(R.id.calllog_listview).getCount());
        // Each entry holds number, call count and shown name, in list order. The second number has
        // no contact, so its expected name is the fallback text rather than a contact's name.
        String[][] rows = {{"13800138000", "3", "张三"}, {"10086", "2", "未知联系人"}, {"13900139000", "1", "李四"}};
        // Utils.getCallLogs must group the provider rows by number in the same order and with the
        // same counts that the list shows.
        List<CallLogData> logs = Utils.getCallLogs(home);
        assertEquals(rows.length, logs.size());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][1], String.valueOf(logs.get(i).getTimes()));
            assertEquals(rows[i][0], row(R.id.calllog_listview, i, R.id.tv_number));
            assertEquals(rows[i][1], row(R.id.calllog_listview, i, R.id.tv_times));
            assertEquals(rows[i][2], row(R.id.calllog_listview, i, R.id.tv_user_name));
        }
    }

    @Test
    public void contactRowOpensCallModeDialog() {
        view(R.id.btn_contact).performClick();
        ListView contacts = list(R.id.contact_listview);
        assertEquals(3, contacts.getCount());
        // Clicks the view that the adapter itself returns for position 2, so this works only if
        // getView sets the row's click listener.
        contacts.getAdapter().getView(2, null, contacts).performClick();
        TestServer.idleFor(50);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.btn_huibo) != null && dialog.findViewById(R.id.btn_zhibo) != null);
    }

    @Test
    public void callbackCallReachesServerAndShowsCalleeIsUser() {
        dial(FRIEND);
        view(R.id.btn_backcall).performClick();
        // The callback button starts the call screen directly; the dialed number travels in the
        // "number" extra.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(FRIEND, started.getStringExtra("number"));
        ActivityController<CallBackLayoutWebViewActivity> c =
                Robolectric.buildActivity(CallBackLayoutWebViewActivity.class, started).setup();
        Activity call = c.get();
        WebView web = (WebView) call.findViewById(R.id.webview);
        // The call screen calls setmmcalluser only after the server has replied to the call
        // request, so this waits on that JavaScript call rather than on a fixed delay.
        assertTrue(TestServer.idleUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("setmmcalluser"), 30000));
        assertEquals(Const.CALL_BACK_WAITING, started.getStringExtra("url"));
        // The last entry in the server's call record must be FRIEND, which proves the request
        // reached the server with the dialed number.
        assertEquals(FRIEND, server.calls().get(server.calls().size() - 1));
        assertEquals("javascript:setmmcalluser('该用户是mimicall用户')", shadowOf(web).getLastLoadedUrl());
        c.destroy();
        // Destroying the call screen must unregister its phone-state listener, so the latest
        // listen() flags are LISTEN_NONE.
        assertEquals(PhoneStateListener.LISTEN_NONE, callStateFlags());
    }

    @Test
    public void directCallGoesThroughPjsuaStates() {
        dial("13800138000");
        view(R.id.btn_webcall).performClick();
        // The direct-call button starts its screen through posted work, so the looper must idle
        // before the started intent can be read.
        TestServer.idleFor(50);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals("13800138000", started.getStringExtra("number"));
        ActivityController<ZhiBoLayoutWebViewActivity> c =
                Robolectric.buildActivity(ZhiBoLayoutWebViewActivity.class, started).setup();
        Activity call = c.get();
        WebView web = (WebView) call.findViewById(R.id.webview);
        TestServer.idleFor(50);
        assertEquals(Const.CALL_SUCCESS, shadowOf(web).getLastLoadedUrl());
        // The number of call-log rows is taken before the screen leaves and comes back. A count
        // that then grows would mean the restart path writes the call into the log again.
        int logged = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null).getCount();
        c.pause().stop().restart().resume(); // the user leaves the call screen and comes back
        assertEquals(logged, app.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null).getCount());
        ((JavaScriptInterface) shadowOf(web).getJavascriptInterface("JavaScriptInterface")).hangup();
        TestServer.idleFor(50);
        // Hanging up through the JavaScript interface must finish the screen and show the
        // end-of-call toast once the looper has idled.
        assertTrue(call.isFinishing());
        assertEquals("通話已终止！", ShadowToast.getTextOfLatestToast());
        c.destroy();
        assertEquals(PhoneStateListener.LISTEN_NONE, callStateFlags());
    }

    @Test
    public void tooShortNumberIsRefused() {
        // A three-digit number is refused by both buttons, each with its own toast text, and no
        // screen is started.
        dial("123");
        view(R.id.btn_webcall).performClick();
        TestServer.idleFor(50);
        assertEquals("非法手机号", ShadowToast.getTextOfLatestToast());
        view(R.id.btn_backcall).performClick();
        // No idle happens before this check, so the callback button must show its refusal toast
        // synchronously on click.
        assertEquals("非法手机号码！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    /**
     * Dials number, presses button and accepts the alert. It then expects an ACTION_CALL intent
     * whose data is exactly tel: followed by the number, for example tel:10086.
     */
    private void offersPhoneDialer(int button, String number) {
        dial(number);
        view(button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }

    @Test
    public void offlineOrLoggedOutCallButtonsOfferPhoneDialer() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app see itself as offline while still logged in.
        shadowOf(cm).setActiveNetworkInfo(null);
        offersPhoneDialer(R.id.btn_backcall, "10086");
        // The network is restored before logging out, so the second case fails only on login
        // state.
        shadowOf(cm).setActiveNetworkInfo(online);
        app.setLogin(false);
        offersPhoneDialer(R.id.btn_webcall, "10010");
    }
}
