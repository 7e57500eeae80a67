// Stand-in for the ad SDK's interstitial: a load answers on the main thread, with an ad, or with noAD once a test sets it;
// show() reports the ad closed, as a player closing it would.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class InterstitialAD {

    public static AdError noAD;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private AbstractInterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        final AdError error = noAD;
        noAD = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onADReceive();
                } else {
                    listener.onNoAD(error);
                }
            }
        });
    }

    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADClosed();
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
