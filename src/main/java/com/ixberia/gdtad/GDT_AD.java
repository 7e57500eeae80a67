/*
 * Drives three ad kinds from the com.qq.e SDK for a Unity game: a banner, an interstitial and a
 * native "cube" ad. The banner and the cube are shown as overlay windows through WindowManager.
 * The public static methods only post a message code to a Handler on the main looper, and doRun
 * maps each code to a private method, so all ad work runs on the main thread whatever thread Unity
 * calls from. init stores the activity and the ad ids, then schedules Init on the UI thread to
 * build the retry timer, the window layout params and the cube listener. SDK callbacks write the
 * ready flags, the three IsXLoadReady getters read them, and the interstitial reloads itself after
 * closing or failing.
 */
package com.ixberia.gdtad;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.unity3d.player.UnityPlayer;

import java.util.List;

public class GDT_AD {
    private static String TAG = "====GDT_AD====";


    private static GDT_AD instance;
    /**
     * Set by init and used as the context for every ad object and for the WindowManager; a later
     * init replaces it for all of them.
     */
    private static Activity unityActivity;

    private BannerView bannerAD;
    private InterstitialAD interstitialAD;
    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    private NativeExpressAD.NativeExpressADListener nativeExpressADListener;
    /**
     * The latest list delivered by onADLoaded; only its first entry is ever shown.
     */
    List<NativeExpressADView> neAdList;

    /**
     * The four ids are checked by CheckId before each load, and a null or empty id turns that load
     * into a logged no-op.
     */
    private static String APPId = null;
    private static String BannerAdId = null;
    private static String CubeAdId = null;
    private static String InterestitialId = null;

    private boolean isBannerLoadReady = false;
    private boolean isInterstitialLoadReady = false;
    private boolean isCubeLoadReady = false;
    /**
     * Starts true, so a banner that arrives before any successful show stays hidden.
     */
    private boolean isHidedBannerAD = true;
    /**
     * True while the cube view is attached to the window, which keeps an attached view from being
     * added again.
     */
    private boolean nativeAdReadyShow = false;

    private WindowManager windowManager;
    private WindowManager.LayoutParams bannerAd_WmParams;
    private WindowManager.LayoutParams cubeAd_WmParams;
    private Integer CubeAd_Width = 320;

    /**
     * timeHandler posts timeRunnable to reload the interstitial after a delay; removing the
     * runnable cancels a pending reload.
     */
    private Handler timeHandler;
    private Runnable timeRunnable;

    private boolean b_GDTAdInit = false;

    public static synchronized GDT_AD getInstance() {
        if (instance == null) {
            instance = new GDT_AD();
        }
        return instance;
    }

