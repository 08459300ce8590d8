/*
 * Lists the Monday subjects of the current week, reading them from the monday table on a
 * background thread each time the fragment resumes. The base class supplies dbHelper in
 * onViewCreated and currentWeek in onResume, both before the task starts. The sorted result is
 * then shown through a fresh MondayAdapter.
 */
package com.dorlator.android.timetable.subjects.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.dorlator.android.timetable.subjects.adapter.MondayAdapter;
import com.dorlator.android.timetable.subjects.model.Subject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MondaySubjectsFragment extends SubjectListFragment {
    // Loads the subjects of the current week into the list.
    @Override
    public void onResume() {
        // This call must come first, because it reads the week that the query below filters on.
        super.onResume();

        new LoadMondaySubjectsTask().execute();
    }

    private class LoadMondaySubjectsTask extends AsyncTask<Void, Void, List<Subject>> {
        @Override
        protected List<Subject> doInBackground(Void... params) {
            List<Subject> subjects = new ArrayList<>();
            SQLiteDatabase database = dbHelper.getWritableDatabase();

            Cursor cursor = database.rawQuery("SELECT * FROM monday WHERE subject_week = ?", new String[]{String.valueOf(currentWeek)});

            // moveToFirst returns false for an empty result, which leaves the list empty so the
            // base class's empty view shows.
            if (cursor.moveToFirst()) {
                do {
                    Subject subject = new Subject();
                    subject.setId(cursor.getString(cursor.getColumnIndex("subject_id")));
                    subject.setName(cursor.getString(cursor.getColumnIndex("subject_name")));
                    subject.setTeacher(cursor.getString(cursor.getColumnIndex("subject_teacher")));
                    subject.setRoom(cursor.getString(cursor.getColumnIndex("subject_room")));
                    subject.setTime(cursor.getString(cursor.getColumnIndex("subject_time")));
                    subject.setColor(cursor.getString(cursor.getColumnIndex("subject_color")));
                    subject.setWeek(cursor.getString(cursor.getColumnIndex("subject_week")));
                    subjects.add(subject);
                } while (cursor.moveToNext());
            }
            cursor.close();
            // The order comes from Subject's own compareTo, not from the query.
            Collections.sort(subjects);
            return subjects;
        }

        @Override
        protected void onPostExecute(List<Subject> subjects) {
            // This runs on the UI thread. Each resume builds a new adapter that replaces the
            // previous one.
            MondayAdapter adapter = new MondayAdapter(getActivity(), subjects);
            setListAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }
}
