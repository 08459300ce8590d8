/*
 * Robolectric tests of the small and large home-screen widgets. setUp writes four subject rows
 * straight into DatabaseHelper's day tables. Widgets are created through the shadow
 * AppWidgetManager, which runs the provider's first update. Each widget's list factory is then
 * built from its RemoteViewsService as a host would build it, and the rendered rows are read back
 * as text. The tests also check the repeating midnight alarm and that onDataSetChanged picks up
 * new rows.
 */
package com.dorlator.android.timetable.widget;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.widget.large.LargeWidget;
import com.dorlator.android.timetable.widget.large.LargeWidgetService;
import com.dorlator.android.timetable.widget.small.SmallWidget;
import com.dorlator.android.timetable.widget.small.SmallWidgetService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {

    /**
     * Ordered so that Calendar.DAY_OF_WEEK minus one indexes it, with Sunday at 0.
     */
    private static final String[] TABLES = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};
    /**
     * Day-name resources in the same Sunday-first order as TABLES.
     */
    private static final int[] NAMES = {R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday,
            R.string.thursday, R.string.friday, R.string.saturday};

    private Application app;
    private int today;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so a Tuesday gives 3 - 1 = 2, which is
        // "tuesday".
        today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        // Today's two lessons of week 1 (stored out of order), one of another day, one of week 2.
        addSubject(TABLES[today], "Physics", "B2", "10 : 00   -   10 : 45", "1");
        addSubject(TABLES[today], "Maths", "A1", "08 : 00   -   08 : 45", "1");
        // The modulo wraps Saturday (6) round to Sunday (0).
        addSubject(TABLES[(today + 1) % 7], "History", "C3", "09 : 00   -   09 : 45", "1");
        addSubject(TABLES[today], "Art", "D4", "11 : 00   -   11 : 45", "2");
    }

    private void addSubject(String table, String name, String room, String time, String week) {
        ContentValues values = new ContentValues();
        // A random UUID gives each inserted row a distinct subject id.
        values.put("subject_id", UUID.randomUUID().toString());
        values.put("subject_name", name);
        values.put("subject_teacher", "");
        values.put("subject_room", room);
        values.put("subject_time", time);
        values.put("subject_color", "#FFFFFFFF");
        values.put("subject_week", week);
        new DatabaseHelper(app).getWritableDatabase().insert(table, null, values);
    }

    /** The widget as the host shows it after its first update. */
    private int createWidget(Class<? extends AppWidgetProvider> provider, int layout) {
        // The shadow runs the provider's update to produce the widget's views.
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(provider, layout);
        TextView day = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.current_day);
        assertEquals(app.getString(NAMES[today]), day.getText().toString());
        return id;
    }

    /** The list factory the host gets from the widget's service, created as the host does. */
    private RemoteViewsService.RemoteViewsFactory factory(Class<? extends RemoteViewsService> service, int id) {
        Intent intent = new Intent(app, service).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(service).onGetViewFactory(intent);
        // onCreate is called by hand because a host calls it before getCount or getViewAt.
        factory.onCreate();
        return factory;
    }

    private String row(RemoteViewsService.RemoteViewsFactory factory, int position) {
        // apply() inflates the RemoteViews into a real view. Each row is a single TextView.
        TextView row = (TextView) factory.getViewAt(position).apply(app, new FrameLayout(app));
        return row.getText().toString();
    }

    @Test
    public void smallWidgetShowsTodaysTimesAndNamesOfTheCurrentWeek() {
        RemoteViewsService.RemoteViewsFactory rows = factory(SmallWidgetService.class, createWidget(SmallWidget.class, R.layout.small_widget));

        // Only today's week-1 rows are counted. Art (week 2) and History (another day) are
        // excluded.
        assertEquals(2, rows.getCount());
        // Maths was stored after Physics but comes first, so rows are ordered by start time.
        assertEquals("08 : 00   -   08 : 45\nMaths", row(rows, 0));
        assertEquals("10 : 00   -   10 : 45\nPhysics", row(rows, 1));
    }

    @Test
    public void largeWidgetShowsTodaysTimesNamesAndRoomsOfTheCurrentWeek() {
        RemoteViewsService.RemoteViewsFactory rows = factory(LargeWidgetService.class, createWidget(LargeWidget.class, R.layout.large_widget));

        assertEquals(2, rows.getCount());
        // The large widget adds the room as a third line.
        assertEquals("08 : 00   -   08 : 45\nMaths\nA1", row(rows, 0));
        assertEquals("10 : 00   -   10 : 45\nPhysics\nB2", row(rows, 1));
    }

    @Test
    public void midnightAlarmUpdatesEveryWidget() {
        int small = createWidget(SmallWidget.class, R.layout.small_widget);
        factory(SmallWidgetService.class, small);
        int secondSmall = createWidget(SmallWidget.class, R.layout.small_widget);
        int large = createWidget(LargeWidget.class, R.layout.large_widget);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Calendar midnight = Calendar.getInstance();
        // The alarm must fall at 0:00 of tomorrow.
        midnight.add(Calendar.DATE, 1);

        for (int[] ids : new int[][]{{small, secondSmall}, {large}}) {
            // Two ids select the small service and one the large. After each factory is created,
            // the next scheduled alarm is expected to carry every id of that provider.
            factory(ids.length == 2 ? SmallWidgetService.class : LargeWidgetService.class, ids[ids.length - 1]);
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            // The alarm repeats once a day.
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            assertEquals(midnight.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
            // Hours times 60 plus minutes equal to zero means exactly 0:00.
            assertEquals(0, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
            // The pending intent's saved intent is the broadcast the alarm will send.
            Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, broadcast.getAction());
            assertArrayEquals(ids, broadcast.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));

            // The broadcast rebuilds each widget: the stale day label is replaced by today's name.
            for (int id : ids) {
                ((TextView) shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.current_day)).setText("yesterday");
            }
            alarms.fireAlarm(alarm);
            // Idling the main looper delivers the broadcast to the provider, so the views are
            // rebuilt before they are read.
            shadowOf(app.getMainLooper()).idle();
            for (int id : ids) {
                TextView day = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.current_day);
                assertEquals(app.getString(NAMES[today]), day.getText().toString());
            }
        }
    }

    @Test
    public void addingASubjectRefreshesTheList() {
        RemoteViewsService.RemoteViewsFactory rows = factory(SmallWidgetService.class, createWidget(SmallWidget.class, R.layout.small_widget));

        // A 9:00 lesson falls between the two existing ones.
        addSubject(TABLES[today], "Chemistry", "E5", "09 : 00   -   09 : 45", "1");
        // What the host runs after AddSubjectActivity's notifyAppWidgetViewDataChanged.
        rows.onDataSetChanged();

        assertEquals(3, rows.getCount());
        // After the refresh it sits at index 1, between Maths and Physics.
        assertEquals("09 : 00   -   09 : 45\nChemistry", row(rows, 1));
    }
}
