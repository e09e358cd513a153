/*
 * Binds InfoActivity's views to its fields once its layout exists, and makes the back view call
 * back() through a debouncing click listener; reset later nulls those same five fields. Each view
 * is looked up by id as a required view, so a layout without one of these ids makes inject fail
 * with the quoted field description.
 */
package com.lzy.minicallweb.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lzy.minicallweb.R;

public class InfoActivity$$ViewInjector<T extends com.lzy.minicallweb.ui.InfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mBack is declared as a plain View, so it is assigned without castView; the same lookup also
    // carries the click listener for back().
    view = finder.findRequiredView(source, R.id.info_back, "field 'mBack' and method 'back'");
    target.mBack = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.info_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.info_content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.info_progressBar, "field 'mBar'");
    target.mBar = finder.castView(view, R.id.info_progressBar, "field 'mBar'");
    view = finder.findRequiredView(source, R.id.info_webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.info_webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.info_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.info_title, "field 'mTitle'");
  }

  /**
   * Clears only the fields inject assigned; the click listener stays on the view itself.
   */
  @Override public void reset(T target) {
    target.mBack = null;
    target.mContent = null;
    target.mBar = null;
    target.mWebView = null;
    target.mTitle = null;
  }
}
