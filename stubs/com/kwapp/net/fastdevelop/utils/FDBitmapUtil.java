// Stands in for FDBitmapUtil of the kwapp "fastdevelop" library (not served by any registry).
package com.kwapp.net.fastdevelop.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class FDBitmapUtil {

    public static Drawable bitmap2drawable(Bitmap bitmap) {
        return new BitmapDrawable(Resources.getSystem(), bitmap);
    }
}
