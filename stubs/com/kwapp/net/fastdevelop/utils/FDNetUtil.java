// Stands in for FDNetUtil of the kwapp "fastdevelop" library (not served by any registry).
package com.kwapp.net.fastdevelop.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class FDNetUtil {

    public static boolean isConn(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
