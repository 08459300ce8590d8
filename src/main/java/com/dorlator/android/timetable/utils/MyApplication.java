/*
 * Runs once at process start, before any activity, turning on analytics collection and letting
 * AppCompat load vector drawables from resources.
 */
package com.dorlator.android.timetable.utils;

import android.app.Application;
import android.support.v7.app.AppCompatDelegate;

import com.google.firebase.analytics.FirebaseAnalytics;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
}
