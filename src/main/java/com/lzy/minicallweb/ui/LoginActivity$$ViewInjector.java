/*
 * Binds LoginActivity's user and password fields, the register and find-password views, and the
 * avatar image, and routes clicks on register, find and submit to Register, FindPwd and Submit
 * through debouncing listeners. Every lookup is required, so a missing id makes inject fail with
 * the quoted description; reset nulls the five fields.
 */
package com.lzy.minicallweb.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lzy.minicallweb.R;
import com.lzy.minicallweb.ui.widget.CircleImageView;

public class LoginActivity$$ViewInjector<T extends com.lzy.minicallweb.ui.LoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_pwd, "field 'mPwd'");
    target.mPwd = finder.castView(view, R.id.login_pwd, "field 'mPwd'");
    view = finder.findRequiredView(source, R.id.login_user, "field 'mUser'");
    target.mUser = finder.castView(view, R.id.login_user, "field 'mUser'");
    // mRegister is a plain View, so it is assigned uncast; the same view gets the listener for
    // Register.
    view = finder.findRequiredView(source, R.id.login_register, "field 'mRegister' and method 'Register'");
    target.mRegister = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.Register();
        }
      });
    view = finder.findRequiredView(source, R.id.login_find, "field 'mFind' and method 'FindPwd'");
    target.mFind = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.FindPwd();
        }
      });
    view = finder.findRequiredView(source, R.id.login_img, "field 'mImg'");
    target.mImg = finder.castView(view, R.id.login_img, "field 'mImg'");
    // The submit view has no field, only a click listener, so it is looked up but never stored.
    view = finder.findRequiredView(source, R.id.login_submit, "method 'Submit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.Submit();
        }
      });
  }

  /**
   * The submit view is absent here because inject never kept a reference to it.
   */
  @Override public void reset(T target) {
    target.mPwd = null;
    target.mUser = null;
    target.mRegister = null;
    target.mFind = null;
    target.mImg = null;
  }
}
