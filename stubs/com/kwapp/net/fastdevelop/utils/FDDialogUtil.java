// Stands in for FDDialogUtil of the kwapp "fastdevelop" library (not served by any registry): a shown loading dialog.
package com.kwapp.net.fastdevelop.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class FDDialogUtil {

    /** Callers pass icon -1, null, null and style 2; only the message is used. */
    public static Dialog create(Context context, String msg, int icon, Object left, Object right, int style) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.show();
        return dialog;
    }
}
