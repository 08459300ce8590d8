/*
 * Collects a new teacher's name, post, phone, email, office and office hours. When the button is
 * tapped, it inserts them as one row of the teachers table from a background task and then
 * finishes with RESULT_OK. The name is the only required field; an empty name sets an error on
 * that field and saves nothing. The back button and the toolbar's up arrow both show the leave
 * dialog when any field holds text, and otherwise finish with RESULT_CANCELED. Every handler reads
 * the bound views, so they depend on ButterKnife.bind having run in onCreate.
 */
package com.dorlator.android.timetable.teachers;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.utils2.AdHelper;
import com.dorlator.android.timetable.utils2.ExitDialog;
import com.dorlator.android.timetable.database.AppPreferences;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.teachers.model.Teacher;
import com.google.android.gms.ads.AdView;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.UUID;

public class AddTeacherActivity extends AppCompatActivity {

    /**
     * Each view field stays null until ButterKnife.bind runs in onCreate, so nothing may touch
     * them earlier.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.teacher_name)
    MaterialEditText mTeacherName;

    @BindView(R.id.teacher_post)
    MaterialEditText mTeacherPost;

    @BindView(R.id.teacher_phone)
    MaterialEditText mTeacherPhone;

    @BindView(R.id.teacher_email)
    MaterialEditText mTeacherEmail;

    @BindView(R.id.teacher_office)
    MaterialEditText mTeacherOffice;

    @BindView(R.id.teacher_office_hours)
    MaterialEditText mTeacherOfficeHours;

    @BindView(R.id.fab)
    FloatingActionButton mFab;

    @BindView(R.id.adView)
    AdView mAdView;

    /**
     * Inserts on a background thread, then finishes the screen from onPostExecute on the main
     * thread, so the activity closes only after the insert call returns.
     */
    private class SaveTeacherTask extends AsyncTask<Void, Void, Void> {

        Teacher teacher;

        SaveTeacherTask(Teacher teacher) {
            this.teacher = teacher;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
            SQLiteDatabase database = databaseHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();

            // Every save gets a fresh random id because the Teacher built from the form carries
            // none, so saving the same details twice makes two rows.
            contentValues.put("teacher_id", UUID.randomUUID().toString());
            contentValues.put("teacher_name", teacher.getName());
            contentValues.put("teacher_post", teacher.getPost());
            contentValues.put("teacher_phone", teacher.getPhone());
            contentValues.put("teacher_email", teacher.getEmail());
            contentValues.put("teacher_office", teacher.getOffice());
            contentValues.put("teacher_office_hours", teacher.getOfficeHours());

            database.insert("teachers", null, contentValues);
            database.close();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // RESULT_OK makes TeacherActivity reload its list and show its added snackbar.
            setResult(RESULT_OK);
            finish();
        }
    }

    public boolean hasName() {
        // Only an empty string fails, so a name made of spaces passes because the text is not
        // trimmed.
        return !mTeacherName.getText().toString().isEmpty();
    }

    public boolean hasAnyInput() {
        // True when any of the six fields holds text, and it decides whether leaving needs the
        // confirmation dialog.
        return !mTeacherName.getText().toString().isEmpty() ||
                !mTeacherPost.getText().toString().isEmpty() ||
                !mTeacherPhone.getText().toString().isEmpty() ||
                !mTeacherEmail.getText().toString().isEmpty() ||
                !mTeacherOffice.getText().toString().isEmpty() ||
                !mTeacherOfficeHours.getText().toString().isEmpty();
    }

    public void showNameError() {
        if (mTeacherName.getText().toString().isEmpty()) {
            mTeacherName.setError(getString(R.string.this_field_can_not_be_empty));
        }
    }

    @Override
    public void onBackPressed() {
        if (hasAnyInput()) {
            ExitDialog.showLeaveDialog(this);
        } else {
            // An untouched form leaves at once with RESULT_CANCELED, which TeacherActivity answers
            // with its discarded snackbar.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_teacher);
        ButterKnife.bind(this);

        AdHelper.showBannerAd(new AppPreferences(getApplicationContext()), this, mAdView);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The up arrow repeats the onBackPressed check, so both ways out behave alike.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasAnyInput()) {
                    ExitDialog.showLeaveDialog(AddTeacherActivity.this);
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        });

        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasName()) {
                    // Fields are read at tap time, and empty optional fields are stored as empty
                    // strings rather than null.
                    Teacher teacher = new Teacher();
                    teacher.setName(mTeacherName.getText().toString());
                    teacher.setPost(mTeacherPost.getText().toString());
                    teacher.setPhone(mTeacherPhone.getText().toString());
                    teacher.setEmail(mTeacherEmail.getText().toString());
                    teacher.setOffice(mTeacherOffice.getText().toString());
                    teacher.setOfficeHours(mTeacherOfficeHours.getText().toString());
                    new SaveTeacherTask(teacher).execute();
                } else {
                    showNameError();
                }
            }
        });
    }
}
