// Stand-in for the ad SDK's native ad view: a plain coloured square of the asked width (the height is left to the ad).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class NativeExpressADView extends View {

    public NativeExpressADView(Context context, ADSize size) {
        super(context);
        setBackgroundColor(Color.GREEN);
        setMinimumWidth(size.width);
        setMinimumHeight(size.width);
    }

    public void render() {
    }
}
