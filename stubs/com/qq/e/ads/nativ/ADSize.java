// Stand-in for the ad SDK's native ad size.
package com.qq.e.ads.nativ;

public class ADSize {

    public final int width;

    public final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
