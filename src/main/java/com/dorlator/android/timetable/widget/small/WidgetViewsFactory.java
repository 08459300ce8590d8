/*
 * Produces the rows of the small widget's list from the lessons stored for today's weekday and the
 * current week setting. onCreate loads the rows and schedules a daily alarm that sends SmallWidget
 * an update at each midnight. That update marks the list as changed, which calls onDataSetChanged
 * and reloads the rows for the new day. getCount and getViewAt read rowTexts, so they rely on a
 * load having run first. Each row also carries a fill-in intent that completes the click template
 * set by SmallWidget.
 */
package com.dorlator.android.timetable.widget.small;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.database.AppPreferences;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.subjects.model.Subject;

import java.util.Calendar;
import java.util.List;

/**
 * Supplies the small widget's list rows; rowTexts holds one text per lesson of today.
 */
class WidgetViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private final AppPreferences preferences;
    private List<Subject> lessons;
    private Context context = null;
    private String[] rowTexts;

    WidgetViewsFactory(Context context, Intent intent) {
        this.context = context;
        preferences = new AppPreferences(context);

        intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    /**
     * Maps Calendar's weekday, where Sunday is 1, to the numbering passed to loadSubjects, where
     * Monday is 1 and Sunday is 7. For example, Wednesday has Calendar value 4 and loads day 3 of
     * the week named by the CURRENT_WEEK preference.
     */
    private void loadLessons() {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);

        Calendar c = Calendar.getInstance();
        int dayNumber = c.get(Calendar.DAY_OF_WEEK);

        switch (dayNumber) {
            case Calendar.MONDAY:
                lessons = databaseHelper.loadSubjects(preferences.getString("CURRENT_WEEK"), 1);
                break;
            case Calendar.TUESDAY:
                lessons = databaseHelper.loadSubjects(preferences.getString("CURRENT_WEEK"), 2);
                break;
            case Calendar.WEDNESDAY:
                lessons = databaseHelper.loadSubjects(preferences.getString("CURRENT_WEEK"), 3);
                break;
            case Calendar.THURSDAY:
                lessons = databaseHelper.loadSubjects(preferences.getString("CURRENT_WEEK"), 4);
                break;
            case Calendar.FRIDAY:
                lessons = databaseHelper.loadSubjects(preferences.getString("CURRENT_WEEK"), 5);
                break;
            case Calendar.SATURDAY:
                lessons = databaseHelper.loadSubjects(preferences.getString("CURRENT_WEEK"), 6);
                break;
            case Calendar.SUNDAY:
                lessons = databaseHelper.loadSubjects(preferences.getString("CURRENT_WEEK"), 7);
                break;
        }

        // The row array is rebuilt to match the fresh lesson count, so a day with no lessons gives
        // zero rows.
        rowTexts = new String[lessons.size()];

        for (int i = 0; i < rowTexts.length; ++i) {
            // Row text is the lesson's time, a line break, then its name.
            rowTexts[i] = lessons.get(i).getTime() + "\n" + lessons.get(i).getName();
        }
    }

    public int getCount() {
        return (rowTexts.length);
    }

    /**
     * Ids equal positions, and because hasStableIds returns true, a given position is treated as
     * the same item across reloads.
     */
    public long getItemId(int position) {
        return (position);
    }

    /**
     * Returning null lets the host show its default loading view.
     */
    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    public RemoteViews getViewAt(int position) {
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.small_widget_row_item);

        row.setTextViewText(android.R.id.text1, rowTexts[position]);

        Intent fillInIntent = new Intent();
        Bundle extras = new Bundle();

        // The extra carries the row text to the activity opened by the shared click template.
        extras.putString("com.dorlator.android.timetable.Small", rowTexts[position]);
        fillInIntent.putExtras(extras);
        row.setOnClickFillInIntent(android.R.id.text1, fillInIntent);

        return (row);
    }

    public int getViewTypeCount() {
        return (1);
    }

    public boolean hasStableIds() {
        return (true);
    }

    public void onCreate() {
        loadLessons();

        //Repeating daily broadcast to SmallWidget, starting at the next midnight
        Intent updateIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, context, SmallWidget.class);
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, SmallWidget.class)));
        // Request code 0 makes repeated onCreate calls reuse one PendingIntent, so setRepeating
        // replaces the earlier alarm instead of adding another; FLAG_UPDATE_CURRENT gives it the
        // current widget ids.
        PendingIntent updatePendingIntent = PendingIntent.getBroadcast(context,
                0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Example: on a Tuesday at 15:30:20, clearing the seconds and minutes and setting the
        // 12-hour clock to 0 AM gives Tuesday 00:00:00. Adding one day then gives Wednesday
        // 00:00:00, the first alarm time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.AM_PM, Calendar.AM);

        calendar.add(Calendar.DATE, 1);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires by wall-clock time and wakes the device, and the alarm then repeats
        // every INTERVAL_DAY.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, updatePendingIntent);
    }

    public void onDataSetChanged() {
        loadLessons();
    }

    public void onDestroy() {
        // no-op
    }

}
