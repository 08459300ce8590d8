/*
 * Drives the settings screen under Robolectric and checks what its switches leave behind: alarms
 * in the shadow alarm manager, ids and values in AppPreferences, the ringer mode, the
 * notifications and the subjects a day list shows. setUp seeds two week-1 lessons into the day
 * tables before the settings activity is built. Every test then works through tap, which clicks a
 * preference row and drains the main looper. scheduled and alarmTo read the alarms back: the first
 * as sorted text lines that also check each alarm's repeat and range, the second to pick one alarm
 * to fire.
 */
package com.dorlator.android.timetable.settings;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.provider.Settings;
import android.widget.ListView;

import com.dorlator.android.timetable.MainActivity;
import com.dorlator.android.timetable.database.AppPreferences;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.subjects.fragment.TuesdaySubjectsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dorlator.android.timetable.JobsTestSupport.dayList;
import static com.dorlator.android.timetable.JobsTestSupport.subjectValues;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private Application app;
    private SettingsActivity settings;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Shadow of the application's alarm manager; it records the alarms the app sets, so the
        // tests can list, match and fire them.
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Both lessons are in week 1 and fall on different days, so muting yields four alarms on
        // two weekdays.
        addSubject("monday", "Maths", "08 : 00   -   08 : 45", "1");
        addSubject("wednesday", "Physics", "10 : 00   -   11 : 30", "1");
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Runs the tasks the activity posted while starting, before any test taps a row.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void addSubject(String table, String name, String time, String week) {
        // Each insert opens a fresh helper and only the id is random; the fourth value is "R" plus
        // the name length, so Maths gets R5.
        new DatabaseHelper(app).getWritableDatabase().insert(table, null,
                subjectValues(UUID.randomUUID().toString(), name, "", "R" + name.length(), time, "#FFFFFFFF", week));
    }

    /** Taps the settings row of the preference with this key. */
    private void tap(String key) {
        ListView list = settings.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by identity with the Preference object, so a key with no row makes
            // the tap do nothing rather than fail.
            if (list.getAdapter().getItem(i) == settings.findPreference(key)) {
                // A null view is enough: the list uses the position to reach the preference's
                // click handling.
                list.performItemClick(null, i, i);
            }
        }
        // Lets the listeners and scheduling posted by the click finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Receiver, weekday, time and title of every alarm set, sorted. */
    private List<String> scheduled() {
        List<String> found = new ArrayList<>();
        // Locale.US fixes the weekday names, so a Monday 08:00 trigger reads "Mon 08:00" on any
        // machine.
        SimpleDateFormat format = new SimpleDateFormat("EEE HH:mm", Locale.US);
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Each alarm must repeat every seven days and its next trigger must fall within the
            // coming week, with a minute of slack for a trigger in the current minute.
            assertEquals(7 * AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() - 60000);
            assertTrue(alarm.getTriggerAtMs() < System.currentTimeMillis() + 7 * AlarmManager.INTERVAL_DAY);
            found.add(intent.getComponent().getShortClassName() + " " + format.format(alarm.getTriggerAtMs())
                    + " " + intent.getStringExtra("TITLE"));
        }
        // Sorting removes any dependence on scheduling order; mute lines come before unmute lines
        // because "M" sorts before "U".
        Collections.sort(found);
        return found;
    }

    private ShadowAlarmManager.ScheduledAlarm alarmTo(String receiver) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The leading dot in the callers' argument keeps ".MuteReceiver" from also matching
            // ".UnMuteReceiver".
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName().endsWith(receiver)) {
                return alarm;
            }
        }
        // Fails the test instead of returning null when no alarm matches.
        throw new AssertionError("no alarm to " + receiver);
    }

    @Test
    public void mutingOnSetsAMuteAndAnUnmuteAlarmPerLessonAndStoresEveryId() {
        // One tap turns the mute switch on, which schedules a start and an end alarm for each
        // lesson.
        tap("MUTE_ENABLED");

        assertEquals(Arrays.asList(
                ".receivers.MuteReceiver Mon 08:00 Maths is started",
                ".receivers.MuteReceiver Wed 10:00 Physics is started",
                ".receivers.UnMuteReceiver Mon 08:45 Maths is ended",
                ".receivers.UnMuteReceiver Wed 11:30 Physics is ended"), scheduled());
        AppPreferences preferences = new AppPreferences(app);
        // Copied into a new list because entries are removed below; together the two stored lists
        // must cover the alarms exactly.
        List<Integer> ids = new ArrayList<>(preferences.getIntList("MUTE_ID_LIST"));
        ids.addAll(preferences.getIntList("RING_ID_LIST"));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The cast makes remove drop the value rather than the element at that index, and a
            // missing or already used id fails the check.
            assertTrue(ids.remove((Integer) shadowOf(alarm.operation).getRequestCode()));
        }
        // Nothing left over means no id is stored without a matching alarm.
        assertTrue(ids.isEmpty());
        // Silencing the ringer needs Do Not Disturb access, so the user is sent to grant it.
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void mutingOffCancelsEveryAlarm() {
        tap("MUTE_ENABLED");
        // The second tap switches muting off again.
        tap("MUTE_ENABLED");

        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(new AppPreferences(app).getIntList("MUTE_ID_LIST").isEmpty());
        assertTrue(new AppPreferences(app).getIntList("RING_ID_LIST").isEmpty());
    }

    @Test
    public void lessonAlarmsSilenceTheRingerWithANoticeAndRestoreIt() {
        tap("MUTE_ENABLED");
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // alarmTo returns the first match, which may belong to either lesson, so the notice title
        // is matched against both names.
        alarms.fireAlarm(alarmTo(".MuteReceiver"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        // The first posted notification is taken as the mute notice.
        Notification notice = shadowOf(notifications).getAllNotifications().get(0);
        assertTrue(notice.extras.getString(Notification.EXTRA_TITLE).matches("(Maths|Physics) is started"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());

        // Firing an unmute alarm must bring the ringer back to normal.
        alarms.fireAlarm(alarmTo(".UnMuteReceiver"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void chosenWeekDecidesWhichSubjectsTheDayListsShowAndWhichLessonsMute() {
        // Biology is in week 1 and Art in week 2, both on Tuesday, added after the settings
        // activity started but before muting.
        addSubject("tuesday", "Biology", "09 : 00   -   09 : 45", "1");
        addSubject("tuesday", "Art", "11 : 00   -   11 : 45", "2");
        assertEquals(AppPreferences.DEFAULT_WEEK, ((ListPreference) settings.findPreference("CURRENT_WEEK")).getValue());
        // With the default week current, muting covers the week-1 lessons only.
        tap("MUTE_ENABLED");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("Biology"), dayList(main.get(), TuesdaySubjectsFragment.class));
        // The main activity is stopped here and restarted below, so its day list reloads after the
        // week changes.
        main.pause().stop();

        // Opens the week list and picks its second entry, after which only the week-2 lesson shows
        // and is muted.
        tap("CURRENT_WEEK");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        main.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("Art"), dayList(main.get(), TuesdaySubjectsFragment.class));
        // The mute alarms were rescheduled for the new week: the week-1 pairs are gone and only
        // Art's remains.
        assertEquals(Arrays.asList(
                ".receivers.MuteReceiver Tue 11:00 Art is started",
                ".receivers.UnMuteReceiver Tue 11:45 Art is ended"), scheduled());
    }

    @Test
    public void weekendSwitchAndSchoolWebsiteAreStored() {
        // One tap flips the switch, and the stored value is read back through AppPreferences.
        tap("7_DAYS_WEEK_ENABLED");
        assertTrue(new AppPreferences(app).readBoolean("7_DAYS_WEEK_ENABLED"));

        // Opens the text dialog; the typed text is stored once the positive button is pressed.
        tap(SettingsActivity.SCHOOL_WEBSITE_KEY);
        ((EditTextPreference) settings.findPreference(SettingsActivity.SCHOOL_WEBSITE_KEY)).getEditText().setText("https://school.example");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://school.example", new AppPreferences(app).getString(SettingsActivity.SCHOOL_WEBSITE_KEY));
    }
}
