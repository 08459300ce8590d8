/*
 * Wraps the app's default SharedPreferences with typed reads and writes for subclasses in this
 * package. Writes commit synchronously and return true only when a preferences object was
 * obtained. Reads fall back to the given default when no preferences object was obtained or the
 * key is missing.
 */
package com.pelnenex.billing.lib.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class BasePrefs {

    private Context context = null;

    BasePrefs(Context context) {
        this.context = context;
    }

    private SharedPreferences getPrefs() {
        // Each call fetches the default preferences again from the stored context instead of
        // keeping a reference.
        return PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    Context getContext() {
        return context;
    }

    boolean saveBoolean(String key, Boolean value) {
        boolean result = false;
        SharedPreferences settings = getPrefs();

        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(key, value);
            editor.commit();
            result = true;
        }

        return result;
    }

    boolean saveString(String key, String value) {
        boolean result = false;
        SharedPreferences settings = getPrefs();

        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(key, value);
            editor.commit();
            result = true;
        }

        return result;
    }

    boolean getBoolean(String key, boolean defValue) {
        boolean result = defValue;
        SharedPreferences settings = getPrefs();

        if (settings != null) {
            result = settings.getBoolean(key, defValue);
        }

        return result;
    }

    String getPrefsName() {
        // Example: package a.b gives a.b_preferences, the name Android uses for the default
        // preferences file.
        return getContext().getPackageName() + "_preferences";
    }

    String getString(String key, String defValue) {
        String result = defValue;
        SharedPreferences settings = getPrefs();

        if (settings != null) {
            result = settings.getString(key, defValue);
        }

        return result;
    }
}
