/*
 * Binds WebViewActivity's back button, WebView and title bar into its fields when
 * ButterKnife.inject runs. Only the back button gets a debounced click listener, which calls
 * btnBack. reset sets the three fields back to null.
 */
package com.lzy.minicallweb.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lzy.minicallweb.R;

public class WebViewActivity$$ViewInjector<T extends WebViewActivity> implements ButterKnife.Injector<T>
{
  public void inject(final ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'btnBack'");
    // The back button is cast to ImageView, the declared type of mBtnBack.
    target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View p0)
      {
        target.btnBack();
      }
    });
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    // The WebView and title bar are bound only as fields, with no listeners; the activity attaches
    // its own key listener and client in onCreate.
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
    target.mTitleLayout = finder.castView(view, R.id.title_layout, "field 'mTitleLayout'");
  }

  public void reset(T target)
  {
    target.mBtnBack = null;
    target.mWebView = null;
    target.mTitleLayout = null;
  }
}
