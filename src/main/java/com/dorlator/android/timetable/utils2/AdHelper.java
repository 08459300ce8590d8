package com.dorlator.android.timetable.utils2;

import android.app.Activity;
import android.view.View;

import com.dorlator.android.timetable.database.AppPreferences;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads the app's banner and interstitial ads unless the preferences mark the app as ad-free.
 */
public class AdHelper {
    /** Boolean preference that switches the ads off; nothing in the app sets it yet. */
    public static final String AD_FREE = "AD_FREE";

    public static void showBannerAd(AppPreferences preferences, Activity activity, AdView adView) {
        if (preferences.readBoolean(AD_FREE)) {
            // Ad-free hides the banner view, so it takes no space in the layout.
            adView.setVisibility(View.GONE);
            return;
        }
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** Loads a full-screen ad of the given unit and shows it as soon as it has loaded. */
    public static void showInterstitialAd(AppPreferences preferences, Activity activity, String adUnitId) {
        if (preferences.readBoolean(AD_FREE)) {
            return;
        }
        // Each call builds a new ad. If loading fails, nothing is shown, since only onAdLoaded is
        // handled.
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad shows as soon as it arrives, whatever the screen is doing.
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
