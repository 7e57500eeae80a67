/*
 * Checks what the shared a_2.a() object reports after AiBieIAP.init, and that a null Context
 * leaves it unset.
 */
package com.fentenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.android.android2unity.AiBieIAP.AiBieIAP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Before
    public void setUp() {
        // a_2.a() is reached statically, so l() runs before each test to keep one test's init from
        // reaching the next, as the end of the first test also shows.
        a_2.a().l();
    }

    @Test
    public void paymentInitSetsTheDeviceInfoUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AiBieIAP.init(activity, "app1", "", "", "");

        a_2 info = a_2.a();
        assertTrue(info.b());
        assertSame(activity.getApplicationContext(), info.c());
        assertEquals(Build.MODEL, info.i());
        assertEquals(Build.VERSION.RELEASE, info.j());
        // With READ_PHONE_STATE denied in the shadow TelephonyManager, d() is expected to give
        // "N/A".
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        assertEquals("N/A", info.d());

        info.l();
        assertFalse(a_2.a().b());
    }

    @Test
    public void nullContextLeavesItUnset() {
        // The cast picks the Context overload; the stubs also call an a(String) overload, so a
        // bare null would be ambiguous.
        a_2.a().a((Context) null);

        assertFalse(a_2.a().b());
        assertNull(a_2.a().c());
    }
}
