/*
 * Turns a weekly timetable into repeating alarms that silence the ringer when each subject starts
 * and restore it when it ends. scheduleTimetable reads each weekday's subjects for the week stored
 * under CURRENT_WEEK, works out the next start and end moments, and hands them to scheduleMute and
 * scheduleUnmute. Those register weekly broadcasts to MuteReceiver and UnMuteReceiver under random
 * request codes and append the codes to MUTE_ID_LIST and RING_ID_LIST in preferences.
 * cancelAllAlarms later walks both lists to cancel each broadcast before deleting them. silence
 * and restoreRinger set the ringer mode, and setAlarm and cancelAlarm manage one-off AlarmReceiver
 * broadcasts addressed by a caller-chosen id.
 */
package com.dorlator.android.timetable.utils2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;

import com.dorlator.android.timetable.database.AppPreferences;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.receivers.MuteReceiver;
import com.dorlator.android.timetable.receivers.UnMuteReceiver;
import com.dorlator.android.timetable.reminders.AlarmReceiver;
import com.dorlator.android.timetable.subjects.model.Subject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class MuteScheduler {
    public static void silence(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // This changes the ringer mode for the whole device. restoreRinger sets it to normal, not
        // back to whatever mode it had before.
        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    public static void cancelAlarm(Context context, int alarmId) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        // The intent carries no extras, yet it still matches the one built by setAlarm with the
        // same id, because PendingIntent matching ignores extras. So alarmId must be the requestId
        // that was passed to setAlarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    public static void setAlarm(Context context, int requestId, Calendar calendar, String title, String message) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("MESSAGE", message);
        // With FLAG_UPDATE_CURRENT, a second call using the same requestId reuses this pending
        // intent with the new title and message. AlarmManager then replaces the earlier alarm
        // instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Using setExact() for API 19 and above, and set() below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // setExact fires at the given moment; from KitKat on, plain set may be delayed by the
            // system so it can batch alarms.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    private static void scheduleMute(Context context, Calendar calendar, String title, String message) {
        Intent intent = new Intent(context, MuteReceiver.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("MESSAGE", message);
        // A random request code keeps each subject's broadcast separate, so one subject's mute
        // does not replace another's.
        int requestId = new Random().nextInt();

        // Save every request_id, that will be using later to cancel these subscriptions
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The interval is INTERVAL_DAY * 7, which is 604,800,000 ms, so the alarm recurs on the
        // same weekday and time each week. On newer platforms, repeating alarms may fire
        // inexactly.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pendingIntent);

        // Save intent to list
        saveMuteId(context, requestId);
    }

    public static void restoreRinger(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    }

    /**
     * Rebuilds the stored list with the new code last. For example, stored [5, 9] plus 3 becomes
     * [5, 9, 3]; an empty list gives just [3].
     */
    private static void saveMuteId(Context context, int requestId) {
        AppPreferences appPreferences = new AppPreferences(context);
        ArrayList<Integer> muteId = new ArrayList<>();
        muteId.add(requestId);

        if (!appPreferences.getIntList("MUTE_ID_LIST").isEmpty()) {
            muteId.addAll(0, appPreferences.getIntList("MUTE_ID_LIST"));
        }
        appPreferences.setIntList("MUTE_ID_LIST", muteId);
    }

    /**
     * Counterpart of scheduleMute for the end of a subject. It broadcasts to UnMuteReceiver every
     * week and records its code in RING_ID_LIST through saveRingId.
     */
    private static void scheduleUnmute(Context context, Calendar calendar, String title, String message) {
        Intent intent = new Intent(context, UnMuteReceiver.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("MESSAGE", message);
        int requestId = new Random().nextInt();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pendingIntent);

        // Save intent to list
        saveRingId(context, requestId);
    }

    /**
     * Cancels every alarm that scheduleMute and scheduleUnmute recorded in preferences. Ids passed
     * to setAlarm are not in these lists, so those alarms stay scheduled.
     */
    public static void cancelAllAlarms(Context context) {
        AppPreferences appPreferences = new AppPreferences(context);

        // Cancel all alarms (scheduling for muting)
        for (Integer requestId : appPreferences.getIntList("MUTE_ID_LIST")) {
            Intent intent = new Intent(context, MuteReceiver.class);
            // The receiver class and request code identify the registered broadcast; the missing
            // extras play no part in the match. Both the alarm and the pending intent are
            // cancelled, so no further weekly repeats fire.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestId, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            pendingIntent.cancel();
            alarmManager.cancel(pendingIntent);

            // Remove cancelled alarm's id from list
            appPreferences.getIntList("MUTE_ID_LIST").remove(requestId);
        }

        // Cancel all alarms (scheduling for un-muting)
        for (Integer requestId : appPreferences.getIntList("RING_ID_LIST")) {
            Intent intent = new Intent(context, UnMuteReceiver.class);
            // Same cancellation as the mute loop, for the UnMuteReceiver broadcasts recorded by
            // scheduleUnmute.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestId, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            pendingIntent.cancel();
            alarmManager.cancel(pendingIntent);

            // Remove cancelled alarm's id from list
            appPreferences.getIntList("RING_ID_LIST").remove(requestId);
        }

        // Deleting both keys after the loops leaves no stored codes, so the next round of
        // scheduling starts from empty lists.
        appPreferences.remove("MUTE_ID_LIST");
        appPreferences.remove("RING_ID_LIST");
    }

    /**
     * Same append as saveMuteId but for RING_ID_LIST, with the new code going last.
     */
    private static void saveRingId(Context context, int requestId) {
        AppPreferences appPreferences = new AppPreferences(context);
        ArrayList<Integer> ringId = new ArrayList<>();
        ringId.add(requestId);

        if (!appPreferences.getIntList("RING_ID_LIST").isEmpty()) {
            ringId.addAll(0, appPreferences.getIntList("RING_ID_LIST"));
        }
        appPreferences.setIntList("RING_ID_LIST", ringId);
    }

    /**
     * Each call adds a new mute and unmute pair per subject under fresh random codes. Calling it
     * again without cancelAllAlarms first leaves the older weekly alarms running as well.
     */
    public static void scheduleTimetable(Context context) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        // The list loaded with day 1 is scheduled on Calendar.MONDAY, and so on up to 7 on
        // Calendar.SUNDAY. This numbering differs from Calendar's own, where SUNDAY is 1 and
        // MONDAY is 2.
        List<Subject> mondaySubjectList = databaseHelper.loadSubjects(new AppPreferences(context).getString("CURRENT_WEEK"), 1);
        List<Subject> tuesdaySubjectList = databaseHelper.loadSubjects(new AppPreferences(context).getString("CURRENT_WEEK"), 2);
        List<Subject> wednesdaySubjectList = databaseHelper.loadSubjects(new AppPreferences(context).getString("CURRENT_WEEK"), 3);
        List<Subject> thursdaySubjectList = databaseHelper.loadSubjects(new AppPreferences(context).getString("CURRENT_WEEK"), 4);
        List<Subject> fridaySubjectList = databaseHelper.loadSubjects(new AppPreferences(context).getString("CURRENT_WEEK"), 5);
        List<Subject> saturdaySubjectList = databaseHelper.loadSubjects(new AppPreferences(context).getString("CURRENT_WEEK"), 6);
        List<Subject> sundaySubjectList = databaseHelper.loadSubjects(new AppPreferences(context).getString("CURRENT_WEEK"), 7);

        // Subscribe on Monday
        for (int i = 0; i < mondaySubjectList.size(); i++) {
            Subject subject = mondaySubjectList.get(i);

            // Mute
            Calendar muteCalendar = Calendar.getInstance();
            // Setting DAY_OF_WEEK moves to Monday within the calendar's current week. Depending on
            // the locale's first day of the week, that Monday can fall before or after today; the
            // check below rolls a passed moment forward.
            muteCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            // The start time is read from fixed positions in the time string: hour at 0-2 and
            // minute at 5-7. For example, "08 : 05" gives 8 and 5. A shorter or differently laid
            // out string throws here.
            muteCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(NumberUtils.padTwoDigits(Integer.valueOf(subject.getTime().substring(0, 2)))));
            muteCalendar.set(Calendar.MINUTE, Integer.valueOf(subject.getTime().substring(5, 7)));
            // Seconds are cleared so the alarm fires on the minute; milliseconds keep whatever
            // Calendar.getInstance() returned.
            muteCalendar.set(Calendar.SECOND, 0);

            // Subscribe for Monday of the next week if this Monday is past
            if (!DateChecks.isNotPast(muteCalendar)) {
                // For example, on a Wednesday at 10:00, this week's Monday 08:05 is past, so the
                // alarm first fires seven days on, on the next Monday.
                muteCalendar.add(Calendar.DATE, 7);
            }

            // The title and message ride as extras to MuteReceiver on every weekly firing.
            scheduleMute(context, muteCalendar, subject.getName() + " is started", "Device has been muted");

            // Un-mute
            Calendar unMuteCalendar = Calendar.getInstance();
            unMuteCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            // The end time comes later in the same string: hour at 14-16 and minute at 19-21. A
            // string reading 09 and 35 at those places unmutes at 9:35.
            unMuteCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(NumberUtils.padTwoDigits(Integer.valueOf(subject.getTime().substring(14, 16)))));
            unMuteCalendar.set(Calendar.MINUTE, Integer.valueOf(subject.getTime().substring(19, 21)));
            unMuteCalendar.set(Calendar.SECOND, 0);

            // Subscribe for Monday of the next week if this Monday is past
            if (!DateChecks.isNotPast(unMuteCalendar)) {
                // Start and end are rolled forward separately. If the start has passed but the end
                // has not, the unmute fires today and the first mute fires next week.
                unMuteCalendar.add(Calendar.DATE, 7);
            }

            // The end alarm gets its own random code, separate from the one used for the start.
            scheduleUnmute(context, unMuteCalendar, subject.getName() + " is ended", "Device has been unmuted");
        }

        // Subscribe on Tuesday
        for (int i = 0; i < tuesdaySubjectList.size(); i++) {
            Subject subject = tuesdaySubjectList.get(i);

            // Mute
            Calendar muteCalendar = Calendar.getInstance();
            // Tuesday repeats the Monday steps with only the weekday changed, so any change to
            // time parsing or rollover must be made in all seven loops.
            muteCalendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
            muteCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(NumberUtils.padTwoDigits(Integer.valueOf(subject.getTime().substring(0, 2)))));
            muteCalendar.set(Calendar.MINUTE, Integer.valueOf(subject.getTime().substring(5, 7)));
            muteCalendar.set(Calendar.SECOND, 0);

            // Subscribe for Tuesday of the next week if this Tuesday is past
            if (!DateChecks.isNotPast(muteCalendar)) {
                muteCalendar.add(Calendar.DATE, 7);
            }

            scheduleMute(context, muteCalendar, subject.getName() + " is started", "Device has been muted");

            // Un-mute
            Calendar unMuteCalendar = Calendar.getInstance();
            // The unmute calendar is built from a fresh Calendar.getInstance() and does not depend
            // on muteCalendar.
            unMuteCalendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
            unMuteCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(NumberUtils.padTwoDigits(Integer.valueOf(subject.getTime().substring(14, 16)))));
            unMuteCalendar.set(Calendar.MINUTE, Integer.valueOf(subject.getTime().substring(19, 21)));
            unMuteCalendar.set(Calendar.SECOND, 0);

            // Subscribe for Tuesday of the next week if this Tuesday is past
            if (!DateChecks.isNotPast(unMuteCalendar)) {
                unMuteCalendar.add(Calendar.DATE, 7);
            }

            scheduleUnmute(context, unMuteCalendar, subject.getName() + " is ended", "Device has been unmuted");
        }

        // Subscribe on Wednesday
        for (int i = 0; i < wednesdaySubjectList.size(); i++) {
            Subject subject = wednesdaySubjectList.get(i);

            // Mute
            Calendar muteCalendar = Calendar.getInstance();
            // Wednesday uses the same string offsets and the same seven-day rollover.
            muteCalendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
            muteCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(NumberUtils.padTwoDigits(Integer.valueOf(subject.getTime().substring(0, 2)))));
            muteCalendar.set(Calendar.MINUTE, Integer.valueOf(subject.getTime().substring(5, 7)));
            muteCalendar.set(Calendar.SECOND, 0);

            // Subscribe for Wednesday of the next week if this Wednesday is past
            if (!DateChecks.isNotPast(muteCalendar)) {
                muteCalendar.add(Calendar.DATE, 7);
            }

            scheduleMute(context, muteCalendar, subject.getName() + " is started", "Device has been muted");

            // Un-mute
            Calendar unMuteCalendar = Calendar.getInstance();
            unMuteCalendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
            unMuteCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(NumberUtils.padTwoDigits(Integer.valueOf(subject.getTime().substring(14, 16)))));
            unMuteCalendar.set(Calendar.MINUTE, Integer.valueOf(subject.getTime().substring(19, 21)));
            unMuteCalendar.set(Calendar.SECOND, 0);

            // Subscribe for Wednesday of the next week if this Wednesday is past
            if (!DateChecks.isNotPast(unMuteCalendar)) {
                unMuteCalendar.add(Calendar.DATE, 7);
            }

            scheduleUnmute(context, unMuteCalendar, subject.getName() + " is ended", "Device has been unmuted");
        }

        // Subscribe on Thursday
        for (int i = 0; i < thursdaySubjectList.size(); i++) {
            // A day whose list is empty schedules nothing and records no codes.
            Subject subject = thursdaySubjectList.get(i);

            // Mute
            Calendar muteCalendar = Calendar.getInstance();
            muteCalendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
            muteCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(NumberUtils.padTwoDigits(Integer.valueOf(subject.getTime().substring(0, 2)))));
            muteCalendar.set(Calendar.MINUTE, Integer.valueOf(subject.getTime().substring(5, 7)));
            muteCalendar.set(Calendar.SECOND, 0);

            // Subscribe for Thursday of the next week if this Thursday is past
            if (!DateChecks.isNotPast(muteCalendar)) {
                muteCalendar.add(Calendar.DATE, 7);
            }

            scheduleMute(context, muteCalendar, subject.getName() + " is started", "Device has been muted");

            // Un-mute
            Calendar unMuteCalendar = Calendar.getInstance();
            unMuteCalendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
            unMuteCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(NumberUtils.padTwoDigits(Integer.valueOf(subject.getTime().substring(14, 16)))));
            unMuteCalendar.set(Calendar.MINUTE, Integer.valueOf(subject.getTime().substring(19, 21)));
            unMuteCalendar.set(Calendar.SECOND, 0);

            // Subscribe for Thursday of the next week if this Thursday is past
            if (!DateChecks.isNotPast(unMuteCalendar)) {
                unMuteCalendar.add(Calendar.DATE, 7);
            }

            scheduleUnmute(context, unMuteCalendar, subject.getName() + " is ended", "Device has been unmuted");
        }

        // Subscribe on Friday
        for (int i = 0; i < fridaySubjectList.size(); i++) {
            Subject subject = fridaySubjectList.get(i);

            // Mute
            Calendar muteCalendar = Calendar.getInstance();
            // Friday reads the start from offsets 0-2 and 5-7 and the end from 14-16 and 19-21, as
            // on the other days.
            muteCalendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
            muteCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(NumberUtils.padTwoDigits(Integer.valueOf(subject.getTime().substring(0, 2)))));
            muteCalendar.set(Calendar.MINUTE, Integer.valueOf(subject.getTime().substring(5, 7)));
            muteCalendar.set(Calendar.SECOND, 0);

            // Subscribe for Friday of the next week if this Friday is past
            if (!DateChecks.isNotPast(muteCalendar)) {
                muteCalendar.add(Calendar.DATE, 7);
            }

            scheduleMute(context, muteCalendar, subject.getName() + " is started", "Device has been muted");

            // Un-mute
            Calendar unMuteCalendar = Calendar.getInstance();
            unMuteCalendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
            unMuteCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(NumberUtils.padTwoDigits(Integer.valueOf(subject.getTime().substring(14, 16)))));
            unMuteCalendar.set(Calendar.MINUTE, Integer.valueOf(subject.getTime().substring(19, 21)));
            unMuteCalendar.set(Calendar.SECOND, 0);

            // Subscribe for Friday of the next week if this Friday is past
            if (!DateChecks.isNotPast(unMuteCalendar)) {
                unMuteCalendar.add(Calendar.DATE, 7);
            }

            scheduleUnmute(context, unMuteCalendar, subject.getName() + " is ended", "Device has been unmuted");
        }

        // Subscribe on Saturday
        for (int i = 0; i < saturdaySubjectList.size(); i++) {
            Subject subject = saturdaySubjectList.get(i);

            // Mute
            Calendar muteCalendar = Calendar.getInstance();
            // Saturday follows the same steps. Its weekly repeat keeps it on Saturday no matter
            // which week it first lands in.
            muteCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
            muteCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(NumberUtils.padTwoDigits(Integer.valueOf(subject.getTime().substring(0, 2)))));
            muteCalendar.set(Calendar.MINUTE, Integer.valueOf(subject.getTime().substring(5, 7)));
            muteCalendar.set(Calendar.SECOND, 0);

            // Subscribe for Saturday of the next week if this Saturday is past
            if (!DateChecks.isNotPast(muteCalendar)) {
                muteCalendar.add(Calendar.DATE, 7);
            }

            scheduleMute(context, muteCalendar, subject.getName() + " is started", "Device has been muted");

            // Un-mute
            Calendar unMuteCalendar = Calendar.getInstance();
            unMuteCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
            unMuteCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(NumberUtils.padTwoDigits(Integer.valueOf(subject.getTime().substring(14, 16)))));
            unMuteCalendar.set(Calendar.MINUTE, Integer.valueOf(subject.getTime().substring(19, 21)));
            unMuteCalendar.set(Calendar.SECOND, 0);

            // Subscribe for Saturday's next week if this Saturday is past
            if (!DateChecks.isNotPast(unMuteCalendar)) {
                unMuteCalendar.add(Calendar.DATE, 7);
            }

            scheduleUnmute(context, unMuteCalendar, subject.getName() + " is ended", "Device has been unmuted");
        }

        // Subscribe on Sunday
        for (int i = 0; i < sundaySubjectList.size(); i++) {
            Subject subject = sundaySubjectList.get(i);

            // Mute
            Calendar muteCalendar = Calendar.getInstance();
            // Where the locale's week starts on Sunday, this lands on the Sunday before today.
            // That moment is past, so the check below pushes it to the coming Sunday.
            muteCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            muteCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(NumberUtils.padTwoDigits(Integer.valueOf(subject.getTime().substring(0, 2)))));
            muteCalendar.set(Calendar.MINUTE, Integer.valueOf(subject.getTime().substring(5, 7)));
            muteCalendar.set(Calendar.SECOND, 0);

            // Subscribe for Sunday's next week if this Sunday is past
            if (!DateChecks.isNotPast(muteCalendar)) {
                muteCalendar.add(Calendar.DATE, 7);
            }

            scheduleMute(context, muteCalendar, subject.getName() + " is started", "Device has been muted");

            // Un-mute
            Calendar unMuteCalendar = Calendar.getInstance();
            unMuteCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            unMuteCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(NumberUtils.padTwoDigits(Integer.valueOf(subject.getTime().substring(14, 16)))));
            unMuteCalendar.set(Calendar.MINUTE, Integer.valueOf(subject.getTime().substring(19, 21)));
            unMuteCalendar.set(Calendar.SECOND, 0);

            // Subscribe for Sunday's next week if this Sunday is past
            if (!DateChecks.isNotPast(unMuteCalendar)) {
                unMuteCalendar.add(Calendar.DATE, 7);
            }

            // Each subject adds one code to MUTE_ID_LIST and one to RING_ID_LIST, so n subjects in
            // the week add n codes to each list.
            scheduleUnmute(context, unMuteCalendar, subject.getName() + " is ended", "Device has been unmuted");
        }
    }
}
