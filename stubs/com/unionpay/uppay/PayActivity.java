// Stands in for UnionPay's pay screen (com.unionpay.uppay.PayActivity): a billing service that always answers unpaid ("cancel").
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows no screen, unlike UnionPay's pay activity.
        setResult(RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        finish();
    }
}
