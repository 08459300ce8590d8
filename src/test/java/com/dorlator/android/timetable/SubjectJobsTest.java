/*
 * Drives MainActivity, AddSubjectActivity and EditSubjectActivity under Robolectric and checks
 * both the lists on screen and the weekday tables behind them. Each test starts the launcher
 * through startMain, which keeps its controller in main, so that page, clickMenu and deliver all
 * act on that same activity. Results from the add and edit screens are handed back with deliver,
 * after which the pages are read again through their list adapters. Rows are seeded and counted
 * directly in the database, so the assertions check storage as well as display.
 */
package com.dorlator.android.timetable;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlator.android.timetable.backup.BackupActivity;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.grades.GradesSummary;
import com.dorlator.android.timetable.helpandabout.AboutActivity;
import com.dorlator.android.timetable.helpandabout.HelpAndFeedbackActivity;
import com.dorlator.android.timetable.holidays.HolidayActivity;
import com.dorlator.android.timetable.homework.AddHomeworkActivity;
import com.dorlator.android.timetable.homework.HomeworkActivity;
import com.dorlator.android.timetable.reminders.AddReminderActivity;
import com.dorlator.android.timetable.reminders.ReminderActivity;
import com.dorlator.android.timetable.settings.SettingsActivity;
import com.dorlator.android.timetable.subjects.AddSubjectActivity;
import com.dorlator.android.timetable.subjects.EditSubjectActivity;
import com.dorlator.android.timetable.teachers.TeacherActivity;
import com.dorlator.android.timetable.tests.TestActivity;
import com.dorlator.android.timetable.website.WebsiteActivity;
import com.dorlator.android.timetable.weekview.NewWeekViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dorlator.android.timetable.JobsTestSupport.idle;
import static com.dorlator.android.timetable.JobsTestSupport.insertRow;
import static com.dorlator.android.timetable.JobsTestSupport.popupMenu;
import static com.dorlator.android.timetable.JobsTestSupport.subjectValues;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's weekday timetable: adding, editing, deleting subjects and the subject menu. */
@RunWith(RobolectricTestRunner.class)
public class SubjectJobsTest {
    /**
     * Controller of the latest MainActivity; each startMain call replaces it, so later page reads
     * and deliveries go to the newest instance.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        // AsyncTasks run at once on the calling thread, so database work started by the activities
        // is done before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void letSnackbarsExpire() {
        // Runs after each test so that a snackbar left open does not carry over into the next
        // test's screens.
        JobsTestSupport.letSnackbarsExpire();
    }

    @Test
    public void launcherShowsSevenDayTabs() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        TabLayout tabs = (TabLayout) startMain(0).findViewById(R.id.tabs);
        String[] days = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
        // Seven tabs with Monday first, so page index 0 is Monday and 6 is Sunday; the tests below
        // use 2 for Wednesday and 3 for Thursday.
        assertEquals(7, tabs.getTabCount());
        for (int i = 0; i < 7; i++) assertEquals(days[i], tabs.getTabAt(i).getText().toString());
        // An empty Monday page shows this text through the list's empty view.
        assertEquals("No lessons for today", ((TextView) page(0).getListView().getEmptyView()
                .findViewById(R.id.empty_text)).getText().toString());
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        MainActivity activity = startMain(0);
        // Entry i is the screen expected at drawer position i + 1; null entries are positions for
        // which no started activity is checked.
        Class<?>[] screens = {WebsiteActivity.class, null, TeacherActivity.class, GradesSummary.class,
                HolidayActivity.class, ReminderActivity.class, HomeworkActivity.class, TestActivity.class,
                NewWeekViewActivity.class, BackupActivity.class, null, SettingsActivity.class,
                HelpAndFeedbackActivity.class, null, AboutActivity.class};
        for (int position = 1; position <= screens.length; position++) {
            if (screens[position - 1] == null) continue;
            activity.drawer.setSelectionAtPosition(position);
            // getNextStartedActivity also takes the intent off the queue, so each check sees only
            // the start caused by its own selection.
            assertEquals(screens[position - 1].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void addingOnWednesdayListsItThereForThisWeekOnly() {
        MainActivity activity = startMain(2);
        activity.getFab().performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The add screen receives the day index of the open page, here 2.
        assertEquals(2, started.getIntExtra("INTENT_EXTRA", -1));
        AddSubjectActivity add = Robolectric.buildActivity(AddSubjectActivity.class, started).setup().get();
        // The banner area must not show the ad library's error text about a missing AdActivity
        // declaration.
        assertFalse(JobsTestSupport.showsText(add.findViewById(R.id.adView),
                "Missing AdActivity with android:configChanges in AndroidManifest.xml."));
        // Times are set as button text, in the same "08 : 00" form the list later shows.
        fill(add, "Maths", "08 : 00", "08 : 45");
        add.findViewById(R.id.fab).performClick();
        idle();
        // The new subject reaches MainActivity only through the result delivered here.
        deliver(started, add);

        assertEquals(2, ((ViewPager) activity.findViewById(R.id.container)).getCurrentItem());
        assertEquals("Maths", rowText(page(2), 0, R.id.subject_name));
        // The row joins the start and end times with three spaces, a dash and three spaces.
        assertEquals("08 : 00   -   08 : 45", rowText(page(2), 0, R.id.subject_time));
        assertEquals(1, rows("wednesday"));

        // After switching CURRENT_WEEK to "2" and starting a fresh launcher, Wednesday is empty
        // even though the table still holds the row added above.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("CURRENT_WEEK", "2").commit();
        startMain(2);
        assertEquals(0, page(2).getListAdapter().getCount());
    }

    @Test
    public void editingASubjectChangesItsRow() {
        seed("thursday", "Physics");
        MainActivity activity = startMain(3);
        // subject_id values before editing; they must be unchanged afterwards, showing that the
        // row was updated in place rather than replaced.
        List<String> ids = JobsTestSupport.storedRows("thursday", "subject_id");
        clickMenu(page(3), R.id.action_edit);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        EditSubjectActivity edit = Robolectric.buildActivity(EditSubjectActivity.class, started).setup().get();
        ((TextView) edit.findViewById(R.id.subject_name)).setText("Chemistry");
        edit.findViewById(R.id.fab).performClick();
        idle();
        deliver(started, edit);

        assertEquals(3, ((ViewPager) activity.findViewById(R.id.container)).getCurrentItem());
        assertEquals(1, page(3).getListAdapter().getCount());
        assertEquals("Chemistry", rowText(page(3), 0, R.id.subject_name));
        // Fields left untouched in the edit screen keep their seeded values.
        assertEquals("Room 4", rowText(page(3), 0, R.id.subject_room));
        assertEquals(ids, JobsTestSupport.storedRows("thursday", "subject_id"));
    }

    @Test
    public void deletingFromThursdayRemovesTheRow() {
        seed("thursday", "Physics");
        startMain(3);
        assertEquals("Physics", rowText(page(3), 0, R.id.subject_name));
        clickMenu(page(3), R.id.action_delete);
        // Runs the posted delete work before the page and the table are checked.
        idle();
        assertEquals(0, page(3).getListAdapter().getCount());
        assertEquals(0, rows("thursday"));
    }

    @Test
    public void emptyNameOrUnsetTimeIsRefused() {
        // Day 0 is Monday, so a refused save must leave the monday table empty.
        AddSubjectActivity add = Robolectric.buildActivity(AddSubjectActivity.class,
                new Intent().putExtra("INTENT_EXTRA", 0)).setup().get();
        add.findViewById(R.id.fab).performClick();
        // An empty name is flagged on the name field itself.
        assertEquals("The subject field can not be empty",
                ((TextView) add.findViewById(R.id.subject_name)).getError().toString());

        fill(add, "Maths", "08 : 00", null);
        add.findViewById(R.id.fab).performClick();
        idle();
        // With the end time unset, the refusal comes as a snackbar instead, and the screen stays
        // open.
        assertEquals("The time field can not be empty",
                ((TextView) add.findViewById(R.id.snackbar_text)).getText().toString());
        assertFalse(add.isFinishing());
        assertEquals(0, rows("monday"));
    }

    @Test
    public void calendarExtraFilesTheSubjectUnderItsWeekday() {
        Calendar friday = Calendar.getInstance();
        // 15 March 2024 is a Friday; the extra here is a Calendar rather than a day index.
        friday.set(2024, Calendar.MARCH, 15, 10, 0);
        AddSubjectActivity add = Robolectric.buildActivity(AddSubjectActivity.class,
                new Intent().putExtra("INTENT_EXTRA", friday)).setup().get();
        fill(add, "Art", null, "10 : 45");
        add.findViewById(R.id.fab).performClick();
        idle();
        // The result gives the weekday as an index, Friday being 4 with Monday at 0, and the row
        // is stored in the friday table.
        assertEquals(4, shadowOf(add).getResultIntent().getIntExtra("INTENT_EXTRA", -1));
        assertEquals(1, rows("friday"));
    }

    @Test
    public void subjectMenuOpensReminderAndHomeworkWithTheName() {
        seed("monday", "History");
        MainActivity activity = startMain(0);
        // The reminder screen opened from the subject menu starts with the subject's name as its
        // title.
        clickMenu(page(0), R.id.set_reminder);
        Activity reminder = Robolectric.buildActivity(AddReminderActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("History", ((TextView) reminder.findViewById(R.id.reminder_title)).getText().toString());
        // The homework screen likewise takes the subject's name as its title.
        clickMenu(page(0), R.id.add_homework);
        Activity homework = Robolectric.buildActivity(AddHomeworkActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("History", ((TextView) homework.findViewById(R.id.homework_title)).getText().toString());
    }

    private MainActivity startMain(int day) {
        // setup() runs the activity through create, start and resume, so its pager and fragments
        // exist before a page is chosen.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) main.get().findViewById(R.id.container)).setCurrentItem(day, false);
        idle();
        return main.get();
    }

    /** Hands a finished activity's result back to MainActivity in the order Android does. */
    private void deliver(Intent started, Activity finished) {
        assertTrue(finished.isFinishing());
        ShadowActivity done = shadowOf(finished);
        // The launcher is paused, stopped and restarted first, because onActivityResult reaches an
        // activity after onRestart and before onResume; it is resumed only after the result.
        main.pause().stop().restart();
        shadowOf(main.get()).receiveResult(started, done.getResultCode(), done.getResultIntent());
        main.resume();
        idle();
    }

