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

    private Context f;

    private static volatile a_2 e;

    private String m;

    private String i, j, k, l;

    public int b = 0;

    public String c = "";

    public String d_2 = "";

    private boolean g_2 = false;

    private String h = null;


    public static a_2 a() {
        if (e == null) {
            synchronized (a_2.class) {
                if (e == null) {
                    e = new a_2();
                }
            }
        }

        return e;
    }

    public static String h() {
        return g.a_2.d();
    }

    public final Intent a(BroadcastReceiver receiver, IntentFilter filter) {
        if (f != null) {
            return f.registerReceiver(receiver, filter);
        }
        return null;
    }

    public final Object a(String s) {
        if (f != null) {
            return f.getSystemService(s);
        }
        return null;
    }

    public void a(Context context) {
        if (context == null) {
            d.c(a, "mContext is null");
            return;
        }

        if (context.getApplicationContext() == null) {
            d.c(a, "mContext.getApplicationContext() is null");
            return;
        }

        this.f = context.getApplicationContext();
        this.g_2 = true;
    }

    public void b(String m) {
        this.m = m;
    }

    public boolean b() {
        return this.g_2;
    }

    public Context c() {
        return this.f;
    }

    public String d() {
        if (i != null) {
            return i;
        }

        TelephonyManager tel = (TelephonyManager) a(Context.TELEPHONY_SERVICE);
        try {
            i = tel.getDeviceId();
        } catch (Exception e) {
            i = "N/A";
            d.b(a, "get device id fail" + e.toString());
        }

        return i;
    }

    // 空返回 null
    public String e() {
        if (j != null) {
            return j;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return aa.d();
        } else {
            try {
                for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    if (ni.getDisplayName().equals("wlan0")) {
                        for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                            if (address instanceof Inet4Address) {
                                j = address.getHostAddress();
                                return j;
                            }
                        }
                    }
                }
            } catch (SocketException e) {
                d.c(a, "getHardwareAddress fail" , e);

                return null;
            }
        }
        return j;
    }

    public String f() {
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
        if (k != null) {
            return k;
        }

        k = Build.MODEL;
        return k;
    }

    public String j() {
        if (l != null) {
            return l;
        }

        l = Build.VERSION.RELEASE;
        return l;
    }

    public String k() {
        if (f != null) {
            String androidId = Settings.System.getString(f.getContentResolver(), Settings.Secure.ANDROID_ID);
            return androidId == null ? "" : androidId;
        }

        return "";
    }

    public void l() {
        g_2 = false;
        e = null;
    }

    public String m() {
        return m;
    }
}
