/*
 * Binds FindPasswordActivity's views by id and wires three of them to its methods: the submit
 * button calls submit, the code button calls getNum and the back view calls back. Each view is
 * found as required and cast into its target field, except mBack, which is kept as a plain View.
 * reset nulls all seven fields.
 */
package com.lzy.minicallweb.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lzy.minicallweb.R;

public class FindPasswordActivity$$ViewInjector<T extends FindPasswordActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.find_pwd_twice, "field 'mEtTwicePwd'");
    target.mEtTwicePwd = finder.castView(view, R.id.find_pwd_twice, "field 'mEtTwicePwd'");
    // The description names both the field and the method, so a missing view's error says which
    // binding needs it.
    view = finder.findRequiredView(source, R.id.find_password_submit, "field 'mBtnSubmit' and method 'submit'");
    target.mBtnSubmit = finder.castView(view, R.id.find_password_submit, "field 'mBtnSubmit'");
    // DebouncingOnClickListener drops clicks that arrive too soon after another, so a quick double
    // tap calls submit once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.submit();
        }
      });
    view = finder.findRequiredView(source, R.id.find_pwd_first_pwd, "field 'mEtFirstPwd'");
    target.mEtFirstPwd = finder.castView(view, R.id.find_pwd_first_pwd, "field 'mEtFirstPwd'");
    view = finder.findRequiredView(source, R.id.find_pwd_get, "field 'mGetCheckNum' and method 'getNum'");
    target.mGetCheckNum = finder.castView(view, R.id.find_pwd_get, "field 'mGetCheckNum'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.getNum();
        }
      });
    view = finder.findRequiredView(source, R.id.find_pwd_back, "field 'mBack' and method 'back'");
    target.mBack = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.find_pwd_num, "field 'mNum'");
    target.mNum = finder.castView(view, R.id.find_pwd_num, "field 'mNum'");
    view = finder.findRequiredView(source, R.id.find_pwd_check, "field 'mCheckNum'");
    target.mCheckNum = finder.castView(view, R.id.find_pwd_check, "field 'mCheckNum'");
  }

  /**
   * Only the fields are cleared; the click listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.mEtTwicePwd = null;
    target.mBtnSubmit = null;
    target.mEtFirstPwd = null;
    target.mGetCheckNum = null;
    target.mBack = null;
    target.mNum = null;
    target.mCheckNum = null;
  }
}
