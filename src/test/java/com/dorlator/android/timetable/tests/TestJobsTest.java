/*
 * Exercises the exam screens: a calendar with a dot for each dated test, a list of the selected
 * day's tests, and the add and edit forms. Rows are seeded straight into the test table with dates
 * in the "yyyy.MM.dd." form, placed today or on the days A and B of the current month. tapDay
 * turns a day number into a touch on the calendar, titles reads the list and stored reads the
 * table, so each job is checked in both the view and the database. AsyncTasks run inline and idle
 * also waits for snackbars, so a single idle call settles each step.
 */
package com.dorlator.android.timetable.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dorlator.android.timetable.JobsTestSupport.chooseColour;
import static com.dorlator.android.timetable.JobsTestSupport.clickPopupMenuItem;
import static com.dorlator.android.timetable.JobsTestSupport.idleForSnackbar;
import static com.dorlator.android.timetable.JobsTestSupport.insertRow;
import static com.dorlator.android.timetable.JobsTestSupport.list;
import static com.dorlator.android.timetable.JobsTestSupport.rowTexts;
import static com.dorlator.android.timetable.JobsTestSupport.showsText;
import static com.dorlator.android.timetable.JobsTestSupport.storedRows;
import static com.dorlator.android.timetable.JobsTestSupport.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorlator.android.timetable.JobsTestSupport;
import com.dorlator.android.timetable.R;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/** The test (exam) jobs of issue 7, run through the real activities, calendar, adapter and database. */
@RunWith(RobolectricTestRunner.class)
public class TestJobsTest {
    /** Two other days of this month, a week and two weeks away from today. */
    private static final int TODAY = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    /**
     * A and B stay inside the current month and never equal today or each other: with TODAY 20, A
     * is 13 and B is 6; with TODAY 3, A is 10 and B is 17. TODAY + 14 is at most 28, which every
     * month has.
     */
    private static final int A = TODAY <= 14 ? TODAY + 7 : TODAY - 7;
    private static final int B = TODAY <= 14 ? TODAY + 14 : TODAY - 14;

    @Before
    public void runTasksInline() {
        // Running the background parts on the calling thread makes loads and saves finish before
        // the main looper is drained.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void letSnackbarsExpire() {
        // Clears snackbars left by the test, since their manager outlives each activity.
        JobsTestSupport.letSnackbarsExpire();
    }

