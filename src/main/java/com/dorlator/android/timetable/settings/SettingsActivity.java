package com.dorlator.android.timetable.settings;

import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.provider.Settings;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.database.AppPreferences;
import com.dorlator.android.timetable.utils2.MuteScheduler;
import com.dorlator.android.timetable.widget.large.LargeWidget;
import com.dorlator.android.timetable.widget.small.SmallWidget;

/**
 * Settings over the default preferences that AppPreferences reads: the current week, the 7-day
 * week, muting during lessons and the school website address.
 */
public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /** Key of the school website address; WebsiteActivity reads it. */
    public static final String SCHOOL_WEBSITE_KEY = "SCHOOL_WEBSITE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        // Before any choice the list shows the week AppPreferences gives by default.
        ((ListPreference) findPreference("CURRENT_WEEK")).setValue(new AppPreferences(this).getString("CURRENT_WEEK"));
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before destruction, so a change made after closing never calls into this
        // activity.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // The constant comes first, so a null key compares false instead of throwing.
        if ("CURRENT_WEEK".equals(key)) {
            // Both widgets reload their lists for the chosen week.
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(this);
            // With no widget of a kind placed, the id array is empty and the call does nothing.
            widgetManager.notifyAppWidgetViewDataChanged(widgetManager.getAppWidgetIds(new ComponentName(this, SmallWidget.class)), R.id.list_view);
            widgetManager.notifyAppWidgetViewDataChanged(widgetManager.getAppWidgetIds(new ComponentName(this, LargeWidget.class)), R.id.list_view);
            // With muting on, the new week's lessons take the place of the old week's alarms.
            if (preferences.getBoolean("MUTE_ENABLED", false)) {
                // Cancelling before scheduling leaves only the new week's alarms.
                MuteScheduler.cancelAllAlarms(this);
                MuteScheduler.scheduleTimetable(this);
            }
        } else if ("MUTE_ENABLED".equals(key)) {
            // The old alarms go first, or they keep muting every week beside the new ones.
            MuteScheduler.cancelAllAlarms(this);
            // Switching muting off leaves every alarm cancelled and none scheduled.
            if (preferences.getBoolean(key, false)) {
                MuteScheduler.scheduleTimetable(this);
                // From API 23 the ringer can be silenced only with Do Not Disturb access.
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // The version check comes first, so the call, which exists only from API 23, never
                // runs on older systems. The alarms are scheduled whether or not access is
                // granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !manager.isNotificationPolicyAccessGranted()) {
                    startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
                }
            }
        }
    }
}
