// Stands in for UnionPay's UPPayAssistEx (com.unionpay, a payment/billing service not served here).
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    /** Starts the pay screen for a result; its answer comes back as the "pay_result" extra. */
    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvide,
            String tn, String mode) {
        // Ignores spId, sysProvide, tn and mode, unlike UnionPay's.
        activity.startActivityForResult(new Intent(activity, payActivity), 10);
    }
}
