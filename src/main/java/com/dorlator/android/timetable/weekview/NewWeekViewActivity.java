/*
 * A full-screen week timetable. onCreate binds the WeekView, may show an interstitial ad, starts a
 * background load and wires two touch handlers. LoadLecturesTask reads one table per weekday off
 * the main thread and packs each row into a Subject. Back on the main thread it converts those
 * into Lectures and adds them to the view. Tapping a lecture opens DetailsDialog with it under
 * "LECTURE_EXTRA"; long-pressing a free cell opens AddSubjectActivity with a Calendar under
 * "INTENT_EXTRA".
 */
package com.dorlator.android.timetable.weekview;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.dorlator.weekview_lib.listener.OnCellLongClickListener;
import co.dorlator.weekview_lib.listener.OnLectureClickListener;
import co.dorlator.weekview_lib.model.Lecture;
import co.dorlator.weekview_lib.widget.WeekView;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.database.AppPreferences;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.utils2.AdHelper;
import com.dorlator.android.timetable.subjects.AddSubjectActivity;
import com.dorlator.android.timetable.subjects.model.Subject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NewWeekViewActivity extends AppCompatActivity {

    @BindView(R.id.week_view)
    WeekView mWeekView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, because requesting it
        // afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_new_week_view);
        ButterKnife.bind(this);

        AppPreferences preferences = new AppPreferences(getApplicationContext());

        AdHelper.showInterstitialAd(preferences, this, getString(R.string.interstitial_weekview));

        // onPostExecute, which fills mWeekView, runs on the main thread and so only after onCreate
        // has returned. The listeners and settings below are therefore in place before any lecture
        // arrives.
        new LoadLecturesTask().execute();

        mWeekView.setOnLectureClickListener(new OnLectureClickListener() {
            @Override
            public void onLectureClick(View view, Lecture lecture) {
                // DetailsDialog reads the lecture back with getSerializableExtra under the same
                // key.
                startActivity(new Intent(getApplicationContext(),
                        DetailsDialog.class).putExtra("LECTURE_EXTRA", lecture));
            }
        });

        // A long press on a free cell opens the add screen with the cell's weekday and time.
        mWeekView.setOnCellLongClickListener(new OnCellLongClickListener() {
            @Override
            public void onCellLongClick(View view, int hour, int minute) {
                Calendar time = Calendar.getInstance();
                // The cell's tag is its column, Monday first.
                time.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                // The tag must be an Integer. For example, tag 2 moves Monday forward two days to
                // Wednesday; seconds and milliseconds keep the current time's values.
                time.add(Calendar.DATE, (int) view.getTag());
                time.set(Calendar.HOUR_OF_DAY, hour);
                time.set(Calendar.MINUTE, minute);
                startActivity(new Intent(NewWeekViewActivity.this, AddSubjectActivity.class).putExtra("INTENT_EXTRA", time));
            }
        });

        mWeekView.setIcon(R.mipmap.ic_launcher);
        mWeekView.setDayHighlightEnabled(true);
        // Reads the same preference key that WeekActivity uses to pick its visible day count.
        mWeekView.setFullWeekEnabled(preferences.readBoolean("7_DAYS_WEEK_ENABLED"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests garbage collection each time the screen returns to the foreground; both calls
        // are only hints to the runtime.
        System.gc();
        Runtime.getRuntime().gc();
    }

    /**
     * Reads the lectures of every weekday from the database and shows them in the week view.
     */
    private class LoadLecturesTask extends AsyncTask<Void, Void, List<Subject>> {

        @Override
        protected List<Subject> doInBackground(Void... params) {
            List<Subject> subjects = new ArrayList<>();
            SQLiteDatabase db = new DatabaseHelper(getApplicationContext()).getWritableDatabase();
            String query = null;
            Cursor cursor;
            Subject subject;

            // i runs from 1 to 7, Monday to Sunday, and becomes the Subject id. It later serves as
            // the lecture's code and day number, so Monday rows carry "1" and Sunday rows "7".
            for (int i = 1; i < 8; i++) {
                switch (i) {
                    case 1:
                        query = "SELECT * FROM monday";
                        break;
                    case 2:
                        query = "SELECT * FROM tuesday";
                        break;
                    case 3:
                        query = "SELECT * FROM wednesday";
                        break;
                    case 4:
                        query = "SELECT * FROM thursday";
                        break;
                    case 5:
                        query = "SELECT * FROM friday";
                        break;
                    case 6:
                        query = "SELECT * FROM saturday";
                        break;
                    case 7:
                        query = "SELECT * FROM sunday";
                        break;
                }

                // query is never null here, since every i from 1 to 7 has a case.
                cursor = db.rawQuery(query, null);

                // moveToFirst returns false on an empty table, so a day with no rows adds nothing.
                // Each cursor is closed before the next day's query.
                if (cursor.moveToFirst()) {
                    do {
                        subject = new Subject();
                        // Subject fields serve only as carriers here; onPostExecute reads them back
                        // under the same names, so both methods must change together.
                        subject.setId(String.valueOf(i));
                        subject.setName(cursor.getString(cursor.
                                getColumnIndex("subject_name")));
                        subject.setTeacher(cursor.getString(cursor.
                                getColumnIndex("subject_teacher")));
                        subject.setRoom(cursor.getString(cursor.
                                getColumnIndex("subject_room")));
                        subject.setTime(cursor.getString(cursor.
                                getColumnIndex("subject_time")));
                        subject.setColor(cursor.getString(cursor.
                                getColumnIndex("subject_color")));
                        subject.setWeek(cursor.getString(cursor.
                                getColumnIndex("subject_week")));
                        subjects.add(subject);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            // The database is opened through a fresh helper on each run and closed once all seven
            // tables are read.
            db.close();
            return subjects;
        }

        @Override
        protected void onPostExecute(List<Subject> subjects) {
            List<Lecture> lectures = new ArrayList<>();
            Lecture lecture;
            for (Subject subject : subjects) {
                lecture = new Lecture();

                lecture.setCode(subject.getId());
                lecture.setTitle(subject.getName());
                // Description and note both receive the room.
                lecture.setDescription(subject.getRoom());

                // Start and end times are read from fixed positions of the stored time text
                lecture.setStartHour(Integer.valueOf(subject.getTime().substring(0, 2)));
                // The time text needs at least 21 characters, with two-digit numbers at offsets
                // 0–1 (start hour), 5–6, 14–15 and 19–20. A start laid out as "08 : 30" gives hour
                // 8 and minute 30. A shorter text throws StringIndexOutOfBoundsException, and a
                // non-digit field throws NumberFormatException, both on the main thread.
                lecture.setStartMinute(Integer.valueOf(subject.getTime().substring(5, 7)));
                lecture.setEndHour(Integer.valueOf(subject.getTime().substring(14, 16)));
                lecture.setEndMinute(Integer.valueOf(subject.getTime().substring(19, 21)));

                lecture.setNote(subject.getRoom());
                lecture.setLocation(subject.getTeacher());
                lecture.setColor(subject.getColor());

                // The weekday number from doInBackground, "1" for Monday through "7" for Sunday,
                // is reused as the day number.
                lecture.setDayNumber(subject.getId());

                lectures.add(lecture);
            }

            // All lectures are handed over in one call once every table has been read.
            mWeekView.addLectures(lectures);
        }
    }
}
