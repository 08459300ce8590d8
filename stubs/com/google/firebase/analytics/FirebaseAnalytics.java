// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics, an online
// service not served on Maven Central). It has only the members the app calls and sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
    }

    /**
     * Drops the event, unlike Firebase Analytics.
     */
    public void logEvent(String name, Bundle params) {
    }
}
