/*
 * Holds device and context data for the SDK as a double-checked singleton. a(Context) has to run
 * first: it stores the application context used by the receiver, system-service and Android id
 * helpers, and each of those returns null or "" until then. Model and OS release are read once and
 * cached. The device id and the pre-API-23 IPv4 address are cached once found. Several values come
 * directly from helpers in g and aa. l() drops the singleton so the next a() starts with empty
 * caches.
 */
package com.fentenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.fentenix.d.d;
import com.fentenix.utils.aa;
import com.fentenix.utils.g;
import com.fentenix.utils.p;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class a_2 {

    public static final String a = a_2.class.getSimpleName();

    private Context context;

    /**
     * volatile makes the double-checked creation in a() publish a fully built instance to other
     * threads.
     */
    private static volatile a_2 instance;

    private String m;

    private String deviceId, ipAddress, model, release;

    public int b = 0;

    public String c = "";

    public String d_2 = "";

    private boolean initialized = false;

    private String h = null;


    public static a_2 a() {
        if (instance == null) {
            synchronized (a_2.class) {
                if (instance == null) {
                    instance = new a_2();
                }
            }
        }

        return instance;
    }

    public static String h() {
        return g.a_2.d();
    }

    /**
     * Returns null instead of registering when no context has been stored yet.
     */
    public final Intent a(BroadcastReceiver receiver, IntentFilter filter) {
        if (context != null) {
            return context.registerReceiver(receiver, filter);
        }
        return null;
    }

    public final Object a(String s) {
        if (context != null) {
            return context.getSystemService(s);
        }
        return null;
    }

    /**
     * Keeps the application context rather than the argument. A null argument or a null
     * application context is logged and leaves the previous state unchanged.
     */
    public void a(Context context) {
        if (context == null) {
            d.c(a, "mContext is null");
            return;
        }

        if (context.getApplicationContext() == null) {
            d.c(a, "mContext.getApplicationContext() is null");
            return;
        }

        this.context = context.getApplicationContext();
        this.initialized = true;
    }

    public void b(String m) {
        this.m = m;
    }

    public boolean b() {
        return this.initialized;
    }

    public Context c() {
        return this.context;
    }

    public String d() {
        if (deviceId != null) {
            return deviceId;
        }

        // Before a(Context), a(String) returns null and the call below throws
        // NullPointerException. The catch then caches "N/A", and later calls return "N/A" without
        // retrying, even after init.
        TelephonyManager tel = (TelephonyManager) a(Context.TELEPHONY_SERVICE);
        try {
            // If getDeviceId returns null, the field stays null and the next call queries again.
            deviceId = tel.getDeviceId();
        } catch (Exception e) {
            deviceId = "N/A";
            d.b(a, "get device id fail" + e.toString());
        }

        return deviceId;
    }

    // 空返回 null
    public String e() {
        if (ipAddress != null) {
            return ipAddress;
        }

        // From API 23 on, the value comes from aa.d() and is not cached in ipAddress; older
        // versions scan the network interfaces instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return aa.d();
        } else {
            try {
                for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    // Only the interface named "wlan0" is examined, and its first IPv4 address is
                    // cached and returned. With no such interface or address, the result is null.
                    if (ni.getDisplayName().equals("wlan0")) {
                        for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                            if (address instanceof Inet4Address) {
                                ipAddress = address.getHostAddress();
                                return ipAddress;
                            }
                        }
                    }
                }
            } catch (SocketException e) {
                d.c(a, "getHardwareAddress fail" , e);

                // A failure returns null without caching, so a later call tries again.
                return null;
            }
        }
        return ipAddress;
    }

    public String f() {
        // Returns "" when g.a_2.a() is false. Otherwise g.a_2.e() chooses between g.a_2.a_3.b()
        // and this device's address from e().
        if (g.a_2.a()) {
            if (g.a_2.e()) {
                return g.a_2.a_3.b();
            } else {
                return e();
            }
        }
        return "";
    }

    public String g() {
        p someIdData = g.a_2.g();

        if (someIdData != null) {
            return someIdData.c().a();
        }
        return "";
    }

    public String i() {
        if (model != null) {
            return model;
        }

        model = Build.MODEL;
        return model;
    }

    public String j() {
        if (release != null) {
            return release;
        }

        release = Build.VERSION.RELEASE;
        return release;
    }

    public String k() {
        if (context != null) {
            String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A missing context and a null lookup both yield "", never null.
            return androidId == null ? "" : androidId;
        }

        return "";
    }

    /**
     * Clears the static instance so the next a() builds a new one with all caches empty.
     * References already held keep the old object, which now reports b() as false.
     */
    public void l() {
        initialized = false;
        instance = null;
    }

    /**
     * Returns whatever b(String) stored, or null if it was never called.
     */
    public String m() {
        return m;
    }
}
