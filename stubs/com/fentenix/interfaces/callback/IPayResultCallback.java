// Stand-in for the payment SDK's result callback.
package com.fentenix.interfaces.callback;

public interface IPayResultCallback {

    void onPayResult(int resultCode, String signvalue, String resultInfo);
}
