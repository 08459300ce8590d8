/*
 * Runs the teacher screens under Robolectric against the real database. Rows are seeded with
 * insert, the list activity is started fresh with start, and the shared JobsTestSupport helpers
 * read shown rows, stored rows and the empty view. AsyncTasks run inline, so a test needs only
 * idle to see their results. Add and edit are checked in two steps: the form activity is built
 * from the intent the list started and saved, then the list is handed RESULT_OK through
 * receiveResult to show that it reloads.
 */
package com.dorlator.android.timetable.teachers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dorlator.android.timetable.JobsTestSupport.chooseRowMenuItem;
import static com.dorlator.android.timetable.JobsTestSupport.emptyText;
import static com.dorlator.android.timetable.JobsTestSupport.idle;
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
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** The teacher jobs of issue 5, run through the real activities, adapter and database. */
@RunWith(RobolectricTestRunner.class)
public class TeacherJobsTest {

    @Before
    public void runTasksInline() {
        // The AsyncTasks run their background part at once; their results post to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void letSnackbarsExpire() {
        // Runs after every test so a snackbar shown by one test does not carry over into the next.
        JobsTestSupport.letSnackbarsExpire();
    }

    @Test
    public void listShowsTeachersByNameOrTheEmptyView() {
        // Started with no rows, so the empty view must be showing with its message.
        TeacherActivity empty = start();
        assertTrue(emptyText(empty).isShown());
        assertEquals("There are no teachers", emptyText(empty).getText().toString());

        // Inserted out of name order, with the second teacher's e-mail left empty, to check that
        // the list sorts by name and hides empty fields.
        insert("Zoe Young", "Chemistry", "zoe@school.org");
        insert("Adam Smith", "Maths", "");
        TeacherActivity activity = start();
        assertEquals(Arrays.asList("Adam Smith", "Zoe Young"), shownNames(activity));
        assertFalse(emptyText(activity).isShown());
        // Empty optional fields are hidden on the row.
        View adamRow = list(activity).getChildAt(0);
        // Row 0 is the teacher with the empty e-mail, whose field is GONE; row 1 has an e-mail, so
        // its field stays VISIBLE.
        assertEquals(View.GONE, adamRow.findViewById(R.id.teacher_email).getVisibility());
        assertEquals(View.VISIBLE, list(activity).getChildAt(1).findViewById(R.id.teacher_email).getVisibility());
    }

    @Test
    public void searchFiltersOnSubmitAndCloseListsAllAgain() {
        insert("Adam Smith", "Maths", "adam@school.org");
        insert("Zoe Young", "Chemistry", "zoe@school.org");
        insert("Bob Brown", "History", "bob@other.net");
        TeacherActivity activity = start();
        SearchView searchView = searchView(activity);

        searchView.setQuery("school", true);   // matches the e-mail of two
        idle();
        // Only the rows matching the submitted text stay, still in name order.
        assertEquals(Arrays.asList("Adam Smith", "Zoe Young"), shownNames(activity));

        searchView.setQuery("chem", true);     // matches a post
        idle();
        assertEquals(Arrays.asList("Zoe Young"), shownNames(activity));

        // The query is emptied without submitting, so the close button is what brings back all
        // three teachers.
        searchView.setQuery("", false);
        searchView.findViewById(android.support.v7.appcompat.R.id.search_close_btn).performClick();
        idle();
        assertEquals(Arrays.asList("Adam Smith", "Bob Brown", "Zoe Young"), shownNames(activity));
    }

