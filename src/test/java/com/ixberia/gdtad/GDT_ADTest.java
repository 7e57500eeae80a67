/*
 * Exercises GDT_AD's banner, interstitial and cube ads under Robolectric against the ad SDK stubs,
 * which answer loads and shows by posting to the main looper. Each test clears GDT_AD's static
 * state, calls init and the load, show or hide methods, then drains the paused main looper with
 * idle(). Only after that does it check the readiness flags, the views added straight to the
 * activity's window manager, and the messages sent to the game.
 */
package com.ixberia.gdtad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GDT_ADTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Both private statics are nulled, so nothing a previous test's init built is reused.
        for (String name : new String[] {"instance", "sHandler"}) {
            Field field = GDT_AD.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void init(String bannerId, String cubeId) {
        GDT_AD.init(activity, "app1", bannerId, cubeId, "inter1");
    }

    private static void idle(int seconds) {
        // Advances the paused main looper's clock by the given seconds and runs whatever falls
        // due; idle(0) runs only posts already due, such as the stubs' load answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private <T extends View> List<T> windowViews(Class<T> type) {
        List<T> found = new ArrayList<>();
        // Views added through the WindowManager are not in the content view, so they are read from
        // the window manager's shadow.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (type.isInstance(view)) {
                found.add(type.cast(view));
            }
        }
        return found;
    }

    @Test
    public void bannerLoadsHiddenThenShowsAndHides() {
        init("banner1", "cube1");
        GDT_AD.loadBannerAd();
        idle(0);

        assertTrue(GDT_AD.IsBannerLoadReady());
        BannerView banner = windowViews(BannerView.class).get(0);
        // The loaded banner is already on the window, but it stays gone until showBannerAd.
        assertEquals(View.GONE, banner.getVisibility());
        GDT_AD.showBannerAd();
        idle(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        GDT_AD.hideBannerAd();
        idle(0);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void callsFromTheGameThreadRightAfterInitRunOnceTheUiIsSetUp() throws Exception {
        // init and the load come from a thread other than the main one, as the game's calls do;
        // after join, idle(0) must still bring the load's answer.
        Thread game = new Thread(() -> {
            init("banner1", "cube1");
            GDT_AD.loadBannerAd();
        });
        game.start();
        game.join();
        idle(0);

        assertTrue(GDT_AD.IsBannerLoadReady());
    }

    @Test
    public void emptyIdsSkipTheirLoads() {
        init("", "");
        GDT_AD.loadBannerAd();
        GDT_AD.loadCubeAd();
        idle(0);

        assertFalse(GDT_AD.IsBannerLoadReady());
        assertFalse(GDT_AD.IsCubeAdLoadReady());
        assertTrue(windowViews(BannerView.class).isEmpty());
    }

    @Test
    public void interstitialShowsAndReloadsASecondAfterItCloses() {
        init("banner1", "cube1");
        GDT_AD.loadInterteristalAd();
        idle(0);
        assertTrue(GDT_AD.IsInterstitialLoadReady());

        GDT_AD.showInterteristalAd();
        idle(0);
        assertFalse(GDT_AD.IsInterstitialLoadReady());
        // The interstitial stub's show posts onADClosed, which is expected to send this close
        // message to the game.
        assertEquals("GDTAdsMgr.InterstitialClose()", ShadowLog.getLogsForTag("UnityPlayer").get(0).msg);
        idle(1);
        assertTrue(GDT_AD.IsInterstitialLoadReady());
    }

    @Test
    public void interstitialWithNoAdIsTriedAgainSixSecondsLater() {
        init("banner1", "cube1");
        // The stub clears noAD on the next loadAD, so only that load fails and the retry gets an
        // ad: not ready after 5 s, ready at 6 s.
        InterstitialAD.noAD = new AdError(5004, "no ad");
        GDT_AD.loadInterteristalAd();
        idle(5);
        assertFalse(GDT_AD.IsInterstitialLoadReady());

        idle(1);
        assertTrue(GDT_AD.IsInterstitialLoadReady());
    }

    @Test
    public void cubeShowsOnTheWindowAndHideLoadsTheNextOne() {
        init("banner1", "cube1");
        GDT_AD.loadCubeAd();
        idle(0);
        assertTrue(GDT_AD.IsCubeAdLoadReady());

        GDT_AD.showCubeAd();
        idle(0);
        NativeExpressADView first = windowViews(NativeExpressADView.class).get(0);
        GDT_AD.hideCubeAd();
        idle(0);
        assertTrue(windowViews(NativeExpressADView.class).isEmpty());
        GDT_AD.showCubeAd();
        idle(0);
        // Hiding removes the view and loads the next ad, so the second show puts up a different
        // view object.
        assertNotSame(first, windowViews(NativeExpressADView.class).get(0));
    }
}
