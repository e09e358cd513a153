/*
 * Boots the app under Robolectric the way the launcher would. launch wires the app to the test
 * server and a fake phone-data provider, resolves the manifest's MAIN/LAUNCHER activity and drives
 * it through setup. The start test lets time pass, then renders the activity window, and on top of
 * it the dialog window of any shown fragment tagged "dialog", into one bitmap saved as a PNG. The
 * other tests use launch as their entry point.
 */
package com.lzy.minicallweb;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import hostdata.PhoneDataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The app's start under Robolectric, its host: starts the server replacement, points the app at it, launches the
 * manifest's MAIN/LAUNCHER activity, prints the screen it reached and writes target/screen.png.
 * Run with: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** Points the app at the server replacement and launches the launcher activity from the manifest. */
    static Activity launch() {
        TestServer.pointAppAtServer(RuntimeEnvironment.getApplication());
        // One PhoneDataProvider instance, created under the contacts authority, is also registered
        // for the call-log authority, so queries to either authority reach the same fake data.
        ShadowContentResolver.registerProviderInternal(CallLog.AUTHORITY,
                Robolectric.setupContentProvider(PhoneDataProvider.class, ContactsContract.AUTHORITY));
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Restricting the intent to this package keeps resolution to the app's own launcher entry.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        try {
            Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // setup runs create, start, post-create, resume and visible, so the window already has
            // a size when start draws it.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        // Gives posted and delayed work 1500 ms to run before the screen is read.
        TestServer.idleFor(1500);
        String screen = activity.getClass().getSimpleName();
        Bitmap bitmap = draw(activity.getWindow().getDecorView(), null);
        Fragment dialog = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("dialog");
        // getDialog is null for a dialog fragment that is not currently shown as a dialog, so only
        // a visible dialog is drawn.
        if (dialog instanceof DialogFragment && ((DialogFragment) dialog).getDialog() != null) {
            screen += " with " + dialog.getClass().getSimpleName();
            bitmap = draw(((DialogFragment) dialog).getDialog().getWindow().getDecorView(), bitmap);
        }
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + screen + "; picture: " + png.getAbsolutePath());
    }

    private static Bitmap draw(View view, Bitmap under) {
        // The first view sets the bitmap size, and a later view is drawn centred on it: a
        // 1080x1920 window with a 900x600 dialog gives an offset of (90, 660).
        Bitmap bitmap = under != null ? under
                : Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate((bitmap.getWidth() - view.getWidth()) / 2f, (bitmap.getHeight() - view.getHeight()) / 2f);
        view.draw(canvas);
        return bitmap;
    }
}
