/*
 * Holds a hint and a progress bar inside one inflated content view. RefreshListView swaps the two
 * with setLoading, and the show and hide methods toggle the whole content.
 */
package com.lzy.minicallweb.ui.widget.refreshview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lzy.minicallweb.R;

/**
 * The load-more footer of {@link RefreshListView}: a hint, or a progress bar while loading.
 */
public class MyListViewFooter extends LinearLayout {

    private final View mContentView;
    private final View mHintView;
    private final View mProgressBar;

    public MyListViewFooter(Context context) {
        super(context);
        // Inflated with this as parent but not attached, so the layout's own params apply when it
        // is added on the next line.
        mContentView = LayoutInflater.from(context).inflate(R.layout.refresh_footer, this, false);
        addView(mContentView);
        mHintView = mContentView.findViewById(R.id.mylistview_footer_hint);
        mProgressBar = mContentView.findViewById(R.id.mylistview_footer_progressbar);
    }

    /**
     * Package-private: only RefreshListView switches between the hint and the spinner.
     */
    void setLoading(boolean loading) {
        mHintView.setVisibility(loading ? View.GONE : View.VISIBLE);
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void showLoadMore() {
        mContentView.setVisibility(View.VISIBLE);
    }

    public void hideLoadMore() {
        // Hides only the inner content; the footer view stays in the list.
        mContentView.setVisibility(View.GONE);
    }
}
