/*
 * Keeps a namespaced map of purchase records in memory, mirrored in one string preference plus a
 * version stamp. Every package-visible call first checks the stamp and reloads from preferences
 * when it differs, so instances sharing the same preferences see each other's saves. Each save
 * rewrites the whole map and sets the stamp to the current time in milliseconds.
 */
package com.pelnenex.billing.lib.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

class CachedPrefs extends BasePrefs {

    //map of [key] -> [response data, signature]
    private HashMap<String, PurchaseRecord> entries = new HashMap<>();
    private String namespace = "";
    private String version = "";

    CachedPrefs(Context context, String namespace) {
        super(context);
        this.namespace = namespace;
        load();
    }

    private String prefsKey() {
        // Example: package a.b with namespace .x gives the key a.b_preferences.x.
        return getPrefsName() + namespace;
    }

    private String versionKey() {
        return prefsKey() + ".version";
    }

    private void load() {
        String stringEntries = getString(prefsKey(), "");
        // The stored form joins entries with ##### and joins each entry's key, response data and
        // signature with >>>>>. Pattern.quote makes split treat both separators literally.
        String[] array = stringEntries.split(Pattern.quote("#####"));

        for (String entry : array) {

            if (!TextUtils.isEmpty(entry)) {
                String[] entryData = entry.split(Pattern.quote(">>>>>"));

                // Entries with fewer than two parts are skipped, and entries with exactly two
                // parts give a record with no signature.
                if (entryData.length > 2) {
                    entries.put(entryData[0], new PurchaseRecord(entryData[1], entryData[2]));
                } else if (entryData.length > 1) {
                    entries.put(entryData[0], new PurchaseRecord(entryData[1], null));
                }
            }
        }

        version = readVersion();
    }

    private void save() {
        ArrayList<String> list = new ArrayList<>();

        for (String key : entries.keySet()) {
            PurchaseRecord entry = entries.get(key);

            list.add(key + ">>>>>" + entry.responseData + ">>>>>" + entry.signature);
        }

        saveString(prefsKey(), TextUtils.join("#####", list));

        version = Long.toString(new Date().getTime());
        saveString(versionKey(), version);
    }

    private String readVersion() {
        return getString(versionKey(), "0");
    }

    private void checkVersion() {
        //Reload when the stored version differs from the cached one
        if (!version.equalsIgnoreCase(readVersion())) {
            entries.clear();
            load();
        }
    }

    void put(String key, String purchaseData, String signature) {
        checkVersion();

        // A key that is already present is kept as it is, so a duplicate put neither replaces the
        // record nor saves.
        if (!entries.containsKey(key)) {
            entries.put(key, new PurchaseRecord(purchaseData, signature));
            save();
        }
    }

    boolean contains(String key) {
        checkVersion();
        return entries.containsKey(key);
    }

    PurchaseRecord get(String key) {
        checkVersion();
        return entries.get(key);
    }

    void clear() {
        checkVersion();
        entries.clear();
        save();
    }

    @Override
    public String toString() {
        return TextUtils.join(", ", entries.keySet());
    }

}
