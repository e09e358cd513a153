// Stands in for DialogPlus's ViewHolder (com.orhanobut.dialogplus; the served 1.11 lacks the API the code calls).
package com.orhanobut.dialogplus;

import android.view.View;

public class ViewHolder {

    private final View view;

    public ViewHolder(View view) {
        this.view = view;
    }

    View getView() {
        return view;
    }
}
