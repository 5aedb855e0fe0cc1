// Stand-in for the AppLovin interstitial: there is no ad to show, since no ad network is reached.
package com.applovin.adview;

import android.app.Activity;

public class AppLovinInterstitialAd {
    public static void show(Activity activity) {
    }
}
