// Billing stand-in for the payment SDK: it sets the device info up and answers every payment unpaid;
// only a test's own call to answerPaid() may make the next payment answer paid.
package com.fentenix.sdk.main;

import android.app.Activity;

import com.fentenix.a_2;
import com.fentenix.interfaces.callback.IPayResultCallback;

public class FenteNix {

    private static String paidSignvalue = null;

    public static void init(Activity activity, int screenType, String appId) {
        a_2.a().a(activity);
    }

    public static void init(Activity activity, int screenType, String appId, String acid) {
        init(activity, screenType, appId);
    }

    public static void startPay(Activity activity, String transdata, IPayResultCallback callback) {
        String signvalue = paidSignvalue;
        paidSignvalue = null;
        if (signvalue == null) {
            callback.onPayResult(1, null, "unpaid: the billing stand-in takes no payment");
        } else {
            callback.onPayResult(0, signvalue, "paid");
        }
    }

    /** For tests only: the next payment answers paid (code 0) with this signed value. */
    public static void answerPaid(String signvalue) {
        paidSignvalue = signvalue;
    }
}
