/*
 * Drives the holiday screens end to end under Robolectric. Each test seeds rows straight into the
 * holidays table with insert and starts the list with start. It then works the real views: the
 * fab, the row menus and the date pickers. Last, it checks both what the list shows and what
 * stored reads back from the database. Add and edit run in their own activities, started for a
 * result. The tests build those activities from the recorded intent and then hand RESULT_OK back
 * to the list themselves, because a started activity is only recorded, not run.
 */
package com.dorlator.android.timetable.holidays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dorlator.android.timetable.JobsTestSupport.chooseRowMenuItem;
import static com.dorlator.android.timetable.JobsTestSupport.emptyText;
import static com.dorlator.android.timetable.JobsTestSupport.idle;
import static com.dorlator.android.timetable.JobsTestSupport.insertRow;
import static com.dorlator.android.timetable.JobsTestSupport.list;
import static com.dorlator.android.timetable.JobsTestSupport.pickDate;
import static com.dorlator.android.timetable.JobsTestSupport.rowTexts;
import static com.dorlator.android.timetable.JobsTestSupport.showsText;
import static com.dorlator.android.timetable.JobsTestSupport.storedRows;
import static com.dorlator.android.timetable.JobsTestSupport.text;
import static com.dorlator.android.timetable.JobsTestSupport.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import com.dorlator.android.timetable.JobsTestSupport;
import com.dorlator.android.timetable.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** The holiday jobs of issue 8, run through the real activities, adapter and database. */
@RunWith(RobolectricTestRunner.class)
public class HolidayJobsTest {

    /**
     * Runs before every test, ahead of any activity being built. So every AsyncTask the list and
     * forms start for loading and saving uses the inline executor.
     */
    @Before
    public void runTasksInline() {
        // The AsyncTasks run their background part at once; their results post to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Runs after every test, so a snackbar left showing by one test does not hold up the messages
     * of the next.
     */
    @After
    public void letSnackbarsExpire() {
        JobsTestSupport.letSnackbarsExpire();
    }

    /**
     * The first start has no rows, so only the empty view shows; the second start reads the two
     * seeded rows. A colour is stored as #AARRGGBB text and reaches the card as the same ARGB int,
     * e.g. "#FF2196F3" gives 0xFF2196F3. An empty description hides its view instead of showing a
     * blank line.
     */
    @Test
    public void listShowsColouredCardsOrTheEmptyView() {
        HolidayActivity empty = start();
        assertTrue(emptyText(empty).isShown());
        assertEquals("There are no holidays", emptyText(empty).getText().toString());

        insert("Winter break", "Ski trip", "2024.12.21.", "2025.01.05.", "#FF2196F3");
        insert("Spring break", "", "2025.04.10.", "2025.04.18.", "#FF4CAF50");
        HolidayActivity activity = start();

        assertFalse(emptyText(activity).isShown());
        assertEquals(Arrays.asList("Winter break", "Spring break"), shownTitles(activity));
        View winter = list(activity).getChildAt(0);
        // getCardBackgroundColor returns a ColorStateList, so its default colour is the one the
        // stored string set.
        assertEquals(0xFF2196F3, ((CardView) winter.findViewById(R.id.holiday_card)).getCardBackgroundColor().getDefaultColor());
        assertEquals("Ski trip", text(winter, R.id.holiday_description));
        assertEquals("2024.12.21.", text(winter, R.id.holiday_start));
        assertEquals("2025.01.05.", text(winter, R.id.holiday_end));
        View spring = list(activity).getChildAt(1);
        assertEquals(0xFF4CAF50, ((CardView) spring.findViewById(R.id.holiday_card)).getCardBackgroundColor().getDefaultColor());
        assertEquals(View.GONE, spring.findViewById(R.id.holiday_description).getVisibility());
    }

    @Test
    public void addSavesTheHolidayAndTheListReloads() {
        insert("Winter break", "", "2024.12.21.", "2025.01.05.", "#FF2196F3");
        HolidayActivity list = start();
        list.findViewById(R.id.fab).performClick();
        // The fab only records an intent started for a result. The add screen is then built from
        // that same intent, so it sees exactly what the list sent.
        Intent addIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(AddHolidayActivity.class.getName(), addIntent.getComponent().getClassName());

        AddHolidayActivity add = Robolectric.buildActivity(AddHolidayActivity.class, addIntent).setup().get();
        type(add, R.id.holiday_title, "Summer holiday");
        pickDate(add, R.id.button_from, 2025, 5, 21);   // month 0-based: June
        pickDate(add, R.id.button_to, 2025, 7, 31);
        add.findViewById(R.id.fab).performClick();
        idle();

        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // stored() lists rows by title, so the new Summer holiday comes first. A colour left
        // unchosen is saved as #FFFFFFFF, and the empty description gives the double bar.
        assertEquals(Arrays.asList("Summer holiday||2025.06.21.|2025.08.31.|#FFFFFFFF",
                "Winter break||2024.12.21.|2025.01.05.|#FF2196F3"), stored());

        // receiveResult hands RESULT_OK back to the list for the recorded intent; idle then lets
        // the list's reload post its result before the titles are read.
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, null);
        idle();
        // The list puts Winter before Summer although stored() sorts them the other way, so the
        // list's order is not by title.
        assertEquals(Arrays.asList("Winter break", "Summer holiday"), shownTitles(list));
    }

