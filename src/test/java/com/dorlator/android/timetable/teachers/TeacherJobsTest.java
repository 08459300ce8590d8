package com.dorlator.android.timetable.teachers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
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

    @Test
    public void listShowsTeachersByNameOrTheEmptyView() {
        TeacherActivity empty = start();
        assertTrue(emptyText(empty).isShown());
        assertEquals("There are no teachers", emptyText(empty).getText().toString());

        insert("Zoe Young", "Chemistry", "zoe@school.org");
        insert("Adam Smith", "Maths", "");
        TeacherActivity activity = start();
        assertEquals(Arrays.asList("Adam Smith", "Zoe Young"), shownNames(activity));
        assertFalse(emptyText(activity).isShown());
        // Empty optional fields are hidden on the row.
        View adamRow = list(activity).getChildAt(0);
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
        assertEquals(Arrays.asList("Adam Smith", "Zoe Young"), shownNames(activity));

        searchView.setQuery("chem", true);     // matches a post
        idle();
        assertEquals(Arrays.asList("Zoe Young"), shownNames(activity));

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

        assertEquals(0, list(activity).getAdapter().getItemCount());
        assertTrue(emptyText(activity).isShown());
        assertEquals("No result for physics", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addSavesTheTeacherAndTheListReloads() {
        insert("Zoe Young", "Chemistry", "");
        TeacherActivity list = start();
        list.findViewById(R.id.fab).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(AddTeacherActivity.class.getName(), addIntent.getComponent().getClassName());

        AddTeacherActivity add = Robolectric.buildActivity(AddTeacherActivity.class, addIntent).setup().get();
        type(add, R.id.teacher_name, "Adam Smith");
        type(add, R.id.teacher_phone, "555-0101");
        add.findViewById(R.id.fab).performClick();
        idle();

        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals(Arrays.asList("Adam Smith|555-0101|", "Zoe Young||Chemistry"), stored("teacher_phone", "teacher_post"));

        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, null);
        idle();
        assertEquals(Arrays.asList("Adam Smith", "Zoe Young"), shownNames(list));
        assertTrue(showsText(list.findViewById(R.id.background), "Teacher successfully added"));
    }

    @Test
    public void addRefusesAnEmptyName() {
        AddTeacherActivity add = Robolectric.buildActivity(AddTeacherActivity.class).setup().get();
        type(add, R.id.teacher_post, "Maths");
        add.findViewById(R.id.fab).performClick();
        idle();

        MaterialEditText name = (MaterialEditText) add.findViewById(R.id.teacher_name);
        assertEquals("This field can not be empty", String.valueOf(name.getError()));
        assertFalse(add.isFinishing());
        assertTrue(stored("teacher_post").isEmpty());
    }

    @Test
    public void editFromTheRowMenuUpdatesTheTeacher() {
        insert("Adam Smith", "Maths", "");
        insert("Zoe Young", "Chemistry", "");
        TeacherActivity list = start();

        chooseRowMenuItem(list, 0, R.id.button_options, "Edit");
        Intent editIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        EditTeacherActivity edit = Robolectric.buildActivity(EditTeacherActivity.class, editIntent).setup().get();
        MaterialEditText name = (MaterialEditText) edit.findViewById(R.id.teacher_name);
        assertEquals("Adam Smith", name.getText().toString());
        type(edit, R.id.teacher_name, "Zack Adams");
        type(edit, R.id.teacher_office, "B12");
        edit.findViewById(R.id.fab).performClick();
        idle();

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals(Arrays.asList("Zack Adams|B12|Maths", "Zoe Young||Chemistry"),
                stored("teacher_office", "teacher_post"));
        shadowOf(list).receiveResult(editIntent, Activity.RESULT_OK, null);
        idle();
        assertEquals(Arrays.asList("Zack Adams", "Zoe Young"), shownNames(list));
    }

    @Test
    public void deleteFromTheRowMenuRemovesTheTeacher() {
        insert("Adam Smith", "Maths", "");
        insert("Zoe Young", "Chemistry", "");
        TeacherActivity list = start();

        chooseRowMenuItem(list, 0, R.id.button_options, "Delete");

        assertEquals(Arrays.asList("Zoe Young"), shownNames(list));
        assertEquals(Arrays.asList("Zoe Young"), stored());
    }

    // --- helpers (the view ones are shared with HolidayJobsTest) ---

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TeacherActivity start() {
        TeacherActivity activity = Robolectric.buildActivity(TeacherActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void insert(String name, String post, String email) {
        ContentValues values = new ContentValues();
        values.put("teacher_id", UUID.randomUUID().toString());
        values.put("teacher_name", name);
        values.put("teacher_post", post);
        values.put("teacher_phone", "");
        values.put("teacher_email", email);
        values.put("teacher_office", "");
        values.put("teacher_office_hours", "");
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.insert("teachers", null, values);
        db.close();
    }

    /** Stored rows by name, each "name|column...". */
    private static List<String> stored(String... columns) {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM teachers ORDER BY teacher_name", null);
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            StringBuilder row = new StringBuilder(cursor.getString(cursor.getColumnIndex("teacher_name")));
            for (String column : columns) {
                row.append('|').append(cursor.getString(cursor.getColumnIndex(column)));
            }
            rows.add(row.toString());
        }
        cursor.close();
        db.close();
        return rows;
    }

    public static RecyclerView list(Activity activity) {
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(R.id.recycler_view);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 2000);
        return recyclerView;
    }

    private static List<String> shownNames(Activity activity) {
        RecyclerView recyclerView = list(activity);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            names.add(((TextView) recyclerView.getChildAt(i).findViewById(R.id.teacher_name)).getText().toString());
        }
        return names;
    }

    public static TextView emptyText(Activity activity) {
        return (TextView) activity.findViewById(R.id.empty_text);
    }

    private static SearchView searchView(TeacherActivity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        MenuItem item = toolbar.getMenu().findItem(R.id.app_bar_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setIconified(false);
        return searchView;
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Opens the options menu of a row (its button of the given id) and clicks the item with the given title. */
    public static void chooseRowMenuItem(Activity activity, int row, int optionsId, String title) {
        list(activity).getChildAt(row).findViewById(optionsId).performClick();
        idle();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView menu = findListView(content);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(((MenuItem) menu.getAdapter().getItem(i)).getTitle()))) {
                menu.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private static ListView findListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findListView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
