// Stands in for DialogPlus's Holder (com.orhanobut.dialogplus; the served 1.11 lacks the API the code calls).
package com.orhanobut.dialogplus;

import android.view.View;

public interface Holder {

    View getView();
}