    /**
     * Two refusals, checked one at a time. First, with only a from date set, the title field gets
     * an error. Then, with a title but no to date, a date message appears under the background
     * view. Either way the form stays open and no row is written.
     */
    @Test
    public void addRefusesAnEmptyTitleAndAnUnsetDate() {
        AddHolidayActivity add = Robolectric.buildActivity(AddHolidayActivity.class).setup().get();
        pickDate(add, R.id.button_from, 2025, 5, 21);
        add.findViewById(R.id.fab).performClick();
        idle();
        MaterialEditText title = (MaterialEditText) add.findViewById(R.id.holiday_title);
        assertEquals("This field can not be empty", String.valueOf(title.getError()));

        type(add, R.id.holiday_title, "Summer holiday");
        add.findViewById(R.id.fab).performClick();   // "to" date still unset
        idle();
        assertTrue(showsText(add.findViewById(R.id.background), "The date field can not be empty"));
        assertFalse(add.isFinishing());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void editFromTheRowMenuUpdatesTheHoliday() {
        insert("Winter break", "Ski trip", "2024.12.21.", "2025.01.05.", "#FF2196F3");
        insert("Spring break", "", "2025.04.10.", "2025.04.18.", "#FF4CAF50");
        HolidayActivity list = start();
        // Ids are read before the edit so the check below can prove the save updates the row in
        // place instead of replacing it with a new id.
        List<String> ids = storedRows("holidays", "holiday_id");

        chooseRowMenuItem(list, 0, R.id.holiday_options, "Edit");
        Intent editIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        EditHolidayActivity edit = Robolectric.buildActivity(EditHolidayActivity.class, editIntent).setup().get();
        // The edit form opens filled in from the chosen row, title and from date included.
        assertEquals("Winter break", ((TextView) edit.findViewById(R.id.holiday_title)).getText().toString());
        assertEquals("2024.12.21.", ((TextView) edit.findViewById(R.id.button_from)).getText().toString());
        type(edit, R.id.holiday_title, "Christmas break");
        // Month 0 with day 7 gives the new end date 2025.01.07., seen in the first stored row
        // below.
        pickDate(edit, R.id.button_to, 2025, 0, 7);
        edit.findViewById(R.id.fab).performClick();
        idle();

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals(Arrays.asList("Christmas break|Ski trip|2024.12.21.|2025.01.07.|#FF2196F3",
                "Spring break||2025.04.10.|2025.04.18.|#FF4CAF50"), stored());
        assertEquals(ids, storedRows("holidays", "holiday_id"));
        shadowOf(list).receiveResult(editIntent, Activity.RESULT_OK, null);
        idle();
        assertEquals(Arrays.asList("Christmas break", "Spring break"), shownTitles(list));
    }

    @Test
    public void deleteFromTheRowMenuRemovesTheHoliday() {
        insert("Winter break", "", "2024.12.21.", "2025.01.05.", "#FF2196F3");
        insert("Spring break", "", "2025.04.10.", "2025.04.18.", "#FF4CAF50");
        HolidayActivity list = start();

        // Deleting row 0 removes Winter break from both the list and the table. Unlike add and
        // edit, there is no result round trip to drive.
        chooseRowMenuItem(list, 0, R.id.holiday_options, "Delete");

        assertEquals(Arrays.asList("Spring break"), shownTitles(list));
        assertEquals(Arrays.asList("Spring break||2025.04.10.|2025.04.18.|#FF4CAF50"), stored());
    }

    // --- helpers ---

    private static HolidayActivity start() {
        // setup takes the activity through create, start, resume and visible. idle then lets the
        // first load post its result, so the list is filled before callers assert on it.
        HolidayActivity activity = Robolectric.buildActivity(HolidayActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Seeds one row without the add screen, using a fresh random UUID as the id. Dates are stored
     * as the same yyyy.MM.dd. text the cards show.
     */
    private static void insert(String title, String description, String from, String to, String color) {
        ContentValues values = new ContentValues();
        values.put("holiday_id", UUID.randomUUID().toString());
        values.put("holiday_title", title);
        values.put("holiday_description", description);
        values.put("holiday_start_date", from);
        values.put("holiday_end_date", to);
        values.put("holiday_color", color);
        insertRow("holidays", values);
    }

    /** Stored rows by title, each "title|description|from|to|color". */
    private static List<String> stored() {
        // An empty description yields two bars in a row, e.g. "Spring
        // break||2025.04.10.|2025.04.18.|#FF4CAF50".
        return storedRows("holidays", "holiday_title",
                "holiday_description", "holiday_start_date", "holiday_end_date", "holiday_color");
    }

    /**
     * Reads the title view of each row of the activity's list, in on-screen order.
     */
    private static List<String> shownTitles(Activity activity) {
        return rowTexts(list(activity), R.id.holiday_title);
    }
}
