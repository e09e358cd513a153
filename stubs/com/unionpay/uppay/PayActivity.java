// Stands in for UnionPay's pay screen (com.unionpay.uppay.PayActivity): always answers unpaid ("cancel") unless a test sets it.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    private static String payResult = "cancel";

    /** For tests only: the "pay_result" this screen answers ("success", "fail" or "cancel"). */
    public static void setPayResult(String result) {
        payResult = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", payResult));
        finish();
    }
}
