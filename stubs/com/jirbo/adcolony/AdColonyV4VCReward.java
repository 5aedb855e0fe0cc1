// Stand-in for an AdColony reward. Its name and amount are set on the ad network's side for the
// zone; these constants take their place.
package com.jirbo.adcolony;

public class AdColonyV4VCReward {
    static final String NAME = "Dollars";
    static final int AMOUNT = 100;

    private final boolean success;

    AdColonyV4VCReward(boolean success) {
        this.success = success;
    }

    public boolean success() {
        return success;
    }

    public String name() {
        return NAME;
    }

    public int amount() {
        return AMOUNT;
    }
}
