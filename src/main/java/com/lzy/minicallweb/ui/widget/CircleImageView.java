/*
 * Draws the image clipped to a circle centred in the view, whose radius is half the shorter side,
 * then strokes a border ring at its edge. Width, colour and overlay come from XML attributes read
 * once in the constructor. A width of 0, the default, draws no ring.
 */
package com.lzy.minicallweb.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lzy.minicallweb.R;

/**
 * An ImageView drawn as a circle, with an optional border around it (or over it when
 * border_overlay2 is set).
 */
public class CircleImageView extends ImageView {

    private final int mBorderWidth;
    private final boolean mBorderOverlay;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClipPath = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width2, 0);
        mBorderOverlay = a.getBoolean(R.styleable.CircleImageView_border_overlay2, false);
        mBorderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color2, Color.BLACK));
        a.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        mClipPath.reset();
        // Without overlay, the clip shrinks by the border width so the image sits inside the ring.
        // With overlay, the image fills the full radius and the ring covers its edge.
        mClipPath.addCircle(cx, cy, mBorderOverlay ? radius : radius - mBorderWidth, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (mBorderWidth > 0) {
            // A stroke is centred on its path, so radius minus half the width puts the ring's
            // outer edge on the circle. For a 100×80 view with border 4, the radius is 40 and the
            // ring is drawn at 38, covering 36 to 40.
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
