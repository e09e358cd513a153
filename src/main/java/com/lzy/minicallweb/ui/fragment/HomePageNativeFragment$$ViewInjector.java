/*
 * Binds the home fragment's views from a layout source, wires their click handlers and later
 * clears the bindings. inject finds each view by id through the finder, casts it to the field's
 * type and stores it on the target. For views that also have a handler, it attaches a click
 * listener that calls the matching fragment method. reset nulls the same ten fields, so the
 * fragment stops holding views once they are torn down.
 */
package com.lzy.minicallweb.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lzy.minicallweb.R;

public class HomePageNativeFragment$$ViewInjector<T extends HomePageNativeFragment> implements ButterKnife.Injector<T> {
  /**
   * source is the layout root, and every lookup below searches inside it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent, so each of these ids
    // must exist in the layout passed as source.
    view = finder.findRequiredView(source, R.id.show_hide_bottom, "field 'mBtnBottom' and method 'showOrHideBottom'");
    target.mBtnBottom = finder.castView(view, R.id.show_hide_bottom, "field 'mBtnBottom'");
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, so quick
    // double taps do not each reach the target method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showOrHideBottom();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_chongzhi, "field 'mBtnChongzhi' and method 'clickChongzhi'");
    target.mBtnChongzhi = finder.castView(view, R.id.btn_chongzhi, "field 'mBtnChongzhi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickChongzhi();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_invite, "field 'mBtnInvite' and method 'clickInvite'");
    target.mBtnInvite = finder.castView(view, R.id.btn_invite, "field 'mBtnInvite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickInvite();
      }
    });
    // This view only gets a field and no click handler, so the description names just the field.
    view = finder.findRequiredView(source, R.id.top_layout, "field 'mTopLayout'");
    target.mTopLayout = finder.castView(view, R.id.top_layout, "field 'mTopLayout'");
    view = finder.findRequiredView(source, R.id.recharge_layout, "field 'mContainerLayout'");
    target.mContainerLayout = finder.castView(view, R.id.recharge_layout, "field 'mContainerLayout'");
    view = finder.findRequiredView(source, R.id.btn_duihuan, "field 'mBtnDuiHuan' and method 'clickDuihuan'");
    target.mBtnDuiHuan = finder.castView(view, R.id.btn_duihuan, "field 'mBtnDuiHuan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickDuihuan();
      }
    });
    view = finder.findRequiredView(source, R.id.home_guide_layout, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.home_guide_layout, "field 'mLayout'");
    view = finder.findRequiredView(source, R.id.ic_head, "field 'mIvHead' and method 'clickIvHead'");
    target.mIvHead = finder.castView(view, R.id.ic_head, "field 'mIvHead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickIvHead();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_share, "field 'mBtnShare' and method 'clickShare'");
    target.mBtnShare = finder.castView(view, R.id.btn_share, "field 'mBtnShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickShare();
      }
    });
    view = finder.findRequiredView(source, R.id.home_guide_pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.home_guide_pager, "field 'mPager'");
  }

  /**
   * This must cover every field that inject assigns; a field left out here keeps its view after
   * reset.
   */
  @Override public void reset(T target) {
    target.mBtnBottom = null;
    target.mBtnChongzhi = null;
    target.mBtnInvite = null;
    target.mTopLayout = null;
    target.mContainerLayout = null;
    target.mBtnDuiHuan = null;
    target.mLayout = null;
    target.mIvHead = null;
    target.mBtnShare = null;
    target.mPager = null;
  }
}
