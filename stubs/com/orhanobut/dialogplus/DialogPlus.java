// Stands in for DialogPlus (com.orhanobut.dialogplus; the served 1.11 lacks the API the code calls), over android.app.Dialog.
package com.orhanobut.dialogplus;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public class DialogPlus {

    /**
     * Only BOTTOM and CENTER here; DialogPlus also has TOP.
     */
    public enum Gravity {
        BOTTOM, CENTER
    }

    private final Dialog dialog;
    private final View holderView;

    private DialogPlus(Builder b) {
        holderView = b.holder.getView();
        FrameLayout root = new FrameLayout(b.context);
        FrameLayout content = new FrameLayout(b.context);
        content.setPadding(b.padding[0], b.padding[1], b.padding[2], b.padding[3]);
        if (b.backgroundColorResId != 0) {
            content.setBackgroundResource(b.backgroundColorResId);
        }
        content.addView(holderView);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(b.margins[0], b.margins[1], b.margins[2], b.margins[3]);
        root.addView(content, lp);

        dialog = new Dialog(b.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(b.gravity == Gravity.BOTTOM ? android.view.Gravity.BOTTOM : android.view.Gravity.CENTER);
    }

    /**
     * Shows a plain android.app.Dialog window at once, with no slide animation, unlike DialogPlus,
     * which animates its view in and out.
     */
    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public View getHolderView() {
        return holderView;
    }

    public static class Builder {

        private final Context context;
        private ViewHolder holder;
        private int[] margins = new int[4];
        private int[] padding = new int[4];
        private int backgroundColorResId;
        private Gravity gravity = Gravity.BOTTOM;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentHolder(ViewHolder holder) {
            this.holder = holder;
            return this;
        }

        public Builder setMargins(int left, int top, int right, int bottom) {
            margins = new int[] {left, top, right, bottom};
            return this;
        }

        public Builder setPadding(int left, int top, int right, int bottom) {
            padding = new int[] {left, top, right, bottom};
            return this;
        }

        public Builder setBackgroundColorResourceId(int colorResId) {
            backgroundColorResId = colorResId;
            return this;
        }

        public Builder setGravity(Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public DialogPlus create() {
            return new DialogPlus(this);
        }
    }
}
