// Stand-in for the ad service's request (no ad SDK here): a plain value built by its Builder.
package com.google.android.gms.ads;

public class AdRequest
{
    public static class Builder
    {
        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
