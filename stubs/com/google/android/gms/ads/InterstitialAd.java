// Stand-in for the ad service's full-screen ad (no ad SDK here): loads at once without a network;
// showing it reports its dismissal to the listener at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request)
    {
        // Loaded at once, with no network, unlike the SDK.
        loaded = true;
    }

    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean isLoaded()
    {
        return loaded;
    }

    /** Shows the loaded ad once; the user dismisses it at once. */
    public void show()
    {
        if (loaded)
        {
            loaded = false;
            if (adListener != null)
            {
                adListener.onAdClosed();
            }
        }
    }
}
