/*
 * Shows the gallery page of the profile as a static layout, inflated without attaching it so the
 * fragment machinery can add it.
 */
package com.lzy.minicallweb.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.minicallweb.R;

/**
 * 个人资料第三页：相册
 */
public class ProfileGalleryFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_gallery, container, false);
    }
}
