package com.dorlator.android.timetable.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.util.ArrayList;

/**
 * The app's settings, kept in the default SharedPreferences (the same file the settings screen
 * writes).
 */
public class AppPreferences {
    /** Week a subject belongs to when no week has been chosen in the settings yet. */
    public static final String DEFAULT_WEEK = "1";

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** A string setting; "CURRENT_WEEK" gives DEFAULT_WEEK until it is set, other keys null. */
    public String getString(String key) {
        // Any key other than "CURRENT_WEEK" gives null while it is unset.
        return preferences.getString(key, "CURRENT_WEEK".equals(key) ? DEFAULT_WEEK : null);
    }

    public boolean readBoolean(String key) {
        // An unset key reads as false.
        return preferences.getBoolean(key, false);
    }

    /** A new list of the stored ints (empty when the key is unset); changing it changes nothing stored. */
    public ArrayList<Integer> getIntList(String key) {
        ArrayList<Integer> list = new ArrayList<>();
        // The list is stored as one comma-joined string, for example "3,1,4". Splitting an empty
        // string gives one empty item, which is skipped, so an unset key gives an empty list.
        String stored = preferences.getString(key, "");
        for (String item : stored.split(",")) {
            if (!item.isEmpty()) {
                // An item that is not a whole number throws NumberFormatException.
                list.add(Integer.valueOf(item));
            }
        }
        return list;
    }

    public void setIntList(String key, ArrayList<Integer> list) {
        // For example, [3, 1, 4] is stored as "3,1,4", and an empty list as "", which reads back
        // as an empty list.
        StringBuilder stored = new StringBuilder();
        for (Integer item : list) {
            if (stored.length() > 0) {
                stored.append(',');
            }
            stored.append(item);
        }
        // apply writes to disk in the background; later reads in this process already see the new
        // value.
        preferences.edit().putString(key, stored.toString()).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version shows as 0.
            return 0;
        }
    }
}
