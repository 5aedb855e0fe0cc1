// Stand-in for an AdColony rewarded (V4VC) ad: show plays it as watched to the end, so the ad
// listener hears it start, every V4VC listener gets a successful reward, then the attempt ends.
package com.jirbo.adcolony;

public class AdColonyV4VCAd extends AdColonyAd {
    private AdColonyAdListener listener;

    public AdColonyV4VCAd(String zoneId) {
    }

    public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
        this.listener = listener;
        return this;
    }

    public AdColonyV4VCAd withConfirmationDialog() {
        return this;
    }

    public AdColonyV4VCAd withResultsDialog() {
        return this;
    }

    public void show() {
        if (listener != null) listener.onAdColonyAdStarted(this);
        for (AdColonyV4VCListener v4vcListener : AdColony.v4vcListeners) {
            v4vcListener.onAdColonyV4VCReward(new AdColonyV4VCReward(true));
        }
        if (listener != null) listener.onAdColonyAdAttemptFinished(this);
    }
}
