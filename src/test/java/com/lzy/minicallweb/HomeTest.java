/*
 * Exercises the home tab against the test server with a logged-in account. The @Before step
 * creates or reuses one account with 500 minutes and 100 MB, and stores its credentials so the
 * launcher logs in by itself. It then builds HomeActivity from the intent the welcome screen
 * started, opens the home tab, and waits for five news rows and the total-flow figure. The helpers
 * click with a short idle, set text, wait for a fresh toast, confirm the number dialog and fake a
 * pull-up drag. The tests check the server-side account after each action.
 */
package com.lzy.minicallweb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.minicallweb.model.KaguPhones;
import com.lzy.minicallweb.ui.HomeActivity;
import com.lzy.minicallweb.ui.InviteContactsActivity;
import com.lzy.minicallweb.ui.adapter.InviteContactListAdapter;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.CallServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static final String MOBILE = "13800000020";
    private BaseApplication app;
    private CallServer.Account account;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private ListView list;

    @Before
    public void startHomeTab() {
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        CallServer server = TestServer.server();
        // The ternary covers an account already present on the server; minutes and flow are set
        // either way, so every test starts from 500 and 100.
        account = server.account(MOBILE) != null ? server.account(MOBILE) : server.addAccount(MOBILE, "123456");
        account.minutes = 500;
        account.flow = 100;
        app.setmMobile(MOBILE);
        app.setmPassword("123456");
        Activity welcome = AppStart.launch();
        TestServer.idleFor(1100);
        // Building home from the welcome screen's own started intent passes on whatever extras
        // that screen set.
        controller = Robolectric.buildActivity(HomeActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
        home = controller.get();
        click(R.id.btn_home);
        list = ((PullToRefreshListView) home.findViewById(R.id.home_news_listview)).getRefreshableView();
        // Five rows is the first news page, and "100MB" shows that the flow figure was fetched for
        // the 100 set above.
        assertTrue(TestServer.idleUntil(() -> rows() == 5 && "100MB".equals(Const.TOTAL_FLOW), 30000));
    }

    private int rows() {
        // The pull-to-refresh list wraps its adapter with header and footer views, so the wrapped
        // adapter's count is the number of news rows alone.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        TestServer.idleFor(50);
    }

    private void type(int id, String text) {
        ((TextView) home.findViewById(id)).setText(text);
    }

    private String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        // Resetting first keeps an earlier toast from ending the wait; if no toast comes within 30
        // s, the result is null.
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 30000);
        return ShadowToast.getTextOfLatestToast();
    }

    private void confirm() {
        Dialog tips = ShadowDialog.getLatestDialog();
        // The confirmation dialog must name the account's own number before OK is pressed.
        assertEquals("充值手机号：" + MOBILE, ((TextView) tips.findViewById(R.id.tips_number)).getText().toString());
        tips.findViewById(R.id.btn_ok).performClick();
    }

    private void pullUp() {
        // Selecting past the last row scrolls the list to its end, where the drag below starts.
        list.setSelection(rows());
        TestServer.idleFor(300);
        View ptr = home.findViewById(R.id.home_news_listview);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 30; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 30 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The loop sends 31 events 20 ms apart: DOWN at y 200, then MOVEs rising 20 px each,
            // then UP at i 30. Because min caps i at 29, the UP stays at y -380 like the last
            // MOVE, which makes a 580 px upward drag.
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100, 200 - Math.min(i, 29) * 20, 0));
        }
    }

    @Test
    public void newsAndBannersLoadAndPageToTheLast() {
        assertEquals(3, ((ViewPager) home.findViewById(R.id.home_guide_pager)).getAdapter().getCount());
        pullUp();
        // The pull loads a second page with two more rows.
        assertTrue(TestServer.idleUntil(() -> rows() == 7, 30000));
        // A second pull finds no further page: the toast says so and the count stays at 7.
        assertEquals("已无更新！", toastAfter(this::pullUp));
        assertEquals(7, rows());
        ViewPager pager = (ViewPager) home.findViewById(R.id.home_guide_pager);
        int page = pager.getCurrentItem();
        controller.pause().stop().destroy();
        // Six seconds of main-looper time pass after destruction; an unchanged page shows that no
        // page switch is still scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(page, pager.getCurrentItem()); // the carousel stopped with the screen
    }

    @Test
    public void recycledNewsRowKeepsItsOwnIcon() {
        // External storage is marked mounted so that the icon cache directory under it can be
        // written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), Const.mImgUploadPath);
        ListAdapter news = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Building row 1 first caches its icon as news2.png. Deleting news1.png then forces a
        // download when the same view is bound to row 0.
        View row = news.getView(1, null, list);
        assertTrue(TestServer.idleUntil(() -> new File(dir, "news2.png").exists(), 30000));
        new File(dir, "news1.png").delete();
        news.getView(0, row, list); // its icon download starts, then the view is reused for row 1
        // Row 1's icon is already cached, so its background is set at once and is captured for
        // comparison.
        Drawable icon = news.getView(1, row, list).findViewById(R.id.news_icon).getBackground();
        assertTrue(TestServer.idleUntil(() -> new File(dir, "news1.png").exists(), 30000));
        TestServer.idleFor(200);
        // The late row-0 download must not replace the icon of the row that the view now shows.
        assertSame(icon, row.findViewById(R.id.news_icon).getBackground());
    }

    @Test
    public void bannerAndNewsRowOpenTheirPages() {
        TestServer.idleFor(200);
        ViewPager pager = (ViewPager) home.findViewById(R.id.home_guide_pager);
        // The first banner page, and then the first row after the list's headers, each start a
        // page whose url extra is checked.
        pager.getChildAt(0).performClick();
        assertEquals(TestServer.server().base() + "/findpwd.html",
                shadowOf(home).getNextStartedActivity().getStringExtra("url"));
        list.getChildAt(list.getHeaderViewsCount()).performClick();
        assertEquals("http://www.promo.example/youhui.php?ctl=event",
                shadowOf(home).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void rechargeIsAnsweredUnpaid() {
        click(R.id.btn_chongzhi);
        type(R.id.dialog_voice_card, "1234567890");
        type(R.id.dialog_voice_pwd, "654321");
        click(R.id.dialog_voice_submit);
        // The unpaid answer leaves the server's flow at 100.
        assertEquals("充值卡无效或未付款", toastAfter(this::confirm));
        assertEquals(100, account.flow);
    }

    @Test
    public void exchangeTurnsMinutesIntoData() {
        click(R.id.btn_duihuan);
        // 105 minutes are offered, and afterwards the server shows 500 - 105 = 395 minutes and 100
        // + 30 = 130 MB.
        assertEquals("105分钟", ((TextView) home.findViewById(R.id.tv_voic_time_long)).getText().toString());
        click(R.id.dialog_exchange_submit);
        assertEquals("兑换成功", toastAfter(this::confirm));
        assertEquals(395, account.minutes);
        assertEquals(130, account.flow);
    }

    @Test
    public void shareLowersTheFigures() {
        click(R.id.btn_share);
        type(R.id.dialog_share_num, "13900000031");
        // Sharing needs no confirmation dialog. The 30 MB shared lowers the server's 100 to 70,
        // and both the cached Const.TOTAL_FLOW and the on-screen figure follow.
        assertEquals("分享成功", toastAfter(() -> click(R.id.dialog_share_submit)));
        assertEquals(70, account.flow);
        assertEquals("70MB", Const.TOTAL_FLOW);
        assertEquals("70MB", ((TextView) home.findViewById(R.id.tv_total_flow)).getText().toString());
    }

    @Test
    public void shortShareNumberIsRefused() {
        click(R.id.btn_share);
        // Seven digits is short of a full mobile number, so no share is made and the flow stays at
        // 100.
        type(R.id.dialog_share_num, "1390000");
        assertEquals("请完整输入正确的手机号码", toastAfter(() -> click(R.id.dialog_share_submit)));
        assertEquals(100, account.flow);
    }

    @Test
    public void invitingTwoContactsSendsOneSms() {
        // The three contacts come from the fake phone-data provider that AppStart.launch
        // registers.
        assertTrue(TestServer.idleUntil(() -> app.getmContact().size() == 3, 30000));
        click(R.id.btn_invite);
        click(R.id.btn_contacts);
        InviteContactsActivity invite = Robolectric.buildActivity(InviteContactsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView contacts = (ListView) invite.findViewById(R.id.contact_listview);
        for (int i = 0; i < 2; i++) {
            // Clicking a row's layout selects that contact, and two rows are chosen.
            contacts.getChildAt(i).findViewById(R.id.ly_invite_contact_item).performClick();
            TestServer.idleFor(50);
        }
        invite.findViewById(R.id.btn_ok).performClick();
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals("15012345678;13900139000", sms.getStringExtra("address"));
        // The body carries the last eight digits of this account's number 13800000020.
        assertTrue(sms.getStringExtra("sms_body").contains("00000020"));
        // Both contacts go into one SMS intent, and no second intent is queued.
        assertNull(shadowOf(invite).getNextStartedActivity());
        List<KaguPhones> more = new ArrayList<>(app.getmContact());
        // A copy of the first, already checked contact is appended as row 3, and that new row must
        // not inherit a checked state.
        more.add(more.get(0));
        ((InviteContactListAdapter) contacts.getAdapter()).notifyDataChanged(more);
        View added = contacts.getAdapter().getView(3, null, contacts);
        assertFalse(((CheckBox) added.findViewById(R.id.check_box_contact)).isChecked());
    }
}
