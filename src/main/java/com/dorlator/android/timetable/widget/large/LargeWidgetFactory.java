package com.dorlator.android.timetable.widget.large;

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
 * Implementation of Large App Widget functionality.
 */
public class LargeWidgetFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Holds the application context passed in by the service.
     */
    private Context context = null;
    private final AppPreferences preferences;
    /**
     * One text per row, rebuilt by loadLessons; getCount and getViewAt index into it, so it must
     * be loaded before the list asks for rows.
     */
    private String[] rowTexts;
    private List<Subject> lessons;

    /**
     *
     * @param context of the service
     * @param intent contains the widget id
     */

    LargeWidgetFactory(Context context, Intent intent) {
        this.context = context;
        preferences = new AppPreferences(context);
        // Falls back to 0 when the extra is missing.
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
    }

    /**
     * Loads all the lessons of the current day for the current week
     */

    private void loadLessons() {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        Calendar calendar = Calendar.getInstance();
        // Maps the Calendar day to the database day number, where Monday is 1 and Sunday is 7, so
        // Calendar.SUNDAY (1) loads day 7.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                lessons = databaseHelper.loadSubjects(preferences.
                                getString("CURRENT_WEEK"),
                        7);
                break;
            case Calendar.MONDAY:
                lessons = databaseHelper.loadSubjects(preferences.
                                getString("CURRENT_WEEK"),
                        1);
                break;
            case Calendar.TUESDAY:
                lessons= databaseHelper.loadSubjects(preferences.
                                getString("CURRENT_WEEK"),
                        2);
                break;
            case Calendar.WEDNESDAY:
                lessons = databaseHelper.loadSubjects(preferences.
                                getString("CURRENT_WEEK"),
                        3);
                break;
            case Calendar.THURSDAY:
                lessons = databaseHelper.loadSubjects(preferences.
                                getString("CURRENT_WEEK"),
                        4);
                break;
            case Calendar.FRIDAY:
                lessons = databaseHelper.loadSubjects(preferences.
                                getString("CURRENT_WEEK"),
                        5);
                break;
            case Calendar.SATURDAY:
                lessons = databaseHelper.loadSubjects(preferences.
                                getString("CURRENT_WEEK"),
                        6);
                break;
        }
        // The row count equals the number of lessons for today; an empty day gives an empty list.
        rowTexts = new String[lessons.size()];

        for (int i = 0; i < rowTexts.length; i++) {
            // Each row has three lines: the time, the name and the room, separated by newlines.
            rowTexts[i] = lessons.get(i).getTime()+ "\n" + lessons.get(i).getName()+ "\n" +
                    lessons.get(i).getRoom();
        }
    }

    @Override
    public int getCount() {
        return rowTexts.length;
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids; hasStableIds returns true, so a reload that reorders lessons
        // keeps the same ids on different rows.
        return i;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget host show its default loading view.
        return null;
    }

    @Override
    public RemoteViews getViewAt(int i) {
        //Binds the text at a position in the row list
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.large_widget_row_item);
        // The row layout must contain a view with id android.R.id.text1 or the text and click are
        // not bound.
        rv.setTextViewText(android.R.id.text1, rowTexts[i]);
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        //The row text is passed to the launched activity when the row is clicked
        extras.putString("com.dorlator.android.timetable.Large", rowTexts[i]);
        intent.putExtras(extras);
        rv.setOnClickFillInIntent(android.R.id.text1, intent);
        return rv;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        // Claims ids are stable even though they are plain positions.
        return true;
    }

    @Override
    public void onCreate() {
        // Loads rows first so getCount has data as soon as the list asks.
        loadLessons();
        //Schedules a daily broadcast to the widget, starting at the next midnight
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, context, LargeWidget.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, LargeWidget.class)));
        // Broadcasting straight to LargeWidget; with request code 0 a later call returns the
        // existing matching PendingIntent, so repeated creation does not multiply intents, and
        // FLAG_UPDATE_CURRENT puts the current widget ids in it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar updateTime = Calendar.getInstance();
        updateTime.setTimeInMillis(System.currentTimeMillis());
        updateTime.set(Calendar.SECOND, 0);
        updateTime.set(Calendar.MINUTE, 0);
        // HOUR 0 and AM give midnight of today; adding one day then gives the next
        // midnight, for example 15:40 on the 9th becomes 00:00 on the 10th.
        updateTime.set(Calendar.HOUR, 0);
        updateTime.set(Calendar.AM_PM, Calendar.AM);
        updateTime.add(Calendar.DATE, 1);
        /* Get the AlarmManager service */
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The repeating alarm is set again each time a factory is created, replacing the previous
        // one for the same PendingIntent; RTC_WAKEUP wakes the device at that wall clock time.
        am.setRepeating(AlarmManager.RTC_WAKEUP, updateTime.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    @Override
    public void onDataSetChanged() {
        // Called after notifyAppWidgetViewDataChanged, so the rows follow the current day and week
        // preference.
        loadLessons();
    }

    @Override
    public void onDestroy() {

    }
}
