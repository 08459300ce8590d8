/*
 * Once the device finishes booting, this receiver sets the alarms again for every stored reminder
 * that is not past. If the MUTE_ENABLED preference is set, it also reschedules the mute timetable.
 * The reminder work runs in an AsyncTask in three steps: onPreExecute asks both widget kinds to
 * reload their lists, doInBackground reads every row of the reminder table into sorted Reminder
 * objects, and onPostExecute builds a Calendar for each one and sets its alarm through
 * MuteScheduler.setAlarm. The mute scheduling runs directly in onReceive and does not wait for the
 * task.
 */
package com.dorlator.android.timetable.receivers;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.database.AppPreferences;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.reminders.model.Reminder;
import com.dorlator.android.timetable.utils2.DateChecks;
import com.dorlator.android.timetable.utils2.MuteScheduler;
import com.dorlator.android.timetable.widget.large.LargeWidget;
import com.dorlator.android.timetable.widget.small.SmallWidget;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action that reaches this receiver is ignored; only the boot broadcast does any
        // work.
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            // execute() runs onPreExecute at once on this thread. The database read then happens
            // on a background thread, and onPostExecute comes back to the main thread.
            new RescheduleRemindersTask(context).execute();
            AppPreferences preferences = new AppPreferences(context);
            if (preferences.readBoolean("MUTE_ENABLED")) {
                MuteScheduler.scheduleTimetable(context);
            }
        }
    }

    /**
     * This is an inner (non-static) task, so it also keeps a reference to the receiver. The
     * context passed in is used by all three steps.
     */
    private class RescheduleRemindersTask extends AsyncTask<Void, Void, List<Reminder>> {
        private Context context;

        RescheduleRemindersTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<Reminder> doInBackground(Void... params) {
            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            SQLiteDatabase database = databaseHelper.getWritableDatabase();
            List<Reminder> reminders = new ArrayList<>();
            Cursor cursor = database.rawQuery("SELECT * FROM reminder", null);

            // On an empty table moveToFirst() returns false, so the list stays empty and
            // onPostExecute sets no alarms.
            if (cursor.moveToFirst()) {
                do {
                    Reminder reminder = new Reminder();
                    // Each column name read here must exist in the reminder table. They are the
                    // same names that SaveReminderTask in AddReminderActivity writes.
                    reminder.setReminderId(cursor.getString(cursor.getColumnIndex("reminder_id")));
                    reminder.setTitle(cursor.getString(cursor.getColumnIndex("reminder_subject")));
                    reminder.setDescription(cursor.getString(cursor.getColumnIndex("reminder_description")));
                    reminder.setYear(cursor.getInt(cursor.getColumnIndex("reminder_year")));
                    // The month is stored 1-based, the way AddReminderActivity writes it.
                    reminder.setMonth(cursor.getInt(cursor.getColumnIndex("reminder_month")));
                    reminder.setDay(cursor.getInt(cursor.getColumnIndex("reminder_day")));
                    reminder.setHour(cursor.getInt(cursor.getColumnIndex("reminder_hour")));
                    reminder.setMinute(cursor.getInt(cursor.getColumnIndex("reminder_minute")));
                    reminder.setColor(cursor.getString(cursor.getColumnIndex("reminder_color")));
                    reminders.add(reminder);
                } while (cursor.moveToNext());
            }
            // The cursor is closed before the database that produced it.
            cursor.close();
            database.close();

            // Sorting fixes the order of the list.
            Collections.sort(reminders);
            return reminders;
        }

        @Override
        protected void onPostExecute(List<Reminder> reminders) {
            if (!reminders.isEmpty()) {
                for (int i = 0; i < reminders.size(); i++) {
                    Reminder reminder = reminders.get(i);

                    //get calendar instance to be able to select exact time
                    Calendar calendar = Calendar.getInstance();
                    // The stored 1-based month is turned back into Calendar's 0-based one: a
                    // stored 3 (March) becomes Calendar.MARCH, which is 2. Seconds are zeroed so
                    // the alarm falls on the stored minute.
                    calendar.set(reminder.getYear(), reminder.getMonth() - 1, reminder.getDay(), reminder.getHour(), reminder.getMinute(), 0);

                    // Reminders that are already past are skipped.
                    if (DateChecks.isNotPast(calendar)) {
                        // Each reminder's alarm has the request code of its id, as when it was added.
                        MuteScheduler.setAlarm(context, reminder.getAlarmId(), calendar, reminder.getTitle(), reminder.getDescription());
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // This runs on the main thread before doInBackground. If no widget of a kind is
            // placed, its id array is empty.
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            int[] smallIds = widgetManager.getAppWidgetIds(new ComponentName(context, SmallWidget.class));
            int[] largeIds = widgetManager.getAppWidgetIds(new ComponentName(context, LargeWidget.class));
            widgetManager.notifyAppWidgetViewDataChanged(smallIds, R.id.list_view);
            widgetManager.notifyAppWidgetViewDataChanged(largeIds, R.id.list_view);
        }
    }
}
