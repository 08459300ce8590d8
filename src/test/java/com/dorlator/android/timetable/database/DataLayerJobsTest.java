/*
 * Checks the database and preference layer directly under Robolectric, with no activity running.
 * Subject rows are written straight into the day tables by a small insert helper and read back
 * with DatabaseHelper.loadSubjects, which has to pick the table from the day number, filter by
 * week and sort by time. Another test pins the exact column names and order of every table the
 * screens query. The last one checks that AppPreferences stores an integer list by value and reads
 * a missing or removed key as an empty list.
 */
package com.dorlator.android.timetable.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.dorlator.android.timetable.subjects.model.Subject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataLayerJobsTest {
    /**
     * The Robolectric application gives the helper and the preferences a real SQLite file and real
     * shared preferences to work on.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Inserts a subject row the way AddSubjectActivity does. */
    private static void saveSubject(SQLiteDatabase db, String table, String name, String time, String week) {
        // Every subject column is filled. The id, teacher and room are derived from the name, so a
        // test can tell which row each loaded field came from.
        ContentValues values = new ContentValues();
        values.put("subject_id", "id-" + name);
        values.put("subject_name", name);
        values.put("subject_teacher", "teacher-" + name);
        values.put("subject_room", "room-" + name);
        values.put("subject_time", time);
        values.put("subject_color", "#FF00FF00");
        values.put("subject_week", week);
        // insert returns -1 on failure instead of throwing, and the result is ignored here, so a
        // wrong column name only shows up later as a missing row.
        db.insert(table, null, values);
    }

    @Test
    public void subjectOfAWeekAndDayComesBackSortedAndCrosswise() {
        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // The rows are inserted out of time order (Physics at ten before Maths at eight), plus Art
        // in week B, so one query can show both the sorting and the week filter.
        saveSubject(db, "tuesday", "Physics", "10 : 00   -   10 : 45", "A");
        saveSubject(db, "tuesday", "Maths", "08 : 00   -   08 : 45", "A");
        saveSubject(db, "tuesday", "Art", "09 : 00   -   09 : 45", "B");

        // Day 2 must read the tuesday table. The two week-A rows come back, Art is left out, and
        // Maths comes first because its time string starts with 08.
        List<Subject> subjects = helper.loadSubjects("A", 2);
        assertEquals(2, subjects.size());
        Subject first = subjects.get(0);
        assertEquals("Maths", first.getName());
        assertEquals("Physics", subjects.get(1).getName());
        // Every field of the loaded Subject is compared with the helper's derived values, so a
        // column mapped to the wrong field fails here.
        assertEquals("id-Maths", first.getId());
        assertEquals("teacher-Maths", first.getTeacher());
        assertEquals("room-Maths", first.getRoom());
        assertEquals("08 : 00   -   08 : 45", first.getTime());
        assertEquals("#FF00FF00", first.getColor());
        assertEquals("A", first.getWeek());

        // The same table queried for week B holds only Art, and day 3 finds nothing because no
        // other table was written.
        assertEquals(1, helper.loadSubjects("B", 2).size());
        assertTrue(helper.loadSubjects("A", 3).isEmpty());
    }

    @Test
    public void subjectSavedBeforeAnyWeekIsSetIsFoundInTheCurrentWeek() {
        AppPreferences preferences = new AppPreferences(context);
        DatabaseHelper helper = new DatabaseHelper(context);
        // AddSubjectActivity tags the row with CURRENT_WEEK; the lists query with the same value.
        saveSubject(helper.getWritableDatabase(), "sunday", "Chess", "11 : 00   -   11 : 45",
                preferences.getString("CURRENT_WEEK"));
        // Whatever default getString gives before CURRENT_WEEK is ever written is used for both
        // saving and loading, and day 7 must find the row in the sunday table.
        assertEquals(1, helper.loadSubjects(preferences.getString("CURRENT_WEEK"), 7).size());

        // Written straight into the default shared preferences, so the next line also shows that
        // AppPreferences reads that store. commit makes the write visible at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("CURRENT_WEEK", "2").commit();
        // The row keeps its old week tag, so once the current week is "2" the same query returns
        // nothing.
        assertTrue(helper.loadSubjects(preferences.getString("CURRENT_WEEK"), 7).isEmpty());
    }

    @Test
    public void everyTableTheAppQueriesHasItsColumns() {
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        // Order matters: assertColumns compares arrays, so these must follow the table's column
        // order, not just its set of names.
        String[] subjectColumns = {"subject_id", "subject_name", "subject_teacher", "subject_room",
                "subject_time", "subject_color", "subject_week"};
        for (String day : new String[]{"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"}) {
            assertColumns(db, day, subjectColumns);
        }
        assertColumns(db, "teachers", "teacher_id", "teacher_name", "teacher_post", "teacher_phone",
                "teacher_email", "teacher_office", "teacher_office_hours");
        assertColumns(db, "test", "test_id", "test_title", "test_description", "test_color", "test_date");
        assertColumns(db, "holidays", "holiday_id", "holiday_title", "holiday_description",
                "holiday_start_date", "holiday_end_date", "holiday_color");
        assertColumns(db, "homework", "homework_id", "homework_subject", "homework_type",
                "homework_description", "homework_deadline", "homework_color", "homework_completed");
        assertColumns(db, "reminder", "reminder_id", "reminder_subject", "reminder_description",
                "reminder_year", "reminder_month", "reminder_day", "reminder_hour", "reminder_minute",
                "reminder_color");

        // SummaryAdapter reads grades by position: mark at 4 and weight at 5, as integers.
        ContentValues grade = new ContentValues();
        grade.put("grade_id", "g1");
        grade.put("grade_subject", "Maths");
        grade.put("grade_mark", 4);
        grade.put("grade_weight", 8);
        db.insert("grade", null, grade);
        // The subject is bound as a parameter and the row is then read by column index.
        Cursor cursor = db.rawQuery("SELECT * FROM grade WHERE grade_subject = ?", new String[]{"Maths"});
        assertTrue(cursor.moveToFirst());
        assertEquals("g1", cursor.getString(0));
        assertEquals(4, cursor.getInt(4));
        assertEquals(8, cursor.getInt(5));
        // Exactly six columns, which keeps positional six-value inserts into grade valid.
        assertEquals(6, cursor.getColumnCount());
        cursor.close();
    }

    /**
     * Compares the columns of a possibly empty table, because a cursor reports its column names
     * even when it has no rows.
     */
    private static void assertColumns(SQLiteDatabase db, String table, String... columns) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + table, null);
        // The table name is the failure message, so a mismatch says which table broke.
        assertArrayEquals(table, columns, cursor.getColumnNames());
        cursor.close();
    }

    @Test
    public void intListRoundTripsAsAFreshCopyAndRemove2ClearsIt() {
        AppPreferences preferences = new AppPreferences(context);
        // A key that was never written reads as an empty list, not null.
        assertTrue(preferences.getIntList("MUTE_ID_LIST").isEmpty());

        preferences.setIntList("MUTE_ID_LIST", new ArrayList<>(Arrays.asList(3, 17, 42)));
        ArrayList<Integer> read = preferences.getIntList("MUTE_ID_LIST");
        assertEquals(Arrays.asList(3, 17, 42), read);
        // MuteScheduler removes from the returned list while iterating a second one.
        read.remove(Integer.valueOf(17));
        // A new AppPreferences instance reads from storage and still sees all three values in
        // their order.
        assertEquals(Arrays.asList(3, 17, 42), new AppPreferences(context).getIntList("MUTE_ID_LIST"));

        preferences.remove("MUTE_ID_LIST");
        // After remove, the key reads as an empty list again.
        assertTrue(preferences.getIntList("MUTE_ID_LIST").isEmpty());
    }
}
