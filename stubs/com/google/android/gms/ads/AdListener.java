// Stand-in for the ad service's listener (no ad SDK here), with the callbacks the app overrides:
// onAdClosed() is called when a shown ad is dismissed.
package com.google.android.gms.ads;

public class AdListener
{
    public void onAdClosed()
    {
    }

    public void onAdFailedToLoad(int errorCode)
    {
    }

    public void onAdLeftApplication()
    {
    }

    public void onAdLoaded()
    {
    }

    public void onAdOpened()
    {
    }
}
