/*
 * Creates and opens the SQLite file timetable.db through SQLiteOpenHelper and reads timetable rows
 * from it. onCreate builds seven day tables of the same shape plus one table each for teachers,
 * tests, holidays, homework, reminders and grades. Almost every column is TEXT; only the reminder
 * date parts and the grade mark and weight are INTEGER. loadSubjects turns one day table, filtered
 * by week, into a sorted list of Subject objects. Other classes open their own helpers and query
 * the grade and day tables by name, so the table and column names work as shared contracts.
 */
package com.dorlator.android.timetable.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorlator.android.timetable.subjects.model.Subject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's one SQLite database: a subject table per weekday and the tables of teachers, tests,
 * holidays, homework, reminders and grades.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /** File name of the database (in the app's databases directory). */
    public static final String DATABASE_NAME = "timetable.db";
    /**
     * Schema version handed to SQLiteOpenHelper; onUpgrade runs only when this number rises above
     * the version stored in the file.
     */
    private static final int DATABASE_VERSION = 1;

    /** Day tables by day number - 1 (1 = Monday ... 7 = Sunday). */
    private static final String[] DAY_TABLES =
            {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds one table for each entry of DAY_TABLES, all with the same seven columns, so
        // loadSubjects can read any day with the same column names.
        for (String day : DAY_TABLES) {
            db.execSQL("CREATE TABLE " + day + " (subject_id TEXT, subject_name TEXT, subject_teacher TEXT,"
                    + " subject_room TEXT, subject_time TEXT, subject_color TEXT, subject_week TEXT)");
        }
        db.execSQL("CREATE TABLE teachers (teacher_id TEXT, teacher_name TEXT, teacher_post TEXT,"
                + " teacher_phone TEXT, teacher_email TEXT, teacher_office TEXT, teacher_office_hours TEXT)");
        db.execSQL("CREATE TABLE test (test_id TEXT, test_title TEXT, test_description TEXT,"
                + " test_color TEXT, test_date TEXT)");
        db.execSQL("CREATE TABLE holidays (holiday_id TEXT, holiday_title TEXT, holiday_description TEXT,"
                + " holiday_start_date TEXT, holiday_end_date TEXT, holiday_color TEXT)");
        db.execSQL("CREATE TABLE homework (homework_id TEXT, homework_subject TEXT, homework_type TEXT,"
                + " homework_description TEXT, homework_deadline TEXT, homework_color TEXT,"
                + " homework_completed TEXT)");
        db.execSQL("CREATE TABLE reminder (reminder_id TEXT, reminder_subject TEXT, reminder_description TEXT,"
                + " reminder_year INTEGER, reminder_month INTEGER, reminder_day INTEGER,"
                + " reminder_hour INTEGER, reminder_minute INTEGER, reminder_color TEXT)");
        // SummaryAdapter reads grade rows by position: keep this column order.
        db.execSQL("CREATE TABLE grade (grade_id TEXT, grade_subject TEXT, grade_description TEXT,"
                + " grade_date TEXT, grade_mark INTEGER, grade_weight INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Subjects of one day (1 = Monday ... 7 = Sunday) in the given week, in start-time order.
     */
    public List<Subject> loadSubjects(String week, int day) {
        List<Subject> subjects = new ArrayList<>();
        // day must be 1 to 7, since 0 or 8 throws ArrayIndexOutOfBoundsException; for example, day
        // 3 reads the wednesday table. The week is bound as a selection argument rather than
        // pasted into the SQL, and the null column list returns every column.
        Cursor cursor = getWritableDatabase().query(DAY_TABLES[day - 1], null, "subject_week = ?",
                new String[]{String.valueOf(week)}, null, null, null);
        while (cursor.moveToNext()) {
            Subject subject = new Subject();
            // Columns are found by name, so this read does not depend on column order.
            subject.setId(cursor.getString(cursor.getColumnIndex("subject_id")));
            subject.setName(cursor.getString(cursor.getColumnIndex("subject_name")));
            subject.setTeacher(cursor.getString(cursor.getColumnIndex("subject_teacher")));
            subject.setRoom(cursor.getString(cursor.getColumnIndex("subject_room")));
            subject.setTime(cursor.getString(cursor.getColumnIndex("subject_time")));
            subject.setColor(cursor.getString(cursor.getColumnIndex("subject_color")));
            subject.setWeek(cursor.getString(cursor.getColumnIndex("subject_week")));
            subjects.add(subject);
        }
        cursor.close();
        // The query has no ORDER BY, so the returned order comes from Subject's natural ordering
        // through Collections.sort.
        Collections.sort(subjects);
        return subjects;
    }
}
