/*
 * Adds a header that grows as the user pulls down at the top of the list, and a clickable footer.
 * onTouchEvent tracks the finger with mLastY and resizes the header through setHeaderHeight, the
 * one place that also updates the arrow, spinner and hint. A release past the full header height
 * starts a refresh. mPullRefreshing and mPullLoading block repeat triggers until stopRefresh and
 * stopLoadMore clear them. setListViewListenerAndDownloadID must be called before either can
 * trigger, since the listener is used without a null check.
 */
package com.lzy.minicallweb.ui.widget.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.minicallweb.R;

/**
 * A ListView with a pull-down refresh header and a load-more footer. Pulling the header past its
 * full height and letting go calls onRefresh; a click on the footer calls onLoadMore. Both stay
 * busy until stopRefresh / stopLoadMore. The listener gets back the id it was set with.
 */
public class RefreshListView extends ListView {

    public interface RefreshListViewListener {
        void onRefresh(int downloadID);

        void onLoadMore(int downloadID);
    }

    /** The header follows the finger at this fraction of its travel. */
    private static final float OFFSET_RATIO = 1.8f;

    public MyListViewFooter mFooterView;

    private RefreshListViewListener mListener;
    /**
     * Passed back unchanged in every callback.
     */
    private int mDownloadID;
    private final View mHeaderContent;
    private final View mHeaderArrow;
    private final View mHeaderProgressBar;
    private final TextView mHeaderHint;
    /**
     * Full header height, taken from the XML layout params, so the layout must give it a fixed
     * height. It is the release threshold and the height kept during a refresh.
     */
    private final int mHeaderHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    private boolean mPullRefreshing;
    private boolean mPullLoading;
    /**
     * -1 means no finger is being tracked.
     */
    private float mLastY = -1;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View header = LayoutInflater.from(context).inflate(R.layout.refresh_header, null);
        mHeaderContent = header.findViewById(R.id.mylistview_header_layout);
        mHeaderArrow = header.findViewById(R.id.mylistview_header_jiantou);
        mHeaderProgressBar = header.findViewById(R.id.mylistview_header_progressbar);
        mHeaderHint = (TextView) header.findViewById(R.id.mylistview_header_hint);
        mHeaderHeight = mHeaderContent.getLayoutParams().height;
        // Collapsed before being added, so the list starts with the header hidden.
        setHeaderHeight(0);
        addHeaderView(header);

        mFooterView = new MyListViewFooter(context);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click while loading, or with loading disabled, does nothing.
                if (mEnablePullLoad && !mPullLoading) {
                    mPullLoading = true;
                    mFooterView.setLoading(true);
                    mListener.onLoadMore(mDownloadID);
                }
            }
        });
        addFooterView(mFooterView);
    }

    public void setListViewListenerAndDownloadID(RefreshListViewListener listener, int downloadID) {
        mListener = listener;
        mDownloadID = downloadID;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            mFooterView.showLoadMore();
        } else {
            mFooterView.hideLoadMore();
        }
    }

    public void stopRefresh() {
        mPullRefreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mPullLoading = false;
        mFooterView.setLoading(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Sets a start point when this view gets a gesture without its ACTION_DOWN.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            float deltaY = ev.getRawY() - mLastY;
            mLastY = ev.getRawY();
            int visible = mHeaderContent.getLayoutParams().height;
            if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                    && (visible > 0 || deltaY > 0)) {
                // Moves are scaled down by OFFSET_RATIO: a 90-pixel drag grows the header by 50.
                setHeaderHeight(visible + (int) (deltaY / OFFSET_RATIO));
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mLastY = -1;
            if (mEnablePullRefresh && !mPullRefreshing) {
                // Strictly greater: with a full height of 120, a release at 121 refreshes and a
                // release at 120 collapses.
                if (mHeaderContent.getLayoutParams().height > mHeaderHeight) {
                    mPullRefreshing = true;
                    // Set after mPullRefreshing is true, so the header shows the spinner and the
                    // refreshing hint.
                    setHeaderHeight(mHeaderHeight);
                    mListener.onRefresh(mDownloadID);
                } else {
                    setHeaderHeight(0);
                }
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    /** Shows this much of the header and the hint that goes with it. */
    private void setHeaderHeight(int height) {
        // Negative heights from upward drags are clamped to 0.
        height = Math.max(height, 0);
        mHeaderContent.getLayoutParams().height = height;
        mHeaderContent.requestLayout();
        mHeaderArrow.setVisibility(mPullRefreshing ? View.GONE : View.VISIBLE);
        mHeaderProgressBar.setVisibility(mPullRefreshing ? View.VISIBLE : View.GONE);
        // The arrow turns over once the header passes its full height, the same point where the
        // hint changes to release-to-refresh.
        mHeaderArrow.setRotation(height > mHeaderHeight ? 180 : 0);
        mHeaderHint.setText(mPullRefreshing ? "正在刷新..." : height > mHeaderHeight ? "松开刷新" : "下拉刷新");
    }
}
