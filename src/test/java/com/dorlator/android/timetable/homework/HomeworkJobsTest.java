/*
 * Drives the homework screens under Robolectric: a tabbed activity with an upcoming page and a
 * completed page, add and edit forms, and row menus for editing, completing and setting reminders.
 * Tests seed the homework table with insert and start the activity with start. They act on real
 * views and then compare the table, read by stored, with the titles each page lists, read by
 * titles. Deadlines are offsets from today, formatted by day and picked by pickDate from the same
 * offset, so the expected rows hold on any run date. The local idle allows time for one snackbar
 * to replace another, because several tests trigger more than one message in a row.
 */
package com.dorlator.android.timetable.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dorlator.android.timetable.JobsTestSupport.chooseColour;
import static com.dorlator.android.timetable.JobsTestSupport.clickPopupMenuItem;
import static com.dorlator.android.timetable.JobsTestSupport.idleForSnackbar;
import static com.dorlator.android.timetable.JobsTestSupport.insertRow;
import static com.dorlator.android.timetable.JobsTestSupport.laidOut;
import static com.dorlator.android.timetable.JobsTestSupport.rowTexts;
import static com.dorlator.android.timetable.JobsTestSupport.showsText;
import static com.dorlator.android.timetable.JobsTestSupport.storedRows;
import static com.dorlator.android.timetable.JobsTestSupport.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlator.android.timetable.JobsTestSupport;
import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.homework.fragment.UpcomingFragment;
import com.dorlator.android.timetable.reminders.AddReminderActivity;
import com.dorlator.android.timetable.subjects.model.Subject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/** The homework jobs of issue 6, run through the real activities, fragments, adapters and database. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkJobsTest {

    /**
     * Runs before every test, so activities built later run their loading and saving tasks inline.
     */
    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Lets the last snackbar time out, so the static snackbar manager is free for the next test. */
    @After
    public void letSnackbarsExpire() {
        JobsTestSupport.letSnackbarsExpire();
    }

    /**
     * Each tab sorts by deadline, nearest first. Upcoming shows Poem (day 2) before Essay (day 9);
     * completed shows Map (day 1) before Lab report (day 5). The rows marked TRUE stay off the
     * upcoming tab.
     */
    @Test
    public void tabsListUpcomingAndCompletedByDeadlineOrTheEmptyView() {
        HomeworkActivity empty = start().get();
        // The empty view sits inside the first page's fragment view, not directly in the activity.
        TextView emptyText = (TextView) page(empty, 0).getView().findViewById(R.id.empty_text);
        assertEquals("There is no homework", emptyText.getText().toString());
        assertTrue(emptyText.isShown());

        insert("Essay", day(9), "FALSE");
        insert("Poem", day(2), "FALSE");
        insert("Lab report", day(5), "TRUE");
        insert("Map", day(1), "TRUE");
        HomeworkActivity activity = start().get();
        assertEquals(Arrays.asList("Poem", "Essay"), titles(activity, 0));
        showPage(activity, 1);
        assertEquals(Arrays.asList("Map", "Lab report"), titles(activity, 1));
        assertFalse(page(activity, 1).getView().findViewById(R.id.empty_text).isShown());
    }

    @Test
    public void addFromTheFabSavesTheHomeworkAndTheListReloads() {
        insert("Essay", day(9), "FALSE");
        // The controller is kept so the list can later be paused and resumed. That is how this
        // screen picks up the new row, instead of through an activity result.
        ActivityController<HomeworkActivity> controller = start();
        HomeworkActivity list = controller.get();
        list.findViewById(R.id.fab).performClick();
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(AddHomeworkActivity.class.getName(), intent.getComponent().getClassName());

        AddHomeworkActivity add = Robolectric.buildActivity(AddHomeworkActivity.class, intent).setup().get();
        type(add, R.id.homework_title, "Poem");
        type(add, R.id.homework_type, "Written");
        pickDate(add, 2);
        add.findViewById(R.id.button_color).performClick();
        // The colour at index 3 is saved as #FFCE93D8, as the expected row below shows.
        chooseColour(3);
        add.findViewById(R.id.fab).performClick();
        idle();

        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Rows come back by title. The seeded row keeps #FFFFFFFF and an empty type. The new row
        // carries the typed type and the chosen colour, and both start as FALSE.
        assertEquals(Arrays.asList("Essay|FALSE|#FFFFFFFF||" + day(9), "Poem|FALSE|#FFCE93D8|Written|" + day(2)),
                stored("homework_completed", "homework_color", "homework_type", "homework_deadline"));
        controller.pause().resume();
        idle();
        // After the reload, Poem (day 2) sorts ahead of Essay (day 9) on the upcoming page.
        assertEquals(Arrays.asList("Poem", "Essay"), titles(list, 0));
    }

    @Test
    public void addFromASubjectStartsWithItsNameAndColour() {
        // A Subject passed as INTENT_EXTRA fills the title with its name, and its colour is what
        // gets saved. Here the deadline is today, pickDate(add, 0), which the form accepts as not
        // past.
        Subject subject = new Subject();
        subject.setName("Physics");
        subject.setColor("#FF90CAF9");
        AddHomeworkActivity add = Robolectric.buildActivity(AddHomeworkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddHomeworkActivity.class)
                        .putExtra("INTENT_EXTRA", subject)).setup().get();
        assertEquals("Physics", ((TextView) add.findViewById(R.id.homework_title)).getText().toString());

        pickDate(add, 0);
        add.findViewById(R.id.fab).performClick();
        idle();
        assertEquals(Arrays.asList("Physics|#FF90CAF9|" + day(0)), stored("homework_color", "homework_deadline"));
    }

    @Test
    public void addRefusesAnEmptyTitleAndAPastDeadline() {
        AddHomeworkActivity add = Robolectric.buildActivity(AddHomeworkActivity.class).setup().get();
        // The deadline is set to three days ahead so that only the missing title fails on the
        // first save.
        pickDate(add, 3);
        add.findViewById(R.id.fab).performClick();
        idle();
        assertEquals("The title field can not be empty",
                String.valueOf(((TextView) add.findViewById(R.id.homework_title)).getError()));

        type(add, R.id.homework_title, "Essay");
        // The title is now set, and the deadline of yesterday is refused with a message; nothing
        // is saved and the form stays open.
        pickDate(add, -1);
        add.findViewById(R.id.fab).performClick();
        idle();
        assertTrue(showsText(add.findViewById(R.id.background), "The date is in the past"));
        assertFalse(add.isFinishing());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void editFromTheRowMenuRefusesAPastDeadlineThenSaves() {
        insert("Essay", day(9), "FALSE");
        insert("Poem", day(2), "FALSE");
        ActivityController<HomeworkActivity> controller = start();
        HomeworkActivity list = controller.get();
        List<String> ids = storedRows("homework", "homework_id");

        // Row 1 of the upcoming page is Essay, because Poem (day 2) sorts first.
        chooseRowMenuItem(list, 1, "Edit");
        // Edit is started with plain startActivity, not for a result. So the test reads
        // getNextStartedActivity, and the list reloads through pause and resume.
        Intent intent = shadowOf(list).getNextStartedActivity();
        EditHomeworkActivity edit = Robolectric.buildActivity(EditHomeworkActivity.class, intent).setup().get();
        assertEquals("Essay", ((TextView) edit.findViewById(R.id.homework_title)).getText().toString());
        type(edit, R.id.homework_title, "Long essay");
        // Two days back is refused first; the same form then accepts four days ahead.
        pickDate(edit, -2);
        edit.findViewById(R.id.fab).performClick();
        idle();
        assertTrue(showsText(edit.findViewById(R.id.background), "The date is in the past"));
        assertFalse(edit.isFinishing());

        pickDate(edit, 4);
        edit.findViewById(R.id.fab).performClick();
        idle();
        assertTrue(edit.isFinishing());
        // The edited row keeps its id and gets the day 4 deadline. The list then orders Poem (day
        // 2) ahead of Long essay (day 4).
        assertEquals(Arrays.asList("Long essay|" + day(4), "Poem|" + day(2)), stored("homework_deadline"));
        assertEquals(ids, storedRows("homework", "homework_id"));
        controller.pause().resume();
        idle();
        assertEquals(Arrays.asList("Poem", "Long essay"), titles(list, 0));
    }

    @Test
    public void markCompletedMovesTheHomeworkToTheCompletedTab() {
        insert("Essay", day(9), "FALSE");
        insert("Poem", day(2), "FALSE");
        HomeworkActivity list = start().get();

        // Row 0 is Poem. Marking it flips homework_completed from FALSE to TRUE on that row and
        // moves it to the completed page.
        chooseRowMenuItem(list, 0, "Mark as completed");

        assertEquals(Arrays.asList("Essay|FALSE", "Poem|TRUE"), stored("homework_completed"));
        assertEquals(Arrays.asList("Essay"), titles(list, 0));
        showPage(list, 1);
        assertEquals(Arrays.asList("Poem"), titles(list, 1));
    }

    @Test
    public void setReminderOpensAddReminderFilledInFromTheHomework() {
        insert("Essay", day(9), "FALSE");
        insert("Poem", day(2), "FALSE");
        HomeworkActivity list = start().get();

        // Row 1 is Essay. The reminder form takes its title from homework_subject and its
        // description from homework_description, which insert sets to the title plus " notes".
        chooseRowMenuItem(list, 1, "Set reminder");

        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(AddReminderActivity.class.getName(), intent.getComponent().getClassName());
        AddReminderActivity reminder = Robolectric.buildActivity(AddReminderActivity.class, intent).setup().get();
        assertEquals("Essay", ((TextView) reminder.findViewById(R.id.reminder_title)).getText().toString());
        assertEquals("Essay notes", ((TextView) reminder.findViewById(R.id.reminder_description)).getText().toString());
    }

    @Test
    public void completedPageFabDeletesAllCompletedAfterConfirmingOrSaysNothingToDelete() {
        // With only an upcoming row, the fab on the completed page shows a nothing-to-delete
        // message instead of a dialog.
        insert("Essay", day(9), "FALSE");
        HomeworkActivity list = start().get();
        showPage(list, 1);
        list.findViewById(R.id.fab).performClick();
        idle();
        // The message is searched from the root view of the pager, which covers the whole window
        // content.
        assertTrue(showsText(list.findViewById(R.id.container).getRootView(), "There is nothing to delete"));

        // Two completed rows are added without restarting the activity, so the next fab press must
        // read the table at click time. This time it asks for confirmation.
        insert("Poem", day(2), "TRUE");
        insert("Map", day(1), "TRUE");
        list.findViewById(R.id.fab).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // The positive button deletes only the TRUE rows. The pager stays on page 1, whose list is
        // now empty.
        assertEquals(Arrays.asList("Essay"), stored());
        assertEquals(1, ((ViewPager) list.findViewById(R.id.container)).getCurrentItem());
        assertTrue(titles(list, 1).isEmpty());
    }

    // --- helpers ---

    /** Runs the main looper, with time enough for a snackbar (a static manager) to replace the last. */
    private static void idle() {
        // Used after each step in place of the shared idle, because several steps here show a new
        // snackbar while an older one may still be up.
        idleForSnackbar();
    }

    private static ActivityController<HomeworkActivity> start() {
        // The controller is returned, not just the activity, so tests can pause and resume it to
        // force a reload.
        ActivityController<HomeworkActivity> controller = Robolectric.buildActivity(HomeworkActivity.class).setup();
        idle();
        return controller;
    }

    /** "yyyy.MM.dd." of today plus the given number of days. */
    private static String day(int fromToday) {
        // A negative offset gives a past day, e.g. day(-1) is yesterday. Calendar.add rolls over
        // month and year ends.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("yyyy.MM.dd.", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Seeds one row directly. The title goes into homework_subject, the type starts empty, the
     * description is the title plus " notes", and the colour is #FFFFFFFF. completed is the text
     * TRUE or FALSE.
     */
    private static void insert(String title, String deadline, String completed) {
        ContentValues values = new ContentValues();
        values.put("homework_id", UUID.randomUUID().toString());
        values.put("homework_subject", title);
        values.put("homework_type", "");
        values.put("homework_description", title + " notes");
        values.put("homework_deadline", deadline);
        values.put("homework_color", "#FFFFFFFF");
        values.put("homework_completed", completed);
        insertRow("homework", values);
    }

    /** Stored rows by title, each "title|column...". */
    private static List<String> stored(String... columns) {
        // The title column always comes first, so stored() with no columns lists titles alone.
        return storedRows("homework", "homework_subject", columns);
    }

    private static void showPage(HomeworkActivity activity, int position) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(position).select();
        // Selecting the tab switches the pager; idle lets the page settle before it is read.
        idle();
    }

    private static ListFragment page(HomeworkActivity activity, int position) {
        // Picks a page by fragment type rather than by index. Position 0 matches the added
        // UpcomingFragment; any other position matches the first added fragment that is not one.
        // If none matches, the test fails with "no page".
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isAdded()
                    && (position == 0) == (fragment instanceof UpcomingFragment)) {
                return (ListFragment) fragment;
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** The list of a page, laid out. */
    private static ListView list(HomeworkActivity activity, int position) {
        // The list is laid out before use, so its rows exist as child views.
        return laidOut(page(activity, position).getListView());
    }

    private static List<String> titles(HomeworkActivity activity, int position) {
        return rowTexts(list(activity, position), R.id.homework_title);
    }

    /** Opens the date picker from the date button and confirms today plus the given days in it. */
    private static void pickDate(Activity activity, int fromToday) {
        // Turns the day offset into the picker's year, 0-based month and day. E.g. today plus 1 on
        // a month's last day gives day 1 of the next month.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, fromToday);
        JobsTestSupport.pickDate(activity, R.id.button_date, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        idle();
    }

    /** Opens the options menu of an upcoming row and clicks the item with the given title. */
    private static void chooseRowMenuItem(HomeworkActivity activity, int row, String title) {
        // Works on the upcoming page only. The options button of the given child row opens the
        // popup, and the item is then chosen by its title.
        list(activity, 0).getChildAt(row).findViewById(R.id.button_options).performClick();
        idle();
        clickPopupMenuItem(title);
        idle();
    }
}