    private ListFragment page(int day) {
        ViewPager pager = (ViewPager) main.get().findViewById(R.id.container);
        // instantiateItem gives the fragment the pager's adapter holds for that index.
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, day);
        return (ListFragment) fragment;
    }

    private static String rowText(ListFragment page, int position, int id) {
        // A fresh row view is built from the adapter, so the text can be read even from pages that
        // are not laid out on screen.
        View row = page.getListAdapter().getView(position, null, page.getListView());
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the row's options popup and clicks the item, as a user does. */
    private void clickMenu(ListFragment page, int itemId) {
        // Only row 0 is used; each test that opens the menu seeds a single subject.
        page.getListAdapter().getView(0, null, page.getListView()).findViewById(R.id.button_options).performClick();
        idle();
        ListView list = popupMenu();
        ListAdapter items = list.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Items are matched by id rather than title; the loop continues after a match, so
            // every item with that id would be clicked.
            if (((MenuItem) items.getItem(i)).getItemId() == itemId) list.performItemClick(null, i, 0);
        }
        idle();
    }

    private static void fill(Activity add, String name, String from, String to) {
        ((TextView) add.findViewById(R.id.subject_name)).setText(name);
        // A null time leaves the button with the text the activity gave it.
        if (from != null) ((TextView) add.findViewById(R.id.button_from)).setText(from);
        if (to != null) ((TextView) add.findViewById(R.id.button_to)).setText(to);
    }

    private static void seed(String table, String name) {
        // Each seeded row has subject_id "id-" followed by the name, room "Room 4" and week "1".
        insertRow(table,
                subjectValues("id-" + name, name, "Mr Smith", "Room 4", "09 : 00   -   09 : 45", "#FFFFFFFF", "1"));
    }

    private static long rows(String table) {
        // try-with-resources closes the database after the rows are counted.
        try (SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()) {
            return DatabaseUtils.queryNumEntries(db, table);
        }
    }
}