    @Test
    public void tappingADayListsItsTestsAndScrollingTheMonthRetitles() {
        // Two tests on A, one on B and one today; only today's is listed at first, and the
        // calendar holds one event for each test on its day.
        insert("Maths", day(A), -16777216);
        insert("History", day(A), -65536);
        insert("Biology", day(B), -16776961);
        insert("Chemistry", today(), -16777216);
        TestActivity activity = start();
        CompactCalendarView calendar = (CompactCalendarView) activity.findViewById(R.id.calendar_view);
        assertEquals(Arrays.asList("Chemistry"), titles(activity));
        assertEquals(2, calendar.getEvents(date(day(A))).size());
        assertEquals(1, calendar.getEvents(date(day(B))).size());

        // Tapping A lists both of its tests in any order, hence the size and containsAll checks.
        tapDay(calendar, A);
        assertEquals(2, titles(activity).size());
        assertTrue(titles(activity).containsAll(Arrays.asList("Maths", "History")));
        tapDay(calendar, B);
        assertEquals(Arrays.asList("Biology"), titles(activity));

        // Scrolling to the next month retitles the toolbar with that month's year and name.
        calendar.scrollRight();
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        assertEquals(DateFormat.format("yyyy. MMMM", next).toString(),
                String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle()));
    }

    @Test
    public void addSavesOnTheSelectedDayAndTheListAndDotsReload() {
        insert("Maths", day(B), -16777216);
        TestActivity activity = start();
        CompactCalendarView calendar = (CompactCalendarView) activity.findViewById(R.id.calendar_view);
        // The selected day reaches the add form as SELECTED_DATE, in the stored date format.
        tapDay(calendar, B);
        activity.findViewById(R.id.fab).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(day(B), intent.getStringExtra("SELECTED_DATE"));

        AddTestActivity add = Robolectric.buildActivity(AddTestActivity.class, intent).setup().get();
        type(add, R.id.test_title, "Physics");
        type(add, R.id.test_description, "Chapter 3");
        // This button opens the colour dialog that chooseColour(1) answers.
        add.findViewById(R.id.button_color).performClick();
        chooseColour(1);
        add.findViewById(R.id.save).performClick();
        idle();

        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The hex literal is a negative int, so it concatenates as the same signed decimal string
        // the table stores.
        assertEquals(Arrays.asList("Maths|" + day(B) + "|-16777216", "Physics|" + day(B) + "|" + 0xFFE91E63),
                stored("test_date", "test_color"));
        // After RESULT_OK both the list and the calendar reload: two rows, and two events on B.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(2, titles(activity).size());
        assertEquals(2, calendar.getEvents(date(day(B))).size());
        assertTrue(showsText(activity.findViewById(R.id.background), "Test added successfully"));
    }

    @Test
    public void addRefusesAnEmptyTitle() {
        // The form is given today's date through the same extra the list sends.
        AddTestActivity add = Robolectric.buildActivity(AddTestActivity.class,
                new Intent().putExtra("SELECTED_DATE", today())).setup().get();
        type(add, R.id.test_description, "Chapter 3");
        add.findViewById(R.id.save).performClick();
        idle();

        // The empty title blocks the save: the field shows the error, the form stays open and the
        // table stays empty.
        assertEquals("The title field can not be empty",
                String.valueOf(((TextView) add.findViewById(R.id.test_title)).getError()));
        assertFalse(add.isFinishing());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void editFromTheRowMenuUpdatesTheTest() {
        insert("Chemistry", today(), -16777216);
        insert("Maths", today(), -65536);
        TestActivity activity = start();
        // Ids before the edit; comparing them afterwards shows the row was changed in place.
        List<String> ids = storedRows("test", "test_id");

        // Rows are found by title because both tests share today and their list order is not
        // asserted.
        chooseRowMenuItem(activity, "Maths", "Edit");
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        EditTestActivity edit = Robolectric.buildActivity(EditTestActivity.class, intent).setup().get();
        assertEquals("Maths", ((TextView) edit.findViewById(R.id.test_title)).getText().toString());
        type(edit, R.id.test_title, "Algebra");
        edit.findViewById(R.id.save).performClick();
        idle();

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Sorted by title, Algebra now comes before Chemistry and keeps the edited test's date and
        // colour.
        assertEquals(Arrays.asList("Algebra|" + today() + "|-65536", "Chemistry|" + today() + "|-16777216"),
                stored("test_date", "test_color"));
        assertEquals(ids, storedRows("test", "test_id"));
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        idle();
        assertTrue(titles(activity).containsAll(Arrays.asList("Algebra", "Chemistry")));
    }

    @Test
    public void deleteFromTheRowMenuAsksThenRemovesTheTest() {
        insert("Chemistry", today(), -16777216);
        insert("Maths", today(), -65536);
        TestActivity activity = start();

        chooseRowMenuItem(activity, "Maths", "Delete");
        // Nothing is deleted until the confirm dialog's positive button is pressed.
        assertEquals(2, stored().size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(Arrays.asList("Chemistry"), titles(activity));
        assertEquals(Arrays.asList("Chemistry"), stored());
    }

    // --- helpers ---

    /** Runs the main looper, with time enough for a snackbar (a static manager) to replace the last. */
    private static void idle() {
        idleForSnackbar();
    }

    private static TestActivity start() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        idle();
        return activity;
    }

    private static String today() {
        // Formats now in the default locale with the same pattern the seeded rows and the add
        // intent use.
        return new SimpleDateFormat("yyyy.MM.dd.", Locale.getDefault()).format(new Date());
    }

    /** "yyyy.MM.dd." of the given day of the current month. */
    private static String day(int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // Only the day changes, so the date stays in the current month.
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return new SimpleDateFormat("yyyy.MM.dd.", Locale.getDefault()).format(calendar.getTime());
    }

    private static Date date(String text) {
        try {
            // Parses to midnight of that day, the form passed to getEvents.
            return new SimpleDateFormat("yyyy.MM.dd.", Locale.getDefault()).parse(text);
        } catch (java.text.ParseException e) {
            // A date that does not parse fails the test rather than returning null.
            throw new AssertionError(e);
        }
    }

    private static void insert(String title, String date, int color) {
        ContentValues values = new ContentValues();
        values.put("test_id", UUID.randomUUID().toString());
        values.put("test_title", title);
        values.put("test_description", "");
        // Colours are stored as signed ARGB ints written out as decimal strings.
        values.put("test_color", String.valueOf(color));
        values.put("test_date", date);
        insertRow("test", values);
    }

    /** Stored rows by title, each "title|column...". */
    private static List<String> stored(String... columns) {
        return storedRows("test", "test_title", columns);
    }

    /** Taps the cell of the given day of the shown month, as a finger would. */
    private static void tapDay(CompactCalendarView calendar, int dayOfMonth) {
        // Draws once on a scratch bitmap before the touch, so the view has gone through a draw
        // pass before its cell sizes are read.
        calendar.draw(new Canvas(Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888)));
        Calendar first = Calendar.getInstance();
        first.setTime(calendar.getFirstDayOfCurrentMonth());
        // Weeks start on Monday; row 0 holds the day names.
        int cell = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7 + dayOfMonth - 1;
        // cell counts from the Monday of the first week row: DAY_OF_WEEK runs from 1 for Sunday to
        // 7 for Saturday, so (value + 5) % 7 gives Monday 0 and Sunday 6. If the month starts on a
        // Wednesday (4) the offset is 2, and day 10 lands in cell 11: column 4, a Friday, week row
        // 1.
        float widthPerDay = calendar.getWidth() / 7;
        // Centre of the cell's column; the width is divided by 7 in integer arithmetic, so a 700
        // px view gives 100 px per day and cell 11 gets x = 50 + 4 × 100 = 450.
        float x = widthPerDay / 2 + (cell % 7) * widthPerDay;
        // The + 1 skips the day-name row, so week row 1 is drawn in screen row 2 and cell 11 gets
        // y = h/2 + 2h.
        float y = calendar.getHeightPerDay() / 2 + (cell / 7 + 1) * calendar.getHeightPerDay();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 10 ms apart are read as a tap.
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static List<String> titles(Activity activity) {
        return rowTexts(list(activity), R.id.title);
    }

    /** Opens the options menu of the row with the given title and clicks the named item. */
    private static void chooseRowMenuItem(Activity activity, String row, String item) {
        RecyclerView recyclerView = list(activity);
        // Only the children currently laid out are searched, and each one whose title matches has
        // its options button clicked.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (row.equals(((TextView) child.findViewById(R.id.title)).getText().toString())) {
                child.findViewById(R.id.options_button).performClick();
            }
        }
        idle();
        // The looper is drained first so the popup is showing before its item is clicked.
        clickPopupMenuItem(item);
        idle();
    }
}
