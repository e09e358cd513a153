/*
 * Picks a scale that covers the view, plus a margin to pan over, whenever the view's size changes.
 * It then drives one 0-to-1 animator that moves the image matrix from the top-left overflow to the
 * bottom-right and back. The XML attributes are read once; the animator is built in the
 * constructor and only its duration is retuned on resize. updateMatrix is the single place the
 * matrix is set, both from the animator and at layout.
 */
package com.lzy.minicallweb.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.lzy.minicallweb.R;

/**
 * An ImageView that enlarges its picture past the view's bounds and pans it back and forth.
 * miv_speed is in pixels per second, miv_repetitions -1 repeats for ever, miv_max_relative_size
 * caps the enlarged picture relative to the view, miv_min_relative_offset is the least overflow
 * to pan over, miv_start_delay is in milliseconds, miv_load_on_create starts it when laid out.
 */
public class MovingImageView extends ImageView {

    private final int mSpeed;
    private final float mMaxRelativeSize;
    private final float mMinRelativeOffset;
    private final boolean mLoadOnCreate;
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);
    private float mScale;
    private float mRangeX;
    private float mRangeY;

    public MovingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MovingImageView);
        mSpeed = a.getInt(R.styleable.MovingImageView_miv_speed, 50);
        // -1, the default, repeats forever; any other negative value does too, because of the
        // check below.
        int repetitions = a.getInt(R.styleable.MovingImageView_miv_repetitions, -1);
        mMaxRelativeSize = a.getFloat(R.styleable.MovingImageView_miv_max_relative_size, 3.0f);
        mMinRelativeOffset = a.getFloat(R.styleable.MovingImageView_miv_min_relative_offset, 0.2f);
        mAnimator.setStartDelay(a.getInt(R.styleable.MovingImageView_miv_start_delay, 0));
        mLoadOnCreate = a.getBoolean(R.styleable.MovingImageView_miv_load_on_create, true);
        a.recycle();
        // Matrix scale type is needed, or setImageMatrix would have no visible effect.
        setScaleType(ScaleType.MATRIX);
        mAnimator.setRepeatCount(repetitions < 0 ? ValueAnimator.INFINITE : repetitions);
        // Reverse mode makes each repeat run from 1 back to 0, so the pan goes back and forth
        // instead of jumping to the start.
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateMatrix((Float) animation.getAnimatedValue());
            }
        });
    }

    public Animator getMovingAnimator() {
        return mAnimator;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Drawable d = getDrawable();
        // Without a drawable, a laid-out size or an intrinsic size there is nothing to scale, and
        // the earlier scale and ranges stay in use.
        if (d == null || w == 0 || h == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // Cover the view, enlarged by the least offset, but no larger than the cap allows.
        float cover = Math.max(w / (float) dw, h / (float) dh);
        mScale = Math.max(cover, Math.min(cover * (1 + mMinRelativeOffset),
                Math.min(w * mMaxRelativeSize / dw, h * mMaxRelativeSize / dh)));
        // The overflow on each axis. With the example it is 480−400 = 80 across and 480−300 = 180
        // down.
        mRangeX = dw * mScale - w;
        mRangeY = dh * mScale - h;
        updateMatrix(0f);
        // Duration follows the longer overflow at mSpeed pixels per second: 180×1000/50 = 3600 ms
        // for the example. The floor of 1 keeps the duration above zero when there is no overflow.
        mAnimator.setDuration((long) (Math.max(Math.max(mRangeX, mRangeY), 1f) * 1000 / mSpeed));
        // Started at most once; later size changes only retune the duration. When
        // miv_load_on_create is false, callers start it through getMovingAnimator.
        if (mLoadOnCreate && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    private void updateMatrix(float fraction) {
        Matrix matrix = new Matrix();
        matrix.setScale(mScale, mScale);
        // Scale first, then shift by the same fraction of both ranges. Both axes move together, so
        // the pan runs diagonally.
        matrix.postTranslate(-mRangeX * fraction, -mRangeY * fraction);
        setImageMatrix(matrix);
    }
}
