/*
 * Binds the refresh_list view, cast to its field's type, to ProfileMessageFragment.mListView, and
 * reset sets that field back to null.
 */
package com.lzy.minicallweb.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lzy.minicallweb.R;

public class ProfileMessageFragment$$ViewInjector<T extends ProfileMessageFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.refresh_list, "field 'mListView'");
  }

  @Override public void reset(T target) {
    target.mListView = null;
  }
}
