/*
 * Shows and extends the grade list of the subject whose name arrives in INTENT_EXTRA. onCreate
 * binds the views, puts today's date in the date field, attaches an AverageRecyclerAdapter over
 * the grades list and starts LoadGradesTask. That task reads the matching rows off the main thread
 * and appends them in onPostExecute. The add button builds a Grade from the form and passes it to
 * AddGradeTask, which inserts the row in the background and only then appends it to the same list
 * and clears the form. Both tasks change the list and notify the adapter in onPostExecute, on the
 * main thread.
 */
package com.dorlator.android.timetable.grades;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.grades.adapter.AverageRecyclerAdapter;
import com.dorlator.android.timetable.grades.model.Grade;
import com.dorlator.android.timetable.utils2.TimeFormat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * The grades of one subject (name in INTENT_EXTRA); a grade is added from the form above the list
 * and deleted by a long press on its card.
 */
public class GradesAverage extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.grade_mark)
    EditText mMark;
    @BindView(R.id.grade_description)
    EditText mDescription;
    @BindView(R.id.grade_date)
    EditText mDate;
    @BindView(R.id.grade_double)
    CheckBox mDouble;
    @BindView(R.id.add_grade)
    Button mAddButton;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Final and handed to the adapter, so the tasks append to this one instance rather than
     * replacing it.
     */
    private final List<Grade> grades = new ArrayList<>();
    private String subjectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grades_average);
        ButterKnife.bind(this);

        // Used both as the toolbar title and as the grade_subject value when grades are loaded and
        // saved.
        subjectName = getIntent().getStringExtra("INTENT_EXTRA");

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(subjectName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Calendar today = Calendar.getInstance();
        // Calendar months are 0-based, hence the +1: in March, MONTH is 2 and 3 is passed.
        mDate.setText(TimeFormat.formatDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH)));

        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty mark is rejected here, with an error shown on the field.
                if (mMark.getText().toString().isEmpty()) {
                    mMark.setError(getString(R.string.this_field_can_not_be_empty));
                    return;
                }
                Grade grade = new Grade();
                // A random UUID string becomes the grade's id, because the grade table has no key
                // column that could generate one.
                grade.setId(UUID.randomUUID().toString());
                grade.setSubject(subjectName);
                grade.setDescription(mDescription.getText().toString());
                grade.setDate(mDate.getText().toString());
                // The weight below is derived from this mark; for example, mark 4 gives weight 8
                // when the double box is ticked, and 4 otherwise.
                grade.setMark(Integer.parseInt(mMark.getText().toString()));
                // SummaryAdapter counts a grade whose weight is twice its mark as two grades
                grade.setWeight(mDouble.isChecked() ? grade.getMark() * 2 : grade.getMark());
                new AddGradeTask(grade).execute();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerView.setAdapter(new AverageRecyclerAdapter(grades));
        new LoadGradesTask().execute();
    }

    /**
     * Reads the subject's grades by column position, in the order SummaryAdapter reads them.
     */
    private class LoadGradesTask extends AsyncTask<Void, Void, List<Grade>> {
        @Override
        protected List<Grade> doInBackground(Void... params) {
            List<Grade> result = new ArrayList<>();
            // Each task opens its own helper and closes the database when it is done.
            SQLiteDatabase db = new DatabaseHelper(getApplicationContext()).getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM grade WHERE grade_subject = ?",
                    new String[]{subjectName});
            // moveToFirst returns false when there are no rows, so a subject without grades gives
            // an empty list.
            if (cursor.moveToFirst()) {
                do {
                    Grade grade = new Grade();
                    // Indices 0 to 5 follow the grade table's column order (id, subject,
                    // description, date, mark, weight), which SELECT * returns in that order.
                    grade.setId(cursor.getString(0));
                    grade.setSubject(cursor.getString(1));
                    grade.setDescription(cursor.getString(2));
                    grade.setDate(cursor.getString(3));
                    grade.setMark(cursor.getInt(4));
                    grade.setWeight(cursor.getInt(5));
                    result.add(grade);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return result;
        }

        @Override
        protected void onPostExecute(List<Grade> result) {
            grades.addAll(result);
            // The whole list is redrawn because all the rows were appended in one step.
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Writes one grade in the grade table's column order: id, subject, description, date, mark,
     * weight.
     */
    private class AddGradeTask extends AsyncTask<Void, Void, Void> {
        private final Grade grade;

        AddGradeTask(Grade grade) {
            this.grade = grade;
        }

        @Override
        protected Void doInBackground(Void... params) {
            SQLiteDatabase db = new DatabaseHelper(getApplicationContext()).getWritableDatabase();
            // Positional VALUES needs the six arguments in the table's column order; the mark and
            // the weight go into INTEGER columns.
            db.execSQL("INSERT INTO grade VALUES (?, ?, ?, ?, ?, ?)", new Object[]{grade.getId(),
                    grade.getSubject(), grade.getDescription(), grade.getDate(), grade.getMark(),
                    grade.getWeight()});
            db.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The grade is appended only after the insert has finished, so the list matches what
            // is stored; the new row takes the last index.
            grades.add(grade);
            mRecyclerView.getAdapter().notifyItemInserted(grades.size() - 1);
            // Mark, description and the double box are reset, while the date field keeps its
            // value.
            mMark.setText("");
            mDescription.setText("");
            mDouble.setChecked(false);
        }
    }
}
