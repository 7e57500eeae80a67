/*
 * Drives AiBieIAP's payment path under Robolectric and reads the outcome back from the log. Each
 * signed order appears under the "====AiBieIAP====" tag, and each message to the game appears
 * under "UnityPlayer", where the UnityPlayer stub writes it. setUp clears the static instance and
 * makes a fresh RSA pair, so every test starts uninitialised with its own keys. The FenteNix stub
 * answers every payment unpaid unless answerPaid was called just before, and that is how the last
 * test steers the result.
 */
package com.android.android2unity.AiBieIAP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.fentenix.sdk.main.FenteNix;
import com.fentenix.sdk.main.FenteNixOrderUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AiBieIAPTest {

    private Activity activity;

    private String privateKey;

    private String publicKey;

    @Before
    public void setUp() throws Exception {
        // Nulls the private static singleton by reflection; otherwise an init from an earlier test
        // would survive, and payBeforeInitSendsNothing would find an initialised instance.
        Field instance = AiBieIAP.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // getEncoded gives PKCS#8 for the private key and X.509 for the public one, the two forms
        // FenteNixOrderUtils decodes when it signs and verifies.
        privateKey = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
        publicKey = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
    }

    private static List<String> logs(String tag, String part) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) {
                found.add(item.msg);
            }
        }
        return found;
    }

    private static List<String> orders() {
        return logs("====AiBieIAP====", "&sign=");
    }

    private static List<String> unityMessages() {
        // An empty part matches every message, since each string contains the empty string.
        return logs("UnityPlayer", "");
    }

    @Test
    public void payHandsASignedOrderToTheSdkAndSendsItsAnswerToUnity() {
        AiBieIAP.init(activity, "app1", privateKey, publicKey, "");
        AiBieIAP.startPay(7);
        AiBieIAP.startPay(8);

        String uuid = PreferenceManager.getDefaultSharedPreferences(activity).getString("UUID", "");
        assertEquals(32, uuid.length());
        List<String> orders = orders();
        assertEquals(2, orders.size());
        assertTrue(orders.get(0).startsWith("appid=app1&waresid=7&cporderid="));
        assertTrue(orders.get(1).startsWith("appid=app1&waresid=8&cporderid="));
        for (String order : orders) {
            assertTrue(order.contains("&appuserid=" + uuid + "&"));
            // Verifying with the public key shows that each order was signed with the matching
            // private key passed to init.
            assertTrue(FenteNixOrderUtils.checkPayResult(order, publicKey));
        }
        List<String> sent = unityMessages();
        assertEquals(2, sent.size());
        assertEquals("AiBeiIAP.onPayResultFail(unpaid: the billing stand-in takes no payment)", sent.get(0));
    }

    @Test
    public void payBeforeInitSendsNothing() {
        AiBieIAP.startPay(7);

        assertTrue(orders().isEmpty());
        assertTrue(unityMessages().isEmpty());
    }

    @Test
    public void paidAnswerSucceedsOnlyWithAnIntactSignedValue() {
        AiBieIAP.init(activity, "app1", privateKey, publicKey, "acid1");
        AiBieIAP.startPay(7);
        // Sent index 0 is the unpaid answer to this first startPay. Index 1 answers the intact
        // order, and index 2 answers the copy whose waresid was changed after signing, so its
        // signature no longer matches its text.
        String order = orders().get(0);

        FenteNix.answerPaid(order);
        AiBieIAP.startPay(7);
        FenteNix.answerPaid(order.replace("waresid=7", "waresid=9"));
        AiBieIAP.startPay(7);

        List<String> sent = unityMessages();
        assertEquals("AiBeiIAP.onPayResultSuccess(paid)", sent.get(1));
        assertEquals("AiBeiIAP.onPayResultFail(paid)", sent.get(2));
    }
}
