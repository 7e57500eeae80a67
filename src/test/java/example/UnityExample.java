/*
 * Runs the ad and payment calls in the order a game would, printing each step and the log instead
 * of asserting anything. step idles the main looper for one second after each batch, so the stubs'
 * posted answers and any one-second reload have run before the next step. The payment is answered
 * unpaid, since nothing calls answerPaid.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.android2unity.AiBieIAP.AiBieIAP;
import com.ixberia.gdtad.GDT_AD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.Base64;

/** Plays Unity's part: a plain Activity as the player activity, then the calls the game's scripts make. */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    private static void step(String what, Runnable calls) {
        System.out.println("== Unity: " + what);
        calls.run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void run() throws Exception {
        // Echoes every android.util.Log call to standard output, including the signed order and
        // each message the UnityPlayer stub logs.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        step("start and load the ads", () -> {
            GDT_AD.init(activity, "ad-app-1", "banner-1", "cube-1", "interstitial-1");
            GDT_AD.loadBannerAd();
            GDT_AD.loadInterteristalAd();
            GDT_AD.loadCubeAd();
        });
        // Printed after the first step's idle, so the stubs' posted load answers have already been
        // delivered.
        System.out.println("banner ready " + GDT_AD.IsBannerLoadReady() + ", interstitial ready "
                + GDT_AD.IsInterstitialLoadReady() + ", cube ready " + GDT_AD.IsCubeAdLoadReady());
        step("show the banner", GDT_AD::showBannerAd);
        step("hide the banner", GDT_AD::hideBannerAd);
        step("show the interstitial", GDT_AD::showInterteristalAd);
        step("show the cube ad", GDT_AD::showCubeAd);
        step("hide the cube ad", GDT_AD::hideCubeAd);

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 2048-bit pair, encoded as the PKCS#8 and X.509 Base64 strings that init takes.
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        Base64.Encoder base64 = Base64.getEncoder();
        step("start the payment and pay for wares 1", () -> {
            AiBieIAP.init(activity, "pay-app-1", base64.encodeToString(pair.getPrivate().getEncoded()),
                    base64.encodeToString(pair.getPublic().getEncoded()), "");
            AiBieIAP.startPay(1);
        });
    }
}
