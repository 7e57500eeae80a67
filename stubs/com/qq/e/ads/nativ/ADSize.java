// Stand-in for the ad SDK's native ad size: the width is kept, the height is left to the ad.
package com.qq.e.ads.nativ;

public class ADSize {

    public final int width;

    public ADSize(int width, int height) {
        this.width = width;
    }
}
