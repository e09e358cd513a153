/*
 * Binds the views of RegisterFinishActivity's password screen and wires up its clicks. inject
 * looks up the two password boxes, the number label, the finish view and the back button as
 * required views and casts each one to its field type. It attaches debounced listeners that call
 * finishRegister and backClick. reset sets all five fields to null.
 */
package com.lzy.minicallweb.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lzy.minicallweb.R;

public class RegisterFinishActivity$$ViewInjector<T extends com.lzy.minicallweb.ui.RegisterFinishActivity> implements ButterKnife.Injector<T>
{
  public void inject(final ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    view = finder.findRequiredView(source, R.id.reg_pwd, "field 'mPwd'");
    target.mPwd = finder.castView(view, R.id.reg_pwd, "field 'mPwd'");
    view = finder.findRequiredView(source, R.id.reg_finish, "field 'mFinish' and method 'finishRegister'");
    // mFinish is declared as a plain View, so it is assigned without a cast.
    target.mFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View p0)
      {
        target.finishRegister();
      }
    });
    view = finder.findRequiredView(source, R.id.reg_back, "field 'mBack' and method 'backClick'");
    // castView converts the view to ImageView, the declared type of mBack; a reg_back view of any
    // other type fails here.
    target.mBack = finder.castView(view, R.id.reg_back, "field 'mBack'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View p0)
      {
        target.backClick();
      }
    });
    view = finder.findRequiredView(source, R.id.reg_mynum, "field 'mNum'");
    target.mNum = finder.castView(view, R.id.reg_mynum, "field 'mNum'");
    view = finder.findRequiredView(source, R.id.reg_pwd_twice, "field 'mPwdTwice'");
    target.mPwdTwice = finder.castView(view, R.id.reg_pwd_twice, "field 'mPwdTwice'");
  }

  public void reset(T target)
  {
    target.mPwd = null;
    target.mFinish = null;
    target.mBack = null;
    target.mNum = null;
    target.mPwdTwice = null;
  }
}
