/*
 * Binds the two views of CallBackLayoutWebViewActivity by id. inject finds the title layout and
 * the web view in source and casts them into the target's fields, and reset sets both back to
 * null. findRequiredView fails with the quoted field text when an id is absent.
 */
package com.lzy.minicallweb.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lzy.minicallweb.R;

public class CallBackLayoutWebViewActivity$$ViewInjector<T extends CallBackLayoutWebViewActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
    target.mTitleLayout = finder.castView(view, R.id.title_layout, "field 'mTitleLayout'");
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
  }

  @Override public void reset(T target) {
    target.mTitleLayout = null;
    target.mWebView = null;
  }
}
