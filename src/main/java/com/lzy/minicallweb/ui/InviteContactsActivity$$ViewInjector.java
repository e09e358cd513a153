/*
 * Binds InviteContactsActivity's OK, cancel and back buttons and its contact ListView, and routes
 * each button's clicks to doOk, doCancle or btnBack through debouncing listeners. Every view is
 * required, so a missing id makes inject fail with the quoted description; reset nulls the four
 * fields.
 */
package com.lzy.minicallweb.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lzy.minicallweb.R;

public class InviteContactsActivity$$ViewInjector<T extends com.lzy.minicallweb.ui.InviteContactsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the cast field and the click listener, so mBtnOk and the view that
    // calls doOk are always the same object.
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'doOk'");
    target.mBtnOk = finder.castView(view, R.id.btn_ok, "field 'mBtnOk'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doOk();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_cancle, "field 'mBtnCancle' and method 'doCancle'");
    target.mBtnCancle = finder.castView(view, R.id.btn_cancle, "field 'mBtnCancle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doCancle();
        }
      });
    // The ImageButton at invite_back becomes mBtnBack and calls btnBack when clicked.
    view = finder.findRequiredView(source, R.id.invite_back, "field 'mBtnBack' and method 'btnBack'");
    target.mBtnBack = finder.castView(view, R.id.invite_back, "field 'mBtnBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.btnBack();
        }
      });
    view = finder.findRequiredView(source, R.id.contact_listview, "field 'mContactListView'");
    target.mContactListView = finder.castView(view, R.id.contact_listview, "field 'mContactListView'");
  }

  /**
   * Only the field references are cleared; listeners already set on the views are left in place.
   */
  @Override public void reset(T target) {
    target.mBtnOk = null;
    target.mBtnCancle = null;
    target.mBtnBack = null;
    target.mContactListView = null;
  }
}
