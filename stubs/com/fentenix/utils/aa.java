// Stand-in for the payment SDK's network helper: the device's IPv4 address, read from the active network.
package com.fentenix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;

import com.fentenix.a_2;

import java.net.Inet4Address;

public class aa {

    // 空返回 null
    public static String d() {
        ConnectivityManager cm = (ConnectivityManager) a_2.a().a(Context.CONNECTIVITY_SERVICE);
        LinkProperties properties = cm == null ? null : cm.getLinkProperties(cm.getActiveNetwork());
        if (properties != null) {
            for (LinkAddress address : properties.getLinkAddresses()) {
                if (address.getAddress() instanceof Inet4Address) {
                    return address.getAddress().getHostAddress();
                }
            }
        }
        return null;
    }
}
