/*
 * Checks the profile screen against the shared test server. Before each test, a new account with a
 * known profile is registered on the server and the home screen logs in with it. open() reaches
 * ProfileActivity by clicking a view and building the started intent. save() leaves the screen
 * through its save prompt. The tests then compare the views with the server's account.profile map,
 * and the home screen's views after an upload.
 */
package com.lzy.minicallweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.minicallweb.ui.HomeActivity;
import com.lzy.minicallweb.ui.ProfileActivity;
import com.lzy.minicallweb.ui.widget.refreshview.RefreshListView;

import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.CallServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The count is static and the server lives for the whole run, so it makes each test's mobile
     * number different from every earlier one.
     */
    private static int count;
    private CallServer.Account account;
    private HomeActivity home;

    @Before
    public void logIn() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        CallServer server = TestServer.pointAppAtServer(app);
        // With count at 1, the mobile number is 13800100001; the next test gets 13800100002.
        String mobile = "1380010000" + ++count;
        account = server.addAccount(mobile, "123456");
        account.profile.put("alias", "小明");
        account.profile.put("sex", "2");
        account.profile.put("personalSign", "你好");
        account.profile.put("birthday", "1990-01-02");
        account.profile.put("headImage", server.base() + "/files/msg1.png");
        app.setmMobile(mobile);
        app.setmPassword("123456");
        // Builds the home screen directly with no intent and waits until the app has logged in
        // with the mobile number and password set above.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(TestServer.idleUntil(app::isLogin, 30000));
    }

    /**
     * Clicks viewId on from, builds the profile screen from the intent that click started, and
     * waits until the account number text has been filled from the server.
     */
    private ProfileActivity open(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        // The result of idleUntil is ignored, so a profile that never loads shows up later as a
        // failed text assertion rather than here.
        TestServer.idleUntil(() -> text(profile, R.id.profile_mm_tx).length() > 0, 30000);
        return profile;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        TestServer.idleFor(20);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns 0 when the view holds no BitmapDrawable; this also covers a null drawable, because
     * instanceof is false for null.
     */
    private static int bitmapWidth(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
    }

    /**
     * Both ways of leaving must raise the same save prompt; accepting it saves, and the screen
     * finishes only after the server has replied.
     */
    private static void save(ProfileActivity profile, boolean byBackKey) {
        if (byBackKey) {
            profile.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else {
            click(profile, R.id.profile_back);
        }
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否保存个人资料的修改？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestServer.idleUntil(profile::isFinishing, 30000));
    }

    @Test
    public void profileShowsServerData() {
        ProfileActivity profile = open(home, R.id.menu_profile);
        assertEquals(account.account, text(profile, R.id.profile_mm_tx));
        assertEquals("小明", text(profile, R.id.profile_nick_tx));
        // The stored sex code "2" must show as the label for that code, not as the raw value.
        assertEquals("女", text(profile, R.id.profile_sex_tx));
        assertEquals("你好", text(profile, R.id.profile_sign_tx));
        assertEquals("1990-01-02", text(profile, R.id.profile_birth_tx));
        assertEquals("小明", text(profile, R.id.profile_name));
        // The head image arrives through a separate download after the profile text, so this waits
        // for the decoded bitmap rather than checking at once.
        assertTrue(TestServer.idleUntil(() -> bitmapWidth(profile.findViewById(R.id.profile_head)) == 8, 30000));
    }

    @Test
    public void editSavedOnLeavingReachesServer() {
        ProfileActivity profile = open(home, R.id.menu_profile);
        // The nickname opens an edit dialog; its confirm button must copy the text into the
        // pending changes.
        click(profile, R.id.profile_nick);
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) edit.findViewById(R.id.edit_content)).setText("小红");
        edit.findViewById(R.id.edit_yes).performClick();
        click(profile, R.id.profile_sex);
        // Item 1 of the sex chooser must store code "1" on the server, which the check after
        // saving confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("男", text(profile, R.id.profile_sex_tx));
        save(profile, false);
        assertEquals("小红", account.profile.get("alias"));
        assertEquals("1", account.profile.get("sex"));
        assertEquals("设置个人资料成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newHeadReachesServerAndHome() throws Exception {
        ProfileActivity profile = open(home, R.id.menu_profile);
        click(profile, R.id.profile_head);
        // Item 1 of the head chooser is the gallery choice, which must start an ACTION_PICK
        // intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning a picked image must lead the app to start a crop intent for it.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop's output extra names the file the app reads back. The test writes a 30×30 PNG
        // there before reporting the crop as done.
        String path = ((Uri) crop.getParcelableExtra("output")).getPath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // After the crop result, the head view must show the bitmap decoded from that file, 30
        // pixels wide.
        assertEquals(30, bitmapWidth(profile.findViewById(R.id.profile_head)));
        save(profile, true);
        assertNotNull(account.profile.get("headImage"));
        assertFalse(account.profile.get("headImage").endsWith("msg1.png"));
        assertEquals("设置个人头像成功", ShadowToast.getTextOfLatestToast());
        // The shared head path must be the crop output file, so other screens read the same new
        // image.
        assertEquals(path, com.dalneLix.Const.headPath);
        TestServer.idleFor(100);
        // After a short idle the home screen's own head view must show the new 30-pixel image too.
        assertEquals(30, bitmapWidth(home.findViewById(R.id.profile_head)));
    }

    @Test
    public void messagesPageToTheLast() {
        ProfileActivity profile = open(home, R.id.menu_profile);
        click(profile, R.id.profile_tab2);
        // The second tab must switch the pager to page index 1.
        assertEquals(1, ((ViewPager) profile.findViewById(R.id.vPager)).getCurrentItem());
        RefreshListView list = profile.findViewById(R.id.refresh_list);
        // Counts two list rows beyond the messages, so 5 + 2 means the first page loaded five
        // messages.
        assertTrue(TestServer.idleUntil(() -> list.getCount() == 5 + 2, 30000));
        // A click on the footer loads the next page, which must add exactly one message.
        list.mFooterView.performClick();
        assertTrue(TestServer.idleUntil(() -> list.getCount() == 6 + 2, 30000));
        // Position 6 must hold the sixth message title, so the new page is appended after the
        // first five.
        assertEquals("消息6", ((TextView) list.getAdapter().getView(6, null, list).findViewById(R.id.message_title)).getText().toString());
        // With no more pages left, a further footer click must only show the no-update toast.
        list.mFooterView.performClick();
        assertEquals("已无更新！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountPageMessagesEntryOpensMessagesTab() {
        click(home, R.id.btn_person);
        ProfileActivity profile = open(home, R.id.btn_person_message);
        assertEquals(1, ((ViewPager) profile.findViewById(R.id.vPager)).getCurrentItem());
        // Opening from the account page's message entry must select page 1 and also color its tab
        // with app_color.
        assertEquals(profile.getResources().getColor(R.color.app_color), ((TextView) profile.findViewById(R.id.profile_tab2)).getCurrentTextColor());
    }
}
