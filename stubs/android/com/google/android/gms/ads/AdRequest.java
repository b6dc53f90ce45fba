// Stand-in for the Google Mobile Ads SDK class of the same name (the SDK is not served from Maven Central).
// It carries nothing: no ad is ever served by this stand-in.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
