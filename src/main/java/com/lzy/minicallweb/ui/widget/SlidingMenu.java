/*
 * Lays out the menu and content side by side and scrolls horizontally between them: scroll x 0
 * shows the menu, and scroll x mMenuWidth shows only the content. onMeasure sizes the two children
 * on every pass, and onLayout applies the current isOpen state when the layout changes. When a
 * drag is released, the view snaps to the nearer side. Every open or close goes through setOpen,
 * the only place that updates isOpen and notifies the Context.
 */
package com.lzy.minicallweb.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.lzy.minicallweb.R;

/**
 * A side menu: the first child of the inner horizontal LinearLayout is the menu, the second the
 * content. The menu is scrolled out at start. Open and close are reported to the Context when it
 * is a {@link MenuStatusListener}.
 */
public class SlidingMenu extends HorizontalScrollView {

    public interface MenuStatusListener {
        void onStatusChange(boolean isOpen);
    }

    /**
     * Assigning this directly skips setOpen, so no listener call happens and nothing scrolls until
     * the next changed layout.
     */
    public boolean isOpen;

    /**
     * Defaults to 50dp when rightPadding is not set in XML.
     */
    private int mMenuRightPadding;
    private int mMenuWidth;
    private boolean mCanScroll = true;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingMenu);
        mMenuRightPadding = a.getDimensionPixelSize(R.styleable.SlidingMenu_rightPadding, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
        a.recycle();
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        LinearLayout wrapper = (LinearLayout) getChildAt(0);
        View menu = wrapper.getChildAt(0);
        View content = wrapper.getChildAt(1);
        // Sizes are set before super.onMeasure so this pass uses them. On a 1080-pixel-wide view
        // with 150 padding, the menu is 930 and the content 1080, so an open menu leaves 150 of
        // the content visible.
        mMenuWidth = width - mMenuRightPadding;
        menu.getLayoutParams().width = mMenuWidth;
        content.getLayoutParams().width = width;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Only on a changed layout, so ordinary relayouts keep the user's scroll position.
            scrollTo(isOpen ? 0 : mMenuWidth, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is off, touches are neither intercepted nor handled here, so they go to
        // the children.
        return mCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mCanScroll) {
            return false;
        }
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Released: snap to whichever side is nearer.
            if (getScrollX() >= mMenuWidth / 2) {
                closeMenu();
            } else {
                openMenu();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    public void toggle() {
        if (isOpen) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    private void openMenu() {
        smoothScrollTo(0, 0);
        setOpen(true);
    }

    public void closeMenu() {
        smoothScrollTo(mMenuWidth, 0);
        setOpen(false);
    }

    private void setOpen(boolean open) {
        // The listener is called only on a real change, and only when the Context implements
        // MenuStatusListener.
        if (isOpen != open) {
            isOpen = open;
            if (getContext() instanceof MenuStatusListener) {
                ((MenuStatusListener) getContext()).onStatusChange(open);
            }
        }
    }
}
