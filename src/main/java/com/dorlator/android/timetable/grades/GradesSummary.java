/*
 * Lists every distinct subject name found in the seven day tables and hands the names to a
 * SummaryAdapter, which shows one card per name. LoadSubjectNamesTask reads the names off the main
 * thread and attaches the adapter only when it finishes, so until then the list has a layout
 * manager but no adapter. When a started activity returns with request code 0 and the adapter
 * exists, the cards are redrawn.
 */
package com.dorlator.android.timetable.grades;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.grades.adapter.SummaryAdapter;
import com.dorlator.android.timetable.subjects.model.Subject;

import java.util.ArrayList;
import java.util.List;

/**
 * One card per subject name of the timetable with its grade average; a card opens GradesAverage.
 */
public class GradesSummary extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grades_summary);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter is set later by LoadSubjectNamesTask, so getAdapter can return null until
        // that task finishes.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        new LoadSubjectNamesTask().execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Grades may have been added or deleted there; SummaryAdapter computes the averages again
        // when its cards rebind.
        if (requestCode == 0 && mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Reads the distinct subject names of the seven day tables; each name is carried as a
     * Subject's name.
     */
    private class LoadSubjectNamesTask extends AsyncTask<Void, Void, List<Subject>> {
        @Override
        protected List<Subject> doInBackground(Void... params) {
            List<Subject> subjects = new ArrayList<>();
            SQLiteDatabase db = new DatabaseHelper(getApplicationContext()).getWritableDatabase();

            // UNION, unlike UNION ALL, drops duplicates, so a subject taught on several days gives
            // one name; the combined result has a single column, read at index 0.
            Cursor cursor = db.rawQuery("SELECT subject_name FROM monday UNION SELECT subject_name FROM tuesday"
                    + " UNION SELECT subject_name FROM wednesday UNION SELECT subject_name FROM thursday"
                    + " UNION SELECT subject_name FROM friday UNION SELECT subject_name FROM saturday"
                    + " UNION SELECT subject_name FROM sunday", null);
            if (cursor.moveToFirst()) {
                do {
                    Subject subject = new Subject();
                    subject.setName(cursor.getString(0));
                    subjects.add(subject);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return subjects;
        }

        @Override
        protected void onPostExecute(List<Subject> subjects) {
            // Builds a new adapter for each load, with the activity as its context.
            mRecyclerView.setAdapter(new SummaryAdapter(GradesSummary.this, subjects));
        }
    }
}
