// Stand-in for the Google Mobile Ads SDK banner view (the SDK is not served from Maven Central).
// A plain View that can be inflated from XML; no ad is ever served: loadAd reports onAdFailedToLoad,
// posted to the main looper because the app sets its listener after calling loadAd.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    // 3 is the SDK's "no fill" error code
                    adListener.onAdFailedToLoad(3);
                }
            }
        });
    }
}
