/*
 * Binds HomeActivity's layout views to its fields and wires their click handlers, then clears
 * those fields in reset. inject looks up each id in source through the Finder. Fields declared as
 * plain View are assigned directly, and typed fields go through castView. Views with a handler get
 * a DebouncingOnClickListener that forwards to the matching activity method. It must run after the
 * activity's content view is set, because findRequiredView fails for any id missing from the
 * layout.
 */
package com.lzy.minicallweb.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lzy.minicallweb.R;

/**
 * T is bounded by HomeActivity so this code can write the activity's fields directly, which
 * requires those fields not to be private.
 */
public class HomeActivity$$ViewInjector<T extends HomeActivity> implements ButterKnife.Injector<T> {
  /**
   * The quoted description strings are used only in the error raised when an id is missing or the
   * view has the wrong type, naming the field and method involved.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each listener reaches the activity through the final
    // target parameter, not through this variable, so reassigning it later does not affect earlier
    // listeners.
    View view;
    view = finder.findRequiredView(source, R.id.bottom_btn_layout, "field 'mBottomLayout'");
    target.mBottomLayout = finder.castView(view, R.id.bottom_btn_layout, "field 'mBottomLayout'");
    // mMenuUpdate is declared as View, so no cast is needed; the same holds for every field here
    // assigned without castView.
    view = finder.findRequiredView(source, R.id.menu_update, "field 'mMenuUpdate' and method 'updateApp'");
    target.mMenuUpdate = view;
    // The debouncing listener drops repeat clicks that arrive before its re-enable runs on the
    // main thread, so a fast double tap triggers updateApp once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view   ) {
          target.updateApp();
        }
      });
    view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mLine = view;
    view = finder.findRequiredView(source, R.id.tv_nick_name, "field 'mTvNickName'");
    target.mTvNickName = finder.castView(view, R.id.tv_nick_name, "field 'mTvNickName'");
    view = finder.findRequiredView(source, R.id.btn_backcall, "field 'mBackCall' and method 'backCall'");
    target.mBackCall = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view   ) {
          target.backCall();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_about, "field 'mMenuAbout' and method 'aboutUs'");
    target.mMenuAbout = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view   ) {
          target.aboutUs();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_tel, "field 'mTvTel'");
    target.mTvTel = finder.castView(view, R.id.tv_tel, "field 'mTvTel'");
    view = finder.findRequiredView(source, R.id.contain_layout, "field 'mContainerLayout'");
    target.mContainerLayout = finder.castView(view, R.id.contain_layout, "field 'mContainerLayout'");
    view = finder.findRequiredView(source, R.id.menu_profile, "field 'mMenuProfile' and method 'goProfile'");
    target.mMenuProfile = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view   ) {
          target.goProfile();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_receive_flow, "field 'mBtnReceiveFlow' and method 'OnClickReceiveFlow'");
    // Field and listener share one lookup: the field receives the cast LinearLayout while the
    // click listener is attached to the same view object.
    target.mBtnReceiveFlow = finder.castView(view, R.id.btn_receive_flow, "field 'mBtnReceiveFlow'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view   ) {
          target.OnClickReceiveFlow();
        }
      });
    view = finder.findRequiredView(source, R.id.home_head, "field 'mHead'");
    target.mHead = finder.castView(view, R.id.home_head, "field 'mHead'");
    view = finder.findRequiredView(source, R.id.btn_person, "field 'mBtnPerson' and method 'tabProfile'");
    target.mBtnPerson = finder.castView(view, R.id.btn_person, "field 'mBtnPerson'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view   ) {
          target.tabProfile();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_webcall, "field 'mWebCall' and method 'webCall'");
    target.mWebCall = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view   ) {
          target.webCall();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_setting, "field 'mBtnSetting' and method 'menuSetting'");
    target.mBtnSetting = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view   ) {
          target.menuSetting();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_remaining_time, "field 'mTvRemainingTime'");
    target.mTvRemainingTime = finder.castView(view, R.id.tv_remaining_time, "field 'mTvRemainingTime'");
    // The activity fills this container with ten child icons in onCreate and later indexes them by
    // position.
    view = finder.findRequiredView(source, R.id.invite_member_layout, "field 'mLayoutInviteContainer'");
    target.mLayoutInviteContainer = finder.castView(view, R.id.invite_member_layout, "field 'mLayoutInviteContainer'");
    view = finder.findRequiredView(source, R.id.bottom_call_button_layout, "field 'mCallBtnLayout'");
    target.mCallBtnLayout = view;
    view = finder.findRequiredView(source, R.id.btn_remaining_time, "field 'mBtnRemaining' and method 'OnClickRemainingTime'");
    target.mBtnRemaining = finder.castView(view, R.id.btn_remaining_time, "field 'mBtnRemaining'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view   ) {
          target.OnClickRemainingTime();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_site, "field 'mMenuSite' and method 'goWebsite'");
    target.mMenuSite = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view   ) {
          target.goWebsite();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_receive_flow, "field 'mTvReceiveFlow'");
    target.mTvReceiveFlow = finder.castView(view, R.id.tv_receive_flow, "field 'mTvReceiveFlow'");
    view = finder.findRequiredView(source, R.id.btn_home, "field 'mBtnHome' and method 'tabHome'");
    target.mBtnHome = finder.castView(view, R.id.btn_home, "field 'mBtnHome'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view   ) {
          target.tabHome();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_person, "field 'mTvPerson'");
    target.mTvPerson = finder.castView(view, R.id.tv_person, "field 'mTvPerson'");
    view = finder.findRequiredView(source, R.id.icon_tel, "field 'mIvTel'");
    target.mIvTel = finder.castView(view, R.id.icon_tel, "field 'mIvTel'");
    view = finder.findRequiredView(source, R.id.icon_person, "field 'mIvPerson'");
    target.mIvPerson = finder.castView(view, R.id.icon_person, "field 'mIvPerson'");
    view = finder.findRequiredView(source, R.id.menu_help, "field 'mMenuHelp' and method 'helpMe'");
    target.mMenuHelp = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view   ) {
          target.helpMe();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_today_time, "field 'mTvTodayTime'");
    target.mTvTodayTime = finder.castView(view, R.id.tv_today_time, "field 'mTvTodayTime'");
    view = finder.findRequiredView(source, R.id.today_time_progressBar, "field 'mPgBarTodayTime'");
    target.mPgBarTodayTime = finder.castView(view, R.id.today_time_progressBar, "field 'mPgBarTodayTime'");
    view = finder.findRequiredView(source, R.id.tv_home, "field 'mTvHome'");
    target.mTvHome = finder.castView(view, R.id.tv_home, "field 'mTvHome'");
    // mMenu is a SlidingMenu; castView fails if the layout places any other view type at id_menu.
    view = finder.findRequiredView(source, R.id.id_menu, "field 'mMenu'");
    target.mMenu = finder.castView(view, R.id.id_menu, "field 'mMenu'");
    view = finder.findRequiredView(source, R.id.tv_invite_num, "field 'mTvInviteNum'");
    target.mTvInviteNum = finder.castView(view, R.id.tv_invite_num, "field 'mTvInviteNum'");
    view = finder.findRequiredView(source, R.id.icon_home, "field 'mIvHome'");
    target.mIvHome = finder.castView(view, R.id.icon_home, "field 'mIvHome'");
    view = finder.findRequiredView(source, R.id.btn_telephone, "field 'mBtnTelephone' and method 'tabPhone'");
    target.mBtnTelephone = finder.castView(view, R.id.btn_telephone, "field 'mBtnTelephone'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view   ) {
          target.tabPhone();
        }
      });
    // menu_skin is bound only for its click handler; no field receives it, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.menu_skin, "method 'skinChange'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view   ) {
          target.skinChange();
        }
      });
  }

  /**
   * Nulls every injected field so the activity stops referencing the views; the listeners attached
   * in inject stay on the views and still call into target.
   */
  @Override public void reset(T target) {
    target.mBottomLayout = null;
    target.mMenuUpdate = null;
    target.mLine = null;
    target.mTvNickName = null;
    target.mBackCall = null;
    target.mMenuAbout = null;
    target.mTvTel = null;
    target.mContainerLayout = null;
    target.mMenuProfile = null;
    target.mBtnReceiveFlow = null;
    target.mHead = null;
    target.mBtnPerson = null;
    target.mWebCall = null;
    target.mBtnSetting = null;
    target.mTvRemainingTime = null;
    target.mLayoutInviteContainer = null;
    target.mCallBtnLayout = null;
    target.mBtnRemaining = null;
    target.mMenuSite = null;
    target.mTvReceiveFlow = null;
    target.mBtnHome = null;
    target.mTvPerson = null;
    target.mIvTel = null;
    target.mIvPerson = null;
    target.mMenuHelp = null;
    target.mTvTodayTime = null;
    target.mPgBarTodayTime = null;
    target.mTvHome = null;
    target.mMenu = null;
    target.mTvInviteNum = null;
    target.mIvHome = null;
    target.mBtnTelephone = null;
  }
}
