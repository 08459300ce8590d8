// Stand-in for com.google.firebase.crash.FirebaseCrash (Firebase crash reporting, an online
// service not served on Maven Central). It has only the members the app calls and writes to logcat.
package com.google.firebase.crash;

import android.util.Log;

public final class FirebaseCrash {
    private static final String TAG = "FirebaseCrash";

    private FirebaseCrash() {
    }

    /**
     * Only logs here; the real class uploads a report.
     */
    public static void report(Throwable throwable) {
        Log.e(TAG, "reported", throwable);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }
}
