// Stand-in for the payment SDK's network and SIM state, read from the Android services that a_2 holds.
package com.fentenix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class g {

    public static final g a_2 = new g();

    public final Mobile a_3 = new Mobile();

    private NetworkInfo network() {
        ConnectivityManager cm = (ConnectivityManager) com.fentenix.a_2.a().a(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public boolean a() {
        NetworkInfo info = network();
        return info != null && info.isConnected();
    }

    public boolean e() {
        NetworkInfo info = network();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public String d() {
        NetworkInfo info = network();
        return info == null ? "" : info.getTypeName();
    }

    public p g() {
        TelephonyManager tel = (TelephonyManager) com.fentenix.a_2.a().a(Context.TELEPHONY_SERVICE);
        if (tel == null || tel.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return null;
        }
        try {
            return new p(tel.getSubscriberId());
        } catch (SecurityException e) {
            return null;
        }
    }

    public static class Mobile {

        // the active network is the mobile one when this is asked
        public String b() {
            return aa.d();
        }
    }
}
