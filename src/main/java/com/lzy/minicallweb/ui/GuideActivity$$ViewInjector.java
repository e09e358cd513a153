/*
 * Binds GuideActivity's root RelativeLayout and ViewPager by id into the target fields, casting
 * each found view; reset sets both back to null. A missing id makes findRequiredView fail with the
 * quoted field name.
 */
package com.lzy.minicallweb.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lzy.minicallweb.R;

public class GuideActivity$$ViewInjector<T extends GuideActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_layout, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.guide_layout, "field 'mLayout'");
    view = finder.findRequiredView(source, R.id.guide_pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.guide_pager, "field 'mPager'");
  }

  @Override public void reset(T target) {
    target.mLayout = null;
    target.mPager = null;
  }
}
