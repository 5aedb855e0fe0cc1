// Stand-in for an AdColony ad, handed to AdColonyAdListener.
package com.jirbo.adcolony;

public class AdColonyAd {
}
