package com.dorlator.android.timetable;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.subjects.model.Subject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers the job tests share: the main looper, stored rows, lists on screen, popup menus, the colour
 * chooser and the date picker. Not a test itself (its name does not end in Test).
 */
public final class JobsTestSupport {

    /**
     * Only static helpers; never instantiated.
     */
    private JobsTestSupport() {
    }

    // --- main looper ---

    /** Runs what is due on the main looper. */
    public static void idle() {
        // Runs only tasks due at the current clock time. Delayed posts wait until idleFor advances
        // the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, with time enough for a snackbar (a static manager) to replace the last. */
    public static void idleForSnackbar() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Lets the last snackbar time out, so the static snackbar manager is free for the next test. */
    public static void letSnackbarsExpire() {
        // Advances the looper clock four seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    // --- database ---

    public static void insertRow(String table, ContentValues values) {
        // Each helper opens and closes its own database through DatabaseHelper, so it sees the
        // same file the app code uses.
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.insert(table, null, values);
        db.close();
    }

    /** A row of a weekday table, in the subject columns. */
    public static ContentValues subjectValues(String id, String name, String teacher, String room, String time,
                                              String color, String week) {
        ContentValues values = new ContentValues();
        values.put("subject_id", id);
        values.put("subject_name", name);
        values.put("subject_teacher", teacher);
        values.put("subject_room", room);
        values.put("subject_time", time);
        values.put("subject_color", color);
        values.put("subject_week", week);
        return values;
    }

    /** Stored rows of a table ordered by a column, each "that column|column...". */
    public static List<String> storedRows(String table, String orderColumn, String... columns) {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Table and column names go straight into the SQL, so they must be real names in the
        // schema.
        Cursor cursor = db.rawQuery("SELECT * FROM " + table + " ORDER BY " + orderColumn, null);
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            // The order column must hold no null, because new StringBuilder(null) throws. A null
            // in the other columns is appended as "null". A missing column name gives index -1,
            // and getString then throws.
            StringBuilder row = new StringBuilder(cursor.getString(cursor.getColumnIndex(orderColumn)));
            for (String column : columns) {
                row.append('|').append(cursor.getString(cursor.getColumnIndex(column)));
            }
            rows.add(row.toString());
        }
        cursor.close();
        db.close();
        return rows;
    }

    // --- views ---

    /** Measures and lays out a list so that its rows are views on screen. */
    public static <V extends View> V laidOut(V list) {
        // RecyclerView makes child views only for rows inside this height, so later rows are not
        // children.
        return laidOut(list, 2000);
    }

    /** Measures and lays out a list, 480 wide and the given height, so that its rows are views on screen. */
    public static <V extends View> V laidOut(V list, int height) {
        // EXACTLY fixes the size whatever the list's layout parameters ask for.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
        return list;
    }

    /** The activity's recycler view, laid out. */
    public static RecyclerView list(Activity activity) {
        return laidOut((RecyclerView) activity.findViewById(R.id.recycler_view));
    }

    public static TextView emptyText(Activity activity) {
        return (TextView) activity.findViewById(R.id.empty_text);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of the view with the given id in each row of a list, in order. */
    public static List<String> rowTexts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        // Only child views count, so for a recycled list these are the laid-out rows, not every
        // adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    /**
     * Sets the text directly. Text watchers run, but no key or focus events happen.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The subject names in the launcher's list of one weekday, given by its fragment class. */
    public static List<String> dayList(MainActivity main, Class<? extends ListFragment> day) {
        List<String> names = new ArrayList<>();
        // Every matching fragment adds its names, so two instances of one day give the list twice.
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (day.isInstance(fragment)) {
                ListAdapter rows = ((ListFragment) fragment).getListAdapter();
                for (int i = 0; i < rows.getCount(); i++) {
                    // The day's adapter items must be Subjects.
                    names.add(((Subject) rows.getItem(i)).getName());
                }
            }
        }
        return names;
    }

    /** The first view of the given type in a view tree, or null. */
    public static <V extends View> V findView(View view, Class<V> type) {
        // Depth-first and pre-order; the given view itself counts.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = findView(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // A match that is not shown returns false, and the search goes on in the siblings.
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

    // --- menus, choosers and pickers ---

    /** The list of the popup menu on screen. */
    public static ListView popupMenu() {
        // A popup window must have been shown since the test began.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return findView(content, ListView.class);
    }

    /** Clicks the item with the given title in the popup menu on screen; the caller runs the looper after. */
    public static void clickPopupMenuItem(String title) {
        ListView menu = popupMenu();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Titles are compared as strings, and only the first match is clicked.
            if (title.equals(String.valueOf(((MenuItem) menu.getAdapter().getItem(i)).getTitle()))) {
                menu.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Opens the options menu of a row of the activity's recycler view (its button of the given id) and clicks
     * the item with the given title.
     */
    public static void chooseRowMenuItem(Activity activity, int row, int optionsId, String title) {
        // The row index counts laid-out child views, so 0 is the first row on screen.
        list(activity).getChildAt(row).findViewById(optionsId).performClick();
        // Lets the popup menu appear before it is searched.
        idle();
        clickPopupMenuItem(title);
        idle();
    }

    /** Taps the colour at the given place in the open colour chooser. */
    public static void chooseColour(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridLayout grid = findView(dialog.getWindow().getDecorView(), GridLayout.class);
        // The index counts the grid's children in layout order.
        grid.getChildAt(index).performClick();
        idleForSnackbar();
    }

    /** Clicks the button that opens a picker dialog and returns the picker, found by its tag. */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F openPicker(Activity activity, int buttonId, String tag) {
        activity.findViewById(buttonId).performClick();
        // Adds the dialog fragment now, so findFragmentByTag finds it. The picker lives in the
        // platform fragment manager, not the support one.
        activity.getFragmentManager().executePendingTransactions();
        idle();
        return (F) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** Clicks a date button, picks the day in the date picker it opens and presses OK. */
    public static void pickDate(Activity activity, int buttonId, int year, int month, int day) {
        DatePickerDialog picker = openPicker(activity, buttonId, "DATE_PICKER_DIALOG_TAG");
        picker.onDayOfMonthSelected(year, month, day);
        // The OK button is in the dialog's own view, not in the activity's view.
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        activity.getFragmentManager().executePendingTransactions();
        idle();
    }
}
