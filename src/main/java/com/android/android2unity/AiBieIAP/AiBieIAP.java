/*
 * Bridges a Unity game to the FenteNix payment SDK through a lazily created singleton. init stores
 * the app id and the key pair in static fields, starts the SDK with the given Activity, and marks
 * the singleton ready. startPay does nothing until then. It keeps a per-device user id in the
 * default SharedPreferences, derives an order id from it, signs the order with the private key and
 * hands it to the SDK. The SDK replies through iPayResultCallback, which checks the signature with
 * the public key and forwards the result text to the Unity object "AiBeiIAP".
 */
package com.android.android2unity.AiBieIAP;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.sdk.main.FenteNix;
import com.fentenix.sdk.main.FenteNixOrderUtils;
import com.unity3d.player.UnityPlayer;

import java.util.UUID;

public class AiBieIAP {

    private static String TAG = "====AiBieIAP====";

    private static String m_APP_ID = null;

    private static String m_privateKey = null;

    private static String m_publicKey = null;

    public Context context;

    private boolean b_AiBieIAPInit = false;

    private static AiBieIAP instance;

    public AiBieIAP() {
    }

    /**
     * Creates the instance on the first call, with no locking.
     */
    public static AiBieIAP getInstance() {
        if (instance == null) {
            instance = new AiBieIAP();
        }
        return instance;
    }

    public static void init(Context context, String APP_ID, String privateKey, String publicKey, String acid) {
        // The cast requires an Activity; any other Context throws ClassCastException here, before
        // any field is set.
        final Activity activity = (Activity) context;
        AiBieIAP.getInstance().context = context;

        m_APP_ID = APP_ID;
        m_privateKey = privateKey;
        m_publicKey = publicKey;

        // A null or empty acid selects the three-argument SDK init; otherwise acid is passed as a
        // fourth argument.
        if (TextUtils.isEmpty(acid)) {
            Log.i(TAG, APP_ID);
            FenteNix.init(activity, 6, APP_ID);
        } else {
            FenteNix.init(activity, 6, APP_ID, acid);
        }

        // Set last, so the flag turns true only after the SDK init call has returned without
        // throwing.
        AiBieIAP.getInstance().b_AiBieIAPInit = true;
    }

    /**
     * startPay always passes the singleton's copy of this callback. Only requestCode 0 is
     * signature-checked; every other code goes to onPayResultFail with the raw result text.
     */
    IPayResultCallback iPayResultCallback = new IPayResultCallback() {
        @Override
        public void onPayResult(int requestCode, String signvalue, String resultInfo) {
            switch (requestCode) {
                case 0:
                    // Even with code 0, a signvalue that fails verification against m_publicKey is
                    // reported to Unity as a failure.
                    boolean payState = FenteNixOrderUtils.checkPayResult(signvalue, m_publicKey);
                    if (payState) {
                        Log.i(TAG, "支付成功");
                        UnityPlayer.UnitySendMessage("AiBeiIAP", "onPayResultSuccess", resultInfo);
                    } else {
                        Log.i(TAG, "支付成功但验签失败");
                        UnityPlayer.UnitySendMessage("AiBeiIAP", "onPayResultFail", resultInfo);
                    }
                    break;
                default:
                    Log.e(TAG, resultInfo);
                    UnityPlayer.UnitySendMessage("AiBeiIAP", "onPayResultFail", resultInfo);
                    break;
            }
            Log.d(TAG, "requestCode:" + requestCode + ",signvalue:" + signvalue + ",resultInfo:" + resultInfo);
        }
    };

    public static void startPay(int WARES_ID) {
        // Without a prior init, context and keys are unset, so the call only logs and returns.
        if (!AiBieIAP.getInstance().b_AiBieIAPInit) {
            Log.e(TAG, "爱贝支付未初始化,不能发起支付");
            return;
        }
        //优先从本地获取唯一id
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AiBieIAP.getInstance().context);
        // The id survives restarts: it is generated once, stored under "UUID", and reused for
        // every later order and as appuserid.
        String uuidStr = pref.getString("UUID", "");

        if (uuidStr == null || uuidStr.equals("")) {
            UUID uuid = UUID.randomUUID();
            uuidStr = uuid.toString().replace("-", "");

            SharedPreferences.Editor editor = pref.edit();
            editor.putString("UUID", uuidStr);
            editor.apply();
        }
        // Takes the characters at indexes 2 through 8, seven in total, so the stored id must be at
        // least nine characters long.
        String uuidPart = uuidStr.substring(2, 9);

        // For example, millis 1000 and the id "ab1234567c..." give the order id "10001234567". Two
        // orders in the same millisecond on one device therefore share an id.
        String cporderid = System.currentTimeMillis() + uuidPart;
        String param = AiBieIAP.getInstance().getTransdata(uuidStr, WARES_ID, cporderid);
        Log.i(TAG, param);

        FenteNix.startPay((Activity) AiBieIAP.getInstance().context, param, AiBieIAP.getInstance().iPayResultCallback);

    }

    /**
     * Fills an order with the stored app id, ware id, order id and user id, then lets the SDK
     * build the transaction string signed with m_privateKey.
     */
    private String getTransdata(String appuserid, int waresid, String cporderid) {
        FenteNixOrderUtils orderUtils = new FenteNixOrderUtils();
        orderUtils.setAppid(m_APP_ID);
        orderUtils.setWaresid(waresid);
        orderUtils.setCporderid(cporderid);
        orderUtils.setAppuserid(appuserid);
        return orderUtils.getTransdata(m_privateKey);
    }

}
