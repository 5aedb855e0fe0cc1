// Stand-in for the Google Mobile Ads listener: InterstitialAd calls onAdClosed when its ad is done.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
