/*
 * Draws "★" and A–Z stacked in equal slots down the view. Touches map a y position to a slot, and
 * the listener is told each time the touched slot changes. mChoose remembers the last reported
 * slot until the finger lifts.
 */
package com.lzy.minicallweb.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter index beside a contact list: "★" (names not starting with a letter) and "A" to "Z".
 * Touching or sliding over a letter reports it.
 */
public class MyLetterListView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    private static final String[] LETTERS = { "★", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

    private OnTouchingLetterChangedListener mListener;
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources()
                .getDisplayMetrics()));
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits at the slot's bottom minus the text descent, so letters stay
            // inside their slot.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - mPaint.descent(), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The y position is scaled to a slot: at half the height, 0.5×27 gives 13, which is "M".
        // Touches above or below the view give out-of-range indexes that are ignored.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mChoose = -1;
            break;
        default:
            // Reports only when the slot changes, so sliding within one letter reports it once.
            // Lifting resets mChoose, so the next touch reports again even on the same letter.
            if (index != mChoose && index >= 0 && index < LETTERS.length) {
                mChoose = index;
                mListener.onTouchingLetterChanged(LETTERS[index]);
            }
            break;
        }
        // Always true, so this view keeps receiving the moves of a gesture it started.
        return true;
    }
}
