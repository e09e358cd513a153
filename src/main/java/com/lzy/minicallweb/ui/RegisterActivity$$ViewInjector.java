/*
 * Binds the views of RegisterActivity's layout into its fields and routes clicks to its methods
 * when ButterKnife.inject runs from onCreate. inject looks each id up as a required view and casts
 * it to the field's declared type. For the get-code, next and back views it also attaches a
 * debounced click listener that calls getNum, next or back on the target. reset sets every bound
 * field back to null.
 */
package com.lzy.minicallweb.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lzy.minicallweb.R;

public class RegisterActivity$$ViewInjector<T extends com.lzy.minicallweb.ui.RegisterActivity> implements ButterKnife.Injector<T>
{
  public void inject(final ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    // The description string names the field and any bound method, and it appears in the error
    // text if the view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.reg_num, "field 'mNum'");
    target.mNum = finder.castView(view, R.id.reg_num, "field 'mNum'");
    view = finder.findRequiredView(source, R.id.reg_get, "field 'mGetCheckNum' and method 'getNum'");
    target.mGetCheckNum = finder.castView(view, R.id.reg_get, "field 'mGetCheckNum'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View p0)
      {
        target.getNum();
      }
    });
    view = finder.findRequiredView(source, R.id.reg_check, "field 'mCheckNum'");
    target.mCheckNum = finder.castView(view, R.id.reg_check, "field 'mCheckNum'");
    view = finder.findRequiredView(source, R.id.reg_discount, "field 'mDiscount'");
    target.mDiscount = finder.castView(view, R.id.reg_discount, "field 'mDiscount'");
    view = finder.findRequiredView(source, R.id.reg_next, "field 'mNext' and method 'next'");
    target.mNext = finder.castView(view, R.id.reg_next, "field 'mNext'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View p0)
      {
        target.next();
      }
    });
    view = finder.findRequiredView(source, R.id.reg_back, "field 'mBack' and method 'back'");
    // mBack is declared as a plain View, so it is assigned without a cast.
    target.mBack = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View p0)
      {
        target.back();
      }
    });
  }

  public void reset(T target)
  {
    // The fields are written directly from this class, which is why the activity declares them
    // without private access.
    target.mNum = null;
    target.mGetCheckNum = null;
    target.mCheckNum = null;
    target.mDiscount = null;
    target.mNext = null;
    target.mBack = null;
  }
}
