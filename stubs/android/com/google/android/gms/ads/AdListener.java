// Stand-in for the Google Mobile Ads SDK class of the same name (the SDK is not served from Maven Central).
// The callbacks the app overrides; the stand-in ads only ever call onAdFailedToLoad.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
