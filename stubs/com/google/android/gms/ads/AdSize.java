// Stand-in for the ad service's banner size (no ad SDK here): a width and height in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize
{
    final int width, height;

    AdSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    /** The adaptive banner for a width in dp: 15% of it as height, kept within 50..90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width)
    {
        return new AdSize(width, Math.max(50, Math.min(90, width * 15 / 100)));
    }
}
