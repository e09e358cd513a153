/*
 * Serves the fragments of a list given at construction to a ViewPager, one page per entry, in list
 * order.
 */
package com.lzy.minicallweb.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages over the given fragments.
 */
public class ProfileFragmentPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> mFragments;

    public ProfileFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position and then
        // keeps that instance, so later list changes do not replace pages that already exist.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
