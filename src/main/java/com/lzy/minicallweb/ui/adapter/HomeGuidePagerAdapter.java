/*
 * Adds nothing to GuidePagerAdapter; it only gives the home banner pages their own type.
 */
package com.lzy.minicallweb.ui.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Home page banners: pages over the given views.
 */
public class HomeGuidePagerAdapter extends GuidePagerAdapter {

    public HomeGuidePagerAdapter(Context context, List<View> views) {
        super(context, views);
    }
}
