// Stand-in for the AppLovin SDK: nothing to initialize, since no ad network is reached.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    public static void initializeSdk(Context context) {
    }
}
