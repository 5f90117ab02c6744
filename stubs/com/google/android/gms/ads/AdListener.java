// Stand-in for the ad service's listener (no ad SDK here), with the callbacks the app overrides:
// a() is called when a shown ad is dismissed.
package com.google.android.gms.ads;

public class AdListener
{
    public void a()
    {
    }

    public void onAdFailedToLoad(int errorCode)
    {
    }

    public void c()
    {
    }

    public void d()
    {
    }

    public void e()
    {
    }
}
