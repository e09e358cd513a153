/*
 * Colours the activity's status bar from a colour resource. Nothing happens unless
 * setStatusBarTintEnabled(true) was called first.
 */
package com.lzy.minicallweb.ui.widget;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Tints the status bar with a colour resource.
 */
public class SystemBarTintManager {

    private final Activity mActivity;
    /**
     * False by default, so setStatusBarTintResource does nothing until this is enabled.
     */
    private boolean mStatusBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        mActivity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintEnabled = enabled;
    }

    @SuppressWarnings("deprecation")
    public void setStatusBarTintResource(int res) {
        if (mStatusBarTintEnabled) {
            Window window = mActivity.getWindow();
            // A translucent status bar ignores its colour, so the colour replaces it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The window must draw the bar background itself for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mActivity.getResources().getColor(res));
        }
    }
}
