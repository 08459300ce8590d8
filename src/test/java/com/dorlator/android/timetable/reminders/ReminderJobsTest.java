/*
 * Tests reminders end to end under Robolectric: the list, the add and edit forms, the alarms they
 * set, the receiver that turns a fired alarm into a notification, and the boot receiver that sets
 * alarms again. Rows are seeded either through the real add form (add) or straight into the
 * reminder table (insert). Alarms are read from the shadow AlarmManager as title@second strings
 * from scheduledAlarms and due, so millisecond parts and alarm order do not affect the
 * comparisons. Date and time pickers are answered by reading their listener field through
 * reflection and calling it as the OK button would. setUp builds a fresh context, alarm shadow and
 * tomorrow before each test.
 */
package com.dorlator.android.timetable.reminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.dorlator.android.timetable.JobsTestSupport.idle;
import static com.dorlator.android.timetable.JobsTestSupport.idleForSnackbar;
import static com.dorlator.android.timetable.JobsTestSupport.laidOut;
import static com.dorlator.android.timetable.JobsTestSupport.openPicker;
import static com.dorlator.android.timetable.JobsTestSupport.popupMenu;
import static com.dorlator.android.timetable.JobsTestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlator.android.timetable.MainActivity;
import com.dorlator.android.timetable.JobsTestSupport;
import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.homework.model.HomeworkItem;
import com.dorlator.android.timetable.receivers.BootCompleteReceiver;
import com.dorlator.android.timetable.receivers.MuteReceiver;
import com.dorlator.android.timetable.receivers.UnMuteReceiver;
import com.dorlator.android.timetable.subjects.model.Subject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ReminderJobsTest {

    /**
     * The application context, used for system services, the database and strings.
     */
    private Context context;
    /**
     * Records every alarm the app sets, with its trigger time, interval and PendingIntent.
     */
    private ShadowAlarmManager alarms;
    /**
     * Tomorrow at the current time of day. Helpers clone it before changing any field, so tests
     * can reuse it.
     */
    private Calendar tomorrow;

    @Before
    public void setUp() {
        // AsyncTasks run their background part at once; onPostExecute waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Taken after the executor override, so anything built later in the test uses the inline
        // executor.
        context = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
    }

    // --- jobs ---

    @After
    public void letSnackbarsExpire() {
        JobsTestSupport.letSnackbarsExpire();
    }

    @Test
    public void listShowsRemindersInDueOrder() {
        // Later is the day after tomorrow at 18:00, and Sooner is tomorrow at 09:05. So the list
        // puts Sooner first although it was inserted second.
        insert("Later", tomorrow, 1, 18, 0, "");
        insert("Sooner", tomorrow, 0, 9, 5, "Bring the book");

        ReminderActivity activity = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        idle();

        assertEquals(2, list(activity).getAdapter().getItemCount());
        View first = row(activity, 0);
        assertEquals("Sooner", text(first, R.id.reminder_title));
        assertEquals("Bring the book", text(first, R.id.reminder_description));
        // Calendar months start at 0, so one is added: Calendar's MONTH 2 shows as 03. Day and
        // month are padded to two digits.
        assertEquals(String.format("%d.%02d.%02d.", tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1,
                tomorrow.get(Calendar.DAY_OF_MONTH)), text(first, R.id.reminder_date));
        // The time shows as two-digit hour and minute around " : ", e.g. 9 and 5 give "09 : 05".
        assertEquals("09 : 05", text(first, R.id.reminder_time));
        assertEquals("Later", text(row(activity, 1), R.id.reminder_title));
    }

    @Test
    public void addSetsTheAlarmStoresTheRowAndTheListReloads() {
        ReminderActivity list = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        idle();
        list.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(AddReminderActivity.class.getName(), started.intent.getComponent().getClassName());
        // Request code 0 is the code the list gets back below in callOnActivityResult.
        assertEquals(0, started.requestCode);

        AddReminderActivity add = Robolectric.buildActivity(AddReminderActivity.class, started.intent).setup().get();
        fillForm(add, "Exam", "Room 12", tomorrow, 8, 30);
        add.findViewById(R.id.fab).performClick();
        idle();

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar due = at(tomorrow, 8, 30);
        // Compared in whole seconds, because at() zeroes the seconds but keeps the current
        // milliseconds.
        assertEquals(due.getTimeInMillis() / 1000, alarm.triggerAtTime / 1000);
        // The alarm fires AlarmReceiver and carries the title and description as the TITLE and
        // MESSAGE extras.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals("Exam", fired.getStringExtra("TITLE"));
        assertEquals("Room 12", fired.getStringExtra("MESSAGE"));
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals(1, count());

        // callOnActivityResult feeds RESULT_OK straight to the list. The list then shows the saved
        // snackbar and lists the new row.
        shadowOf(list).callOnActivityResult(0, Activity.RESULT_OK, null);
        idle();
        assertEquals(context.getString(R.string.reminder_successfully_saved), snackbar(list));
        assertEquals("Exam", text(row(list, 0), R.id.reminder_title));
    }

    @Test
    public void addFromASubjectOrAHomeworkStartsFilledIn() {
        Subject subject = new Subject();
        subject.setName("Physics");
        // The subject time "08 : 15   -   09 : 00" fills the time button with its start part.
        // Saving then sets the alarm for 08:15 on the picked day.
        subject.setTime("08 : 15   -   09 : 00");
        subject.setColor("#FF4CAF50");
        AddReminderActivity add = Robolectric.buildActivity(AddReminderActivity.class,
                new Intent(context, AddReminderActivity.class).putExtra("INTENT_EXTRA", subject)).setup().get();
        assertEquals("Physics", text(add.findViewById(android.R.id.content), R.id.reminder_title));
        assertEquals("08 : 15", text(add.findViewById(android.R.id.content), R.id.button_time));
        pickDate(add, tomorrow);
        add.findViewById(R.id.fab).performClick();
        idle();
        assertEquals(at(tomorrow, 8, 15).getTimeInMillis() / 1000, alarms.getNextScheduledAlarm().triggerAtTime / 1000);

        // A HomeworkItem passed as INTENT_EXTRA fills the title and description instead of the
        // time.
        HomeworkItem homework = new HomeworkItem();
        homework.setTitle("Essay");
        homework.setDescription("Two pages");
        homework.setColor("#FFFF9800");
        add = Robolectric.buildActivity(AddReminderActivity.class,
                new Intent(context, AddReminderActivity.class).putExtra("INTENT_EXTRA", homework)).setup().get();
        assertEquals("Essay", text(add.findViewById(android.R.id.content), R.id.reminder_title));
        assertEquals("Two pages", text(add.findViewById(android.R.id.content), R.id.reminder_description));
    }

    @Test
    public void firedAlarmPostsTheNotificationThatOpensMainActivity() throws Exception {
        // Sends the extras an alarm would carry. Exactly one notification must follow: TITLE
        // becomes its title, MESSAGE its text, and its content intent opens MainActivity.
        Intent intent = new Intent(context, AlarmReceiver.class).putExtra("TITLE", "Exam").putExtra("MESSAGE", "Room 12");
        context.sendBroadcast(intent);
        idle();

        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Exam", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Room 12", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void editFromTheRowMenuMovesOnlyThatRemindersAlarm() {
        // Both reminders go through the form, so each already has an alarm. Physics homework (one
        // day ahead) sorts first, which makes row 1 Maths exam, and menu item 0 edits it.
        add("Maths exam", 3, 8, 30);
        add("Physics homework", 1, 18, 15);
        List<String> ids = JobsTestSupport.storedRows("reminder", "reminder_id");
        ReminderActivity list = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        idle();

        chooseFromRowMenu(list, 1, 0);
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(EditReminderActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0, started.requestCode);

        EditReminderActivity edit = Robolectric.buildActivity(EditReminderActivity.class, started.intent).setup().get();
        EditText title = (EditText) edit.findViewById(R.id.reminder_title);
        assertEquals("Maths exam", title.getText().toString());
        title.setText("Maths final");
        // Only the time changes, to 9:45; the date stays three days ahead.
        pickTime(edit, 9, 45);
        edit.findViewById(R.id.fab).performClick();
        idle();

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Maths moves to 9:45 and Physics keeps its alarm. So the edit replaces that one alarm,
        // without adding a second or dropping the other.
        assertEquals(Arrays.asList(due("Maths final", 3, 9, 45), due("Physics homework", 1, 18, 15)), scheduledAlarms());
        assertEquals(Arrays.asList("Maths final|9|45", "Physics homework|18|15"),
                JobsTestSupport.storedRows("reminder", "reminder_subject", "reminder_hour", "reminder_minute"));
        // The ids are unchanged, so the edit updated the row in place.
        assertEquals(ids, JobsTestSupport.storedRows("reminder", "reminder_id"));
    }

    @Test
    public void deleteRemovesTheRowAndCancelsOnlyItsAlarm() {
        add("Later", 2, 18, 0);
        add("Sooner", 1, 9, 0);
        ReminderActivity list = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        idle();

        // Row 0 is Sooner, and menu item 1 deletes it.
        chooseFromRowMenu(list, 0, 1);
        idle();

        assertEquals(1, list(list).getAdapter().getItemCount());
        assertEquals(1, count());
        // Only Later's alarm is left, so the delete cancelled just the deleted reminder's alarm.
        assertEquals(Arrays.asList(due("Later", 2, 18, 0)), scheduledAlarms());
    }

    @Test
    public void bootGivesEachReminderStillAheadOneAlarmAndSkipsThePast() {
        add("Ahead", 1, 12, 0);
        // tomorrow minus 8 days is seven days ago, so Gone is past. Later lands two days ahead at
        // 7:00.
        insert("Gone", tomorrow, -8, 12, 0, "");
        insert("Later", tomorrow, 1, 7, 0, "");

        bootAndIdle();

        // Ahead already had an alarm from the form, yet after boot it still has only one. Later
        // gets one, and Gone gets none.
        assertEquals(Arrays.asList(due("Ahead", 1, 12, 0), due("Later", 2, 7, 0)), scheduledAlarms());
    }

    @Test
    public void bootSchedulesTheLessonMutingWhenItIsOn() {
        // commit rather than apply, so the flag is written before the boot receiver reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("MUTE_ENABLED", true).commit();
        ContentValues lesson = new ContentValues();
        lesson.put("subject_name", "Physics");
        lesson.put("subject_time", "08 : 00   -   08 : 45");
        // One lesson in the monday table, in week 1, with a start and end time in the form the app
        // stores.
        lesson.put("subject_week", "1");
        SQLiteDatabase db = db();
        db.insert("monday", null, lesson);
        db.close();

        bootAndIdle();

        Set<String> targets = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Every alarm set at boot repeats weekly, INTERVAL_DAY times 7.
            assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.interval);
            targets.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        // The alarms target exactly MuteReceiver and UnMuteReceiver; the set ignores how many of
        // each there are.
        assertEquals(new HashSet<>(Arrays.asList(MuteReceiver.class.getName(), UnMuteReceiver.class.getName())), targets);
    }

    // --- rules ---

    @Test
    public void addRefusesEmptyTitleMissingTimeAndYesterday() {
        // Each press of the fab reports the first failing check in turn: an empty title, then a
        // missing time, then a date and time already past. No press may finish the form, set an
        // alarm or write a row.
        AddReminderActivity add = Robolectric.buildActivity(AddReminderActivity.class).setup().get();
        View fab = add.findViewById(R.id.fab);

        fab.performClick();
        idle();
        assertEquals(add.getString(R.string.title_field_can_not_be_empty), snackbar(add));

        ((EditText) add.findViewById(R.id.reminder_title)).setText("Exam");
        pickDate(add, tomorrow);
        fab.performClick();
        idleForSnackbar();   // time for the new snackbar to replace the last
        assertEquals(add.getString(R.string.time_field_can_not_be_empty), snackbar(add));

        // Yesterday at a later hour: with Calendar's month taken as 1-based it was a month ahead.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        pickDate(add, yesterday);
        pickTime(add, 23, 59);
        fab.performClick();
        idleForSnackbar();   // time for the new snackbar to replace the last
        assertEquals(add.getString(R.string.the_date_is_in_the_past), snackbar(add));

        assertFalse(add.isFinishing());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(0, count());
    }

    @Test
    public void editRefusesAReminderMovedIntoThePast() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // The seeded reminder is yesterday at 23:59, already past whenever the test runs.
        insert("Old", yesterday, 0, 23, 59, "");
        ReminderActivity list = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        idle();
        chooseFromRowMenu(list, 0, 0);

        EditReminderActivity edit = Robolectric.buildActivity(EditReminderActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        // Saving the edit form unchanged is refused as past, and no alarm is set. So edit runs the
        // same past check as add.
        edit.findViewById(R.id.fab).performClick();
        idle();

        assertEquals(edit.getString(R.string.the_date_is_in_the_past), snackbar(edit));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    // --- helpers ---

    private void bootAndIdle() {
        // Calls the receiver directly with a boot intent instead of sending a broadcast; idle then
        // runs whatever it posted to the main looper.
        new BootCompleteReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
    }

    /** Adds a reminder through the add screen, the given number of days ahead. */
    private void add(String title, int daysAhead, int hour, int minute) {
        // Goes through the real form, so both the stored row and its alarm come from app code; the
        // description is left empty.
        AddReminderActivity add = Robolectric.buildActivity(AddReminderActivity.class).setup().get();
        fillForm(add, title, "", day(daysAhead), hour, minute);
        add.findViewById(R.id.fab).performClick();
        idle();
    }

    /** Each scheduled alarm as "title@due second", sorted. */
    private List<String> scheduledAlarms() {
        List<String> scheduled = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            scheduled.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra("TITLE") + "@" + alarm.triggerAtTime / 1000);
        }
        // Sorting makes the comparison independent of the order in which alarms are kept. A
        // reminder holding two alarms would appear twice.
        Collections.sort(scheduled);
        return scheduled;
    }

    private static String due(String title, int daysAhead, int hour, int minute) {
        // Built the same way as scheduledAlarms entries. E.g. due("Later", 2, 18, 0) is "Later@"
        // plus the epoch second of 18:00:00 two days from now.
        return title + "@" + at(day(daysAhead), hour, minute).getTimeInMillis() / 1000;
    }

    private static Calendar day(int daysAhead) {
        Calendar day = Calendar.getInstance();
        // Keeps the current time of day; at() later replaces the hour, minute and second.
        day.add(Calendar.DATE, daysAhead);
        return day;
    }

    private SQLiteDatabase db() {
        // Each call opens a new writable connection through the app's DatabaseHelper; callers
        // close it when done.
        return new DatabaseHelper(context).getWritableDatabase();
    }

    private int count() {
        SQLiteDatabase db = db();
        // Counts every row of the reminder table; the cursor and connection are closed before
        // returning.
        Cursor cursor = db.rawQuery("SELECT * FROM reminder", null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    private void insert(String title, Calendar day, int dayOffset, int hour, int minute, String description) {
        // Clones, so the caller's Calendar, often the shared tomorrow, stays unchanged.
        Calendar date = (Calendar) day.clone();
        date.add(Calendar.DATE, dayOffset);
        ContentValues values = new ContentValues();
        // The id is the title plus "-id", so the titles seeded in one test must differ.
        values.put("reminder_id", title + "-id");
        values.put("reminder_subject", title);
        values.put("reminder_description", description);
        values.put("reminder_year", date.get(Calendar.YEAR));
        // The table stores a 1-based month, so Calendar's 0-based MONTH is raised by one.
        values.put("reminder_month", date.get(Calendar.MONTH) + 1);
        values.put("reminder_day", date.get(Calendar.DAY_OF_MONTH));
        values.put("reminder_hour", hour);
        values.put("reminder_minute", minute);
        values.put("reminder_color", "#FF2196F3");
        SQLiteDatabase db = db();
        db.insert("reminder", null, values);
        db.close();
    }

    private static Calendar at(Calendar day, int hour, int minute) {
        // Clones the day, sets the hour and minute and zeroes the seconds. Milliseconds are left
        // as they were, which is why comparisons divide by 1000.
        Calendar calendar = (Calendar) day.clone();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler_view);
    }

    private static View row(Activity activity, int position) {
        // The list is laid out with 1600 first so view holders are bound.
        // findViewHolderForAdapterPosition gives null for an unbound row, and itemView would then
        // throw.
        RecyclerView recyclerView = laidOut(list(activity), 1600);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens a row's options menu and clicks its item (0 edit, 1 delete). */
    private static void chooseFromRowMenu(Activity activity, int position, int item) {
        row(activity, position).findViewById(R.id.reminder_options).performClick();
        idle();
        // Position and id are both the item index: 0 edits, 1 deletes.
        popupMenu().performItemClick(null, item, item);
        idle();
    }

    private static String snackbar(Activity activity) {
        TextView message = (TextView) activity.findViewById(R.id.snackbar_text);
        // Fails with a clear message when no snackbar text view exists yet, rather than with a
        // NullPointerException.
        assertNotNull("no snackbar shown", message);
        return message.getText().toString();
    }

    private static void fillForm(Activity activity, String title, String description, Calendar day, int hour, int minute) {
        ((EditText) activity.findViewById(R.id.reminder_title)).setText(title);
        ((EditText) activity.findViewById(R.id.reminder_description)).setText(description);
        // The date is set before the time, each through its own picker, so both buttons end up
        // showing values.
        pickDate(activity, day);
        pickTime(activity, hour, minute);
    }

    /** Opens the date picker from its button and answers it as the picker's OK does. */
    private static void pickDate(Activity activity, Calendar day) {
        // Opens the dialog that the button shows under its fragment tag. It then passes the
        // Calendar's 0-based month straight to the stored callback and dismisses the dialog as OK
        // would.
        com.wdullaer.materialdatetimepicker.date.DatePickerDialog dialog =
                (com.wdullaer.materialdatetimepicker.date.DatePickerDialog) openPicker(activity, R.id.button_date, "DATE_PICKER_DIALOG_TAG");
        ((com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener) listener(dialog, "mCallBack"))
                .onDateSet(dialog, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.dismiss();
    }

    private static void pickTime(Activity activity, int hour, int minute) {
        com.wdullaer.materialdatetimepicker.time.TimePickerDialog dialog =
                (com.wdullaer.materialdatetimepicker.time.TimePickerDialog) openPicker(activity, R.id.button_time, "TIME_PICKER_DIALOG_TAG");
        ((com.wdullaer.materialdatetimepicker.time.TimePickerDialog.OnTimeSetListener) listener(dialog, "mCallback"))
                .onTimeSet(dialog, hour, minute, 0);
        dialog.dismiss();
    }

    private static Object listener(Object dialog, String field) {
        try {
            // getDeclaredField searches only the dialog's own class, so the names passed in,
            // mCallBack for date and mCallback for time, must match its fields exactly. Any
            // reflection failure becomes a test failure.
            Field callback = dialog.getClass().getDeclaredField(field);
            callback.setAccessible(true);
            return callback.get(dialog);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
