package myapp.itstudio.ringtones;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mydream786.ringtones.R;

import myapp.itstudio.interfaces.admobCloseEvent;

/**
 * The interstitial shown between a list and the screen a row opens. One ad is kept for the whole
 * app: screens load it when they open and show it on a row tap.
 */
public class AdmobAdsClass {

    static InterstitialAd mInterstitialAd;

    /**
     * Starts loading an interstitial unless the purchase flag is exactly "yes", in which case no ad
     * is loaded and showIntrestrialAds always goes on at once.
     */
    public static void loadIntrestrialAds(Context context) {
        String isPurchased = context.getSharedPreferences("personaldata", 0).getString("is_purchased", "");
        if (isPurchased.equals("yes")) {
            return;
        }
        mInterstitialAd = new InterstitialAd(context.getApplicationContext());
        mInterstitialAd.setAdUnitId(context.getString(R.string.admob_interstial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the loaded ad and runs the close event when it is closed, then loads the next ad. With
     * no ad loaded, the close event runs at once.
     */
    public void showIntrestrialAds(final Context context, final admobCloseEvent closeEvent) {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    closeEvent.setAdmobCloseEvent();
                    loadIntrestrialAds(context);
                }
            });
            mInterstitialAd.show();
        } else {
            closeEvent.setAdmobCloseEvent();
        }
    }
}
