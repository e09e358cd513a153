// Stands in for FDUnitUtil of the kwapp "fastdevelop" library (not served by any registry).
package com.kwapp.net.fastdevelop.utils;

import android.content.Context;

public class FDUnitUtil {

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