    public static void init(Context context, String APP_ID, String bannerAdId, String cubeAdId, String interestitialId) {

        // The cast requires an Activity; a different Context throws ClassCastException.
        unityActivity = (Activity) context;
        Log.i(TAG, "contextInit");
        APPId = APP_ID;
        BannerAdId = bannerAdId;
        CubeAdId = cubeAdId;
        InterestitialId = interestitialId;
        // Creates sHandler before returning, so the public methods can post at once. Without init
        // they throw NullPointerException on sHandler. Init goes to the same main looper, so
        // messages sent after init returns are handled after it.
        getInstance().initHandler();

        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "广点通初始化");
                getInstance().Init();
            }
        });

    }

    public void Init() {
        // Guarded by b_GDTAdInit, so only the first call builds state and later calls do nothing.
        if (!b_GDTAdInit) {

            // Replaces sHandler, but the old and new handlers both dispatch to this same
            // singleton, so messages already queued still run.
            initHandler();

            // Handler() binds to the calling thread's looper; Init runs through runOnUiThread, so
            // delayed reloads run on the main thread.
            timeHandler = new Handler();
            timeRunnable = new Runnable() {
                public void run() {
                    internalLoadInterteritalAd();
                }
            };

            windowManager = (WindowManager) unityActivity.getSystemService(Context.WINDOW_SERVICE);

            bannerAd_WmParams = new WindowManager.LayoutParams();
            // The overlay never takes focus and lets touches outside its bounds reach the game
            // window below.
            bannerAd_WmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            // 设置悬浮窗口长宽数据
            bannerAd_WmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            bannerAd_WmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            //设置透明度
            bannerAd_WmParams.alpha = 1.0f;
            //设置有效像素
            bannerAd_WmParams.format = PixelFormat.RGBA_8888;
            //显示位置
            bannerAd_WmParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

            cubeAd_WmParams = new WindowManager.LayoutParams();
            cubeAd_WmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            // 设置悬浮窗口长宽数据
            cubeAd_WmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            cubeAd_WmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            //设置透明度
            cubeAd_WmParams.alpha = 1.0f;
            //设置有效像素
            cubeAd_WmParams.format = PixelFormat.RGBA_8888;
            //显示位置
            cubeAd_WmParams.gravity = Gravity.CENTER;

            b_GDTAdInit = true;

            // Must come before any cube load, because internalLoadCubeAD passes
            // nativeExpressADListener into the NativeExpressAD constructor.
            cubeAdHanderInit();

            Log.i(TAG, "广点通初始化 完成");
        }

    }

    private static Handler sHandler;

    /**
     * Codes carried in Message.what; doRun maps each one to a single private method and ignores
     * any other value.
     */
    private static final int SHOW_BANNER_AD = 103;
    private static final int HIDE_BANNER_AD = 104;
    private static final int LOAD_INTERTERISTAL_AD = 105;
    private static final int SHOW_INTERTERISTAL_AD = 106;
    private static final int SHOW_CUBE_AD = 107;
    private static final int HIDE_CUBE_AD = 108;
    private static final int LOAD_CUBE_AD = 109;
    private static final int LOAD_BANNER_AD = 110;

    private void initHandler() {
        // Bound to the main looper whatever thread creates it, so every handled code runs on the
        // main thread.
        sHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                doModel(msg.what);
            }
        };
    }

    private void doModel(int tag) {
        doRun(tag);
    }

    private void doRun(int tag) {
        switch (tag) {
            case SHOW_BANNER_AD:
                internalShowBannerAd();
                break;
            case HIDE_BANNER_AD:
                internalHideBannerAd();
                break;
            case LOAD_INTERTERISTAL_AD:
                internalLoadInterteritalAd();
                break;
            case SHOW_INTERTERISTAL_AD:
                internalShowInterstitialAD();
                break;
            case SHOW_CUBE_AD:
                internalShowCubeAD();
                break;
            case HIDE_CUBE_AD:
                internalHideCubeAD();
                break;
            case LOAD_CUBE_AD:
                internalLoadCubeAD();
                break;
            case LOAD_BANNER_AD:
                loadBanner_Ad();
                break;
            default:
                break;
        }

    }

    /*************************************************/
    /*              Banner显示流程开始
     /*************************************************/

    private boolean CheckId(String checkId){
        // True only when both the app id and the given slot id are non-null and non-empty.
        return APPId != null && APPId.length() > 0 &&
                checkId != null && checkId.length() > 0;
    }
    /*
     *加载Banner
     */
    private void loadBanner_Ad() {
        if (!CheckId(BannerAdId)) {
            Log.i(TAG, "BannerAdId 为空 跳过加载");
            return;
        }
        try {
            Log.i(TAG, "加载Banner广告");
            // bannerAD is never reset, even after onNoAD, so only the first call builds and
            // attaches a view and later calls only log.
            if (!isBannerLoadReady && bannerAD == null) {
                //  创建BannerView。
                bannerAD = new BannerView(unityActivity, ADSize.BANNER, APPId, BannerAdId);
                //  设置广告轮播时间
                bannerAD.setRefresh(30);
                bannerAD.setADListener(new AbstractBannerADListener() {
                    @Override
                    public void onADReceiv() {
                        isBannerLoadReady = true;
                        Log.i(TAG, "加载Banner广告-成功");

                        // On the first receipt the flag is still true, so the banner stays hidden
                        // until the next show. A refresh of a banner already shown keeps it
                        // visible.
                        if (isHidedBannerAD)
                            bannerAD.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        Log.i( "AD_DEMO", String.format("BannerView Fail, error code: %d, error msg: %s",
                                error.getErrorCode(), error.getErrorMsg()));
                        isBannerLoadReady = false;
                    }
                });

                // The view is attached to the window before loadAD, so it is in the overlay even
                // before any ad arrives.
                windowManager.addView(bannerAD, bannerAd_WmParams);

                //  启动Banner广告
                bannerAD.loadAD();
            }
        }catch (Exception e){
            Log.e(TAG, "加载Banner广告-失败", e);
        }

    }

    /*
     *显示Banner广告
     */
    private void internalShowBannerAd() {
        // For example, a first showBannerAd before any ad only starts the load, and the arriving
        // banner is hidden because isHidedBannerAD is still true. A second showBannerAd after
        // onADReceiv makes it visible.
        if (isBannerLoadReady) {
            Log.i(TAG, "显示Banner广告");
            bannerAD.setVisibility(View.VISIBLE);
            isHidedBannerAD = false;
        } else {
            loadBanner_Ad();
        }

    }

    /*
     *隐藏Banner广告
     */
    private void internalHideBannerAd() {
        // Does nothing until a banner has been received; after that it records the hidden state
        // even if the banner is already hidden.
        if (bannerAD != null && isBannerLoadReady) {
            if (!isHidedBannerAD)
                bannerAD.setVisibility(View.GONE);
            isHidedBannerAD = true;
        }
    }

    /*************************************************/
    /*             Inteterstital显示流程开始
     /*************************************************/

    /**
     * 加载插页
     */
    private void internalLoadInterteritalAd() {
        if (!CheckId(InterestitialId)) {
            Log.i(TAG, "插页Id 为空 跳过加载");
            return;
        }
        try {
            Log.i(TAG, "加载插页广告");
            // Destroys the previous ad so only one InterstitialAD is alive; every load builds a
            // new one.
            if (interstitialAD != null) {
                interstitialAD.destroy();
            }

            interstitialAD = new InterstitialAD(unityActivity, APPId, InterestitialId);
            interstitialAD.setADListener(new AbstractInterstitialADListener() {

                @Override
                public void onADReceive() {
                    // A successful load cancels any reload still pending from an earlier failure.
                    timeHandler.removeCallbacks(timeRunnable);
                    isInterstitialLoadReady = true;
                    Log.i(TAG, "加载插页广告-成功");
                }

                //加载失败后，6秒后重新加载插页
                @Override
                public void onNoAD(AdError error) {
                    Log.i( "InterteritalAd", String.format("LoadInterstitialAd Fail, error code: %d, error msg: %s",
                            error.getErrorCode(), error.getErrorMsg()));
                    isInterstitialLoadReady = false;
                    // Each failure schedules another attempt, so loading repeats until an ad
                    // arrives.
                    timeHandler.postDelayed(timeRunnable, 6 * 1000);
                }

                @Override
                public void onADClosed() {
                    // Queues a fresh load one second after the close, then calls InterstitialClose
                    // on the Unity object "GDTAdsMgr" with an empty argument.
                    timeHandler.postDelayed(timeRunnable, 1000);
                    UnityPlayer.UnitySendMessage("GDTAdsMgr", "InterstitialClose", "");
                    isInterstitialLoadReady = false;
                }

            });
            interstitialAD.loadAD();
        } catch (Exception e) {
            Log.e(TAG, "加载插页广告-失败", e);
        }

    }

    /*
     *显示插页
     */
    private void internalShowInterstitialAD() {
        // Does nothing while no ad is ready. The flag is cleared on close rather than here, so a
        // second show before closing calls show on the same ad.
        if (isInterstitialLoadReady) {
            Log.i(TAG, "显示插页广告");
            interstitialAD.show();
        }
    }

    /*************************************************/
    /*                 Cube显示流程开始
     /*************************************************/
    /**
     * 处理广点通事件Handler 初始化
     */
    private void cubeAdHanderInit() {
        // Built once in Init and reused for the single NativeExpressAD; only the load, close and
        // failure callbacks act.
        nativeExpressADListener = new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                neAdList = adList;
                isCubeLoadReady = true;
            }
            @Override
            public void onRenderFail(NativeExpressADView adView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {

            }

            @Override
            public void onADExposure(NativeExpressADView adView) {

            }

            @Override
            public void onADClicked(NativeExpressADView adView) {

            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                // Closing through the ad itself detaches the overlay and, via internalHideCubeAD,
                // requests a new ad.
                internalHideCubeAD();
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView adView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView adView) {

            }

            @Override
            public void onNoAD(AdError error) {
                Log.i( "NativeExpressADView", String.format("NativeExpressAD Fail, error code: %d, error msg: %s",
                        error.getErrorCode(), error.getErrorMsg()));
                isCubeLoadReady = false;
            }
        };
    }

    /**
     * 显示方块广告
     */
    private void internalShowCubeAD() {
        if (isCubeLoadReady) {
            Log.i(TAG, "显示方块广告");
            if (neAdList.size() > 0 && !nativeAdReadyShow) {
                NativeExpressADView tempview = neAdList.get(0);
                // A first entry that differs from the current view is a new ad, so it is rendered
                // and attached. The same entry is attached again without a new render.
                if (tempview != nativeExpressADView) {
                    nativeExpressADView = tempview;
                    nativeExpressADView.render();
                    windowManager.addView(nativeExpressADView, cubeAd_WmParams);
                    nativeAdReadyShow = true;
                    Log.i(TAG, "加载方块广告-成功");
                } else {
                    if (!nativeAdReadyShow) {
                        windowManager.addView(nativeExpressADView, cubeAd_WmParams);
                        nativeAdReadyShow = true;
                        Log.i(TAG, "加载方块广告-成功");
                    }
                }
            }
        }
    }

    private void internalLoadCubeAD() {
        if (!CheckId(CubeAdId)) {
            Log.i(TAG, "方块广告ID 为空 跳过加载");
            return;
        }
        Log.i(TAG, "加载方块广告");
        if (nativeExpressAD != null) {
            // Each load requests one ad; the NativeExpressAD is created once, with width
            // CubeAd_Width, and reused afterwards.
            nativeExpressAD.loadAD(1);
        } else {
            nativeExpressAD = new NativeExpressAD(unityActivity, new com.qq.e.ads.nativ.ADSize(CubeAd_Width, -2), APPId, CubeAdId, nativeExpressADListener);
            nativeExpressAD.loadAD(1);
        }
    }

    /**
     * 隐藏方块广告
     */
    private void internalHideCubeAD() {

        // Detaches and forgets the view. isCubeLoadReady stays true, so a show before the new list
        // arrives renders the old first entry again.
        if (nativeExpressADView != null) {
            windowManager.removeView(nativeExpressADView);
            nativeExpressADView = null;
        }

        // Reads the flag before it is cleared below: a cube that was showing triggers a load of
        // one new ad, while hiding with nothing shown loads nothing.
        if (nativeExpressAD != null && nativeAdReadyShow) {
            nativeExpressAD.loadAD(1);
        }

        nativeAdReadyShow = false;
    }

    /*************************************************/
    /*               广点通显示相关接口 end
     /*************************************************/

    public static void showInterteristalAd() {
        // Each public entry only posts its code; the work runs later on the main thread through
        // doRun.
        getInstance().sendMsgToHandler(SHOW_INTERTERISTAL_AD);
    }

    public static void loadInterteristalAd() {
        getInstance().sendMsgToHandler(LOAD_INTERTERISTAL_AD);
    }

    public static void hideBannerAd() {
        getInstance().sendMsgToHandler(HIDE_BANNER_AD);
    }

    public static void showBannerAd() {
        getInstance().sendMsgToHandler(SHOW_BANNER_AD);
    }

    public static void showCubeAd() {
        getInstance().sendMsgToHandler(SHOW_CUBE_AD);
    }

    public static void hideCubeAd() {
        getInstance().sendMsgToHandler(HIDE_CUBE_AD);
    }

    public static void loadCubeAd() {
        getInstance().sendMsgToHandler(LOAD_CUBE_AD);
    }

    public static void loadBannerAd() {
        getInstance().sendMsgToHandler(LOAD_BANNER_AD);
    }



    public static boolean IsBannerLoadReady() {
        // Reads a flag that SDK callbacks set on the main thread, so the answer can change right
        // after it is read.
        return getInstance().isBannerLoadReady;
    }

    public static boolean IsInterstitialLoadReady() {
        return getInstance().isInterstitialLoadReady;
    }

    public static boolean IsCubeAdLoadReady() {
        return getInstance().isCubeLoadReady;
    }

    private synchronized void sendMsgToHandler(int type) {
        // obtainMessage takes a pooled Message aimed at sHandler, and sendToTarget queues it
        // behind earlier messages, so requests run in the order they were posted.
        Message msg = sHandler.obtainMessage();
        msg.what = type;
        msg.sendToTarget();
    }

}
