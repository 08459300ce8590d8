/*
 * Edits one teacher received as a Serializable extra under "INTENT_EXTRA". onCreate fills six
 * fields from it. The button copies the edited values plus the original id into a new Teacher,
 * which a background task writes over the matching teachers row before finishing with RESULT_OK.
 * An empty name sets an error and saves nothing. Back and the up arrow compare the fields with the
 * extra to choose between the leave dialog and RESULT_CANCELED. onCreate and hasUnsavedChanges
 * both read the extra, so the screen needs it to be present.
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
import com.dorlator.android.timetable.utils2.ExitDialog;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.teachers.model.Teacher;
import com.rengwuxian.materialedittext.MaterialEditText;

public class EditTeacherActivity extends AppCompatActivity {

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

    /**
     * Overwrites the row on a background thread and closes the screen from onPostExecute once the
     * update call has returned.
     */
    private class UpdateTeacherTask extends AsyncTask<Void, Void, Void> {

        Teacher teacher;

        UpdateTeacherTask(Teacher teacher) {
            this.teacher = teacher;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
            SQLiteDatabase database = databaseHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            // The row keeps its id, so later edits and deletes by that id still find it.
            contentValues.put("teacher_id", teacher.getId());
            contentValues.put("teacher_name", teacher.getName());
            contentValues.put("teacher_post", teacher.getPost());
            contentValues.put("teacher_phone", teacher.getPhone());
            contentValues.put("teacher_email", teacher.getEmail());
            contentValues.put("teacher_office", teacher.getOffice());
            contentValues.put("teacher_office_hours", teacher.getOfficeHours());

            // Only the row whose teacher_id equals the edited teacher's id changes. If no row has
            // that id, the table stays as it was.
            database.update("teachers", contentValues, "teacher_id = ?",
                    new String[] { teacher.getId() });
            database.close();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // RESULT_OK is what the starting screen receives after a completed save.
            setResult(RESULT_OK);
            finish();
        }
    }

    public boolean hasName() {
        // A name made only of spaces counts as present, since nothing is trimmed.
        return !mTeacherName.getText().toString().isEmpty();
    }

    public boolean hasUnsavedChanges() {
        // Reads the extra afresh on each call. A field that is null in the stored teacher never
        // equals the shown text, so it counts as a change. Whitespace counts too: "Ann" edited to
        // "Ann " returns true.
        Teacher teacher = (Teacher) getIntent().getSerializableExtra("INTENT_EXTRA");
        return !mTeacherName.getText().toString().equals(teacher.getName()) ||
                !mTeacherPost.getText().toString().equals(teacher.getPost()) ||
                !mTeacherPhone.getText().toString().equals(teacher.getPhone()) ||
                !mTeacherEmail.getText().toString().equals(teacher.getEmail()) ||
                !mTeacherOffice.getText().toString().equals(teacher.getOffice()) ||
                !mTeacherOfficeHours.getText().toString().equals(teacher.getOfficeHours());
    }

    public void showNameError() {
        if (mTeacherName.getText().toString().isEmpty()) {
            mTeacherName.setError(getString(R.string.this_field_can_not_be_empty));
        }
    }

    /**
     * An edit screen is prefilled, so hasUnsavedChanges compares the fields with the stored teacher and
     * leaving shows the dialog only after an edit.
     */
    @Override
    public void onBackPressed() {
        if (hasUnsavedChanges()) {
            ExitDialog.showLeaveDialog(this);
        } else {
            setResult(RESULT_CANCELED);
            // With no edits the screen closes at once, reporting RESULT_CANCELED to whichever
            // screen started it.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_teacher);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow runs the same unsaved-changes check as the back button.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasUnsavedChanges()) {
                    ExitDialog.showLeaveDialog(EditTeacherActivity.this);
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        });

        // Declared final so that the button's listener can keep it and copy its id into the
        // updated teacher.
        final Teacher teacher = (Teacher) getIntent()
                .getSerializableExtra("INTENT_EXTRA");
        mTeacherName.setText(teacher.getName());
        // Puts the cursor after the last character, for example position 3 for "Ada".
        mTeacherName.setSelection(teacher.getName().length());
        mTeacherPost.setText(teacher.getPost());
        mTeacherPhone.setText(teacher.getPhone());
        mTeacherEmail.setText(teacher.getEmail());
        mTeacherOffice.setText(teacher.getOffice());
        mTeacherOfficeHours.setText(teacher.getOfficeHours());

        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank name never reaches the database, because showNameError marks the field
                // instead.
                if (hasName()) {
                    Teacher modifiedTeacher = new Teacher();
                    // Copies the original id because the form has no field for it, and the update
                    // finds the row only by that id.
                    modifiedTeacher.setId(teacher.getId());
                    modifiedTeacher.setName(mTeacherName.getText().toString());
                    modifiedTeacher.setPost(mTeacherPost.getText().toString());
                    modifiedTeacher.setPhone(mTeacherPhone.getText().toString());
                    modifiedTeacher.setEmail(mTeacherEmail.getText().toString());
                    modifiedTeacher.setOffice(mTeacherOffice.getText().toString());
                    modifiedTeacher.setOfficeHours(mTeacherOfficeHours.getText().toString());
                    new UpdateTeacherTask(modifiedTeacher).execute();
                } else {
                    showNameError();
                }
            }
        });
    }
}
