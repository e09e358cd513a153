package com.lzy.minicallweb.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lzy.minicallweb.R;
import com.lzy.minicallweb.ui.widget.CircleImageView;
import com.lzy.minicallweb.ui.widget.MovingImageView;

/**
 * This wires ProfileActivity's fields and click handlers to the layout. findRequiredView fails
 * when an id is missing from the inflated layout.
 */
public class ProfileActivity$$ViewInjector<T extends com.lzy.minicallweb.ui.ProfileActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.profile_head, "field 'mHead' and method 'changeHead'");
    target.mHead = finder.castView(view, R.id.profile_head, "field 'mHead'");
    // The debouncing listener ignores a second tap that arrives before the first has been handled.
    // This keeps changeHead from opening two dialogs.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0) {
          target.changeHead();
        }
      });
    view = finder.findRequiredView(source, R.id.photo_bg, "field 'mPhotoBg' and method 'changeCover'");
    target.mPhotoBg = finder.castView(view, R.id.photo_bg, "field 'mPhotoBg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0) {
          target.changeCover();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_tab2, "field 'mTitle2' and method 'tabClick'");
    target.mTitle2 = finder.castView(view, R.id.profile_tab2, "field 'mTitle2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0) {
          // The clicked view is passed on so tabClick can switch on its id.
          target.tabClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cursor, "field 'mCursor'");
    target.mCursor = finder.castView(view, R.id.cursor, "field 'mCursor'");
    view = finder.findRequiredView(source, R.id.profile_name, "field 'mTvNickName'");
    target.mTvNickName = finder.castView(view, R.id.profile_name, "field 'mTvNickName'");
    view = finder.findRequiredView(source, R.id.vPager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.vPager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.profile_tab3, "field 'mTitle3' and method 'tabClick'");
    target.mTitle3 = finder.castView(view, R.id.profile_tab3, "field 'mTitle3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0) {
          target.tabClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.profile_tab1, "field 'mTitle1' and method 'tabClick'");
    target.mTitle1 = finder.castView(view, R.id.profile_tab1, "field 'mTitle1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0) {
          target.tabClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.profile_back, "field 'mBack' and method 'back'");
    // mBack is declared as a plain View, so no cast is needed.
    target.mBack = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0) {
          target.back();
        }
      });
  }

  @Override public void reset(T target) {
    // After reset every bound field is null. Code that runs later, such as onStop, has to check
    // for null.
    target.mHead = null;
    target.mPhotoBg = null;
    target.mTitle2 = null;
    target.mCursor = null;
    target.mTvNickName = null;
    target.mPager = null;
    target.mTitle3 = null;
    target.mTitle1 = null;
    target.mBack = null;
  }
}