    @Test
    public void searchWithoutMatchKeepsTheListEmptyAndSaysSo() {
        insert("Adam Smith", "Maths", "");
        insert("Zoe Young", "Chemistry", "");
        TeacherActivity activity = start();

        searchView(activity).setQuery("physics", true);
        idle();

        // The adapter holds no rows, the empty view shows, and a toast repeats the query.
        assertEquals(0, list(activity).getAdapter().getItemCount());
        assertTrue(emptyText(activity).isShown());
        assertEquals("No result for physics", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addSavesTheTeacherAndTheListReloads() {
        insert("Zoe Young", "Chemistry", "");
        TeacherActivity list = start();
        // The add button starts the form for a result, so its intent is taken from the
        // started-for-result queue.
        list.findViewById(R.id.fab).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(AddTeacherActivity.class.getName(), addIntent.getComponent().getClassName());

        // The form is built from that same intent, as it would be launched.
        AddTeacherActivity add = Robolectric.buildActivity(AddTeacherActivity.class, addIntent).setup().get();
        type(add, R.id.teacher_name, "Adam Smith");
        type(add, R.id.teacher_phone, "555-0101");
        add.findViewById(R.id.fab).performClick();
        idle();

        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Stored values read name|phone|post; the new teacher's post is empty because only the
        // name and phone were typed.
        assertEquals(Arrays.asList("Adam Smith|555-0101|", "Zoe Young||Chemistry"), stored("teacher_phone", "teacher_post"));

        // The list is handed the form's RESULT_OK, after which it shows the new teacher and the
        // success message.
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, null);
        idle();
        assertEquals(Arrays.asList("Adam Smith", "Zoe Young"), shownNames(list));
        assertTrue(showsText(list.findViewById(R.id.background), "Teacher successfully added"));
    }

    @Test
    public void addRefusesAnEmptyName() {
        // Built without any extras, with only the post filled in.
        AddTeacherActivity add = Robolectric.buildActivity(AddTeacherActivity.class).setup().get();
        type(add, R.id.teacher_post, "Maths");
        add.findViewById(R.id.fab).performClick();
        idle();

        MaterialEditText name = (MaterialEditText) add.findViewById(R.id.teacher_name);
        // Saving is refused: the name field shows the error, the form stays open and no row is
        // written.
        assertEquals("This field can not be empty", String.valueOf(name.getError()));
        assertFalse(add.isFinishing());
        assertTrue(stored("teacher_post").isEmpty());
    }

    @Test
    public void editFromTheRowMenuUpdatesTheTeacher() {
        insert("Adam Smith", "Maths", "");
        insert("Zoe Young", "Chemistry", "");
        TeacherActivity list = start();
        // Row ids before the edit, kept to check that the edit changes the existing row.
        List<String> ids = storedRows("teachers", "teacher_id");

        // Row 0 is the first teacher by name, the one with the Maths post.
        chooseRowMenuItem(list, 0, R.id.button_options, "Edit");
        Intent editIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        EditTeacherActivity edit = Robolectric.buildActivity(EditTeacherActivity.class, editIntent).setup().get();
        MaterialEditText name = (MaterialEditText) edit.findViewById(R.id.teacher_name);
        // The form opens filled with the chosen teacher's current values.
        assertEquals("Adam Smith", name.getText().toString());
        type(edit, R.id.teacher_name, "Zack Adams");
        type(edit, R.id.teacher_office, "B12");
        edit.findViewById(R.id.fab).performClick();
        idle();

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Columns read name|office|post; the new name and office are saved and the post Maths is
        // kept.
        assertEquals(Arrays.asList("Zack Adams|B12|Maths", "Zoe Young||Chemistry"),
                stored("teacher_office", "teacher_post"));
        // The same ids mean the row was updated rather than replaced by a new one.
        assertEquals(ids, storedRows("teachers", "teacher_id"));
        shadowOf(list).receiveResult(editIntent, Activity.RESULT_OK, null);
        idle();
        assertEquals(Arrays.asList("Zack Adams", "Zoe Young"), shownNames(list));
    }

    @Test
    public void deleteFromTheRowMenuRemovesTheTeacher() {
        insert("Adam Smith", "Maths", "");
        insert("Zoe Young", "Chemistry", "");
        TeacherActivity list = start();

        // Delete takes effect with no confirming dialog, in both the list and the table.
        chooseRowMenuItem(list, 0, R.id.button_options, "Delete");

        assertEquals(Arrays.asList("Zoe Young"), shownNames(list));
        assertEquals(Arrays.asList("Zoe Young"), stored());
    }

    // --- helpers ---

    private static TeacherActivity start() {
        // setup takes the activity through create, start and resume; idle then delivers the
        // results of the inline AsyncTasks.
        TeacherActivity activity = Robolectric.buildActivity(TeacherActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void insert(String name, String post, String email) {
        // Every column gets a value, with a random id and the unused fields set to empty strings,
        // so rows differ only in name, post and e-mail.
        ContentValues values = new ContentValues();
        values.put("teacher_id", UUID.randomUUID().toString());
        values.put("teacher_name", name);
        values.put("teacher_post", post);
        values.put("teacher_phone", "");
        values.put("teacher_email", email);
        values.put("teacher_office", "");
        values.put("teacher_office_hours", "");
        insertRow("teachers", values);
    }

    /** Stored rows by name, each "name|column...". */
    private static List<String> stored(String... columns) {
        return storedRows("teachers", "teacher_name", columns);
    }

    private static List<String> shownNames(Activity activity) {
        return rowTexts(list(activity), R.id.teacher_name);
    }

    private static SearchView searchView(TeacherActivity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The search item lives in the toolbar's menu, and its action view is the appcompat
        // SearchView.
        MenuItem item = toolbar.getMenu().findItem(R.id.app_bar_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        // Expanding the view lets the tests set queries and reach its close button.
        searchView.setIconified(false);
        return searchView;
    }
}
