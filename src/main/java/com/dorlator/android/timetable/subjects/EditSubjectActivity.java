/*
 * Edits an existing subject passed in through the launching intent and writes the changes back to
 * a database table. onCreate fills the form from that subject, starts a background load of teacher
 * names for the autocomplete, and wires up the time pickers, the color dialog and the save button.
 * Saving builds a new subject that carries the original id, and SaveSubjectTask updates that row
 * off the main thread, refreshes both widget lists and finishes with a result naming the day. Back
 * and toolbar navigation close the screen at once only when hasUnsavedChanges finds the form still
 * matches the original subject.
 */
package com.dorlator.android.timetable.subjects;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.utils2.ExitDialog;
import com.dorlator.android.timetable.utils2.TimeFormat;
import com.dorlator.android.timetable.database.AppPreferences;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.subjects.model.Subject;
import com.dorlator.android.timetable.widget.large.LargeWidget;
import com.dorlator.android.timetable.widget.small.SmallWidget;
import com.kizitonwose.colorpreference.ColorDialog;
import com.kizitonwose.colorpreference.ColorShape;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EditSubjectActivity extends AppCompatActivity implements ColorDialog.OnColorSelectedListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.fab)
    FloatingActionButton mFab;
    @BindView(R.id.subject_name)
    MaterialEditText mSubjectName;
    @BindView(R.id.subject_teacher)
    MaterialAutoCompleteTextView mSubjectTeacher;
    @BindView(R.id.subject_room)
    MaterialEditText mSubjectRoom;
    @BindView(R.id.background)
    CoordinatorLayout mBackground;
    @BindView(R.id.button_from)
    Button mStartTimeButton;
    @BindView(R.id.button_to)
    Button mEndTimeButton;
    @BindView(R.id.button_color)
    AppCompatButton mColorButton;

    /**
     * Name of the table the update targets, taken from the TABLE_EXTRA string in onCreate.
     */
    private String tableName;
    /**
     * Day key from SUBJECT_DAY_KEY (0 when absent), passed back unchanged in the result intent
     * after a save.
     */
    private int dayKey;
    /**
     * Color as "#" plus the uppercase hex of the ARGB int; for Color.WHITE, 0xFFFFFFFF gives
     * "#FFFFFFFF". onCreate replaces this default with the subject's stored color.
     */
    private String colorHex = "#" + Integer.toHexString(Color.WHITE).toUpperCase();


    @Override
    public void onColorSelected(int selectedColor, String tag) {
        // Integer.toHexString drops leading zeros, so an opaque color such as 0xFF2196F3 yields
        // "#FF2196F3", while a color whose alpha is zero yields fewer than eight digits.
        colorHex = "#" + Integer.toHexString(selectedColor).toUpperCase();

        // Only the button tint shows the choice; the value that gets saved is colorHex.
        ViewCompat.setBackgroundTintList(mColorButton, ColorStateList.valueOf(selectedColor));
    }

    /**
     * Teacher and room may be empty. Only the name and both times are required, and a time counts
     * as unset while its button still shows the select_time placeholder.
     */
    public boolean isInputValid() {
        return !mSubjectName.getText().toString().isEmpty()
                && !mStartTimeButton.getText().toString().equals(getString(R.string.select_time))
                && !mEndTimeButton.getText().toString().equals(getString(R.string.select_time));
    }

    /**
     * A field differing from the existing subject counts as a change, so leaving an untouched
     * screen shows no dialog.
     */
    public boolean hasUnsavedChanges() {
        // The original subject is read again from the intent on every call, so the form is always
        // compared with the values the screen opened with.
        Subject subject = (Subject) getIntent().getSerializableExtra("INTENT_EXTRA");
        // The times are compared through the same fixed substrings that onCreate used to fill the
        // buttons, so an untouched pair matches exactly. The color check is case-sensitive string
        // equality with colorHex.
        return !mSubjectName.getText().toString().equals(subject.getName())
                || !mSubjectTeacher.getText().toString().equals(subject.getTeacher())
                || !mSubjectRoom.getText().toString().equals(subject.getRoom())
                || !mStartTimeButton.getText().toString().equals(subject.getTime().substring(0, 7))
                || !mEndTimeButton.getText().toString().equals(subject.getTime().substring(14, 21))
                || !colorHex.equals(subject.getColor());
    }

    public void showValidationError() {
        // The checks run in the same order as in isInputValid, and only the first failing one is
        // reported: a name error on the field itself, otherwise a snackbar for a missing time.
        if (mSubjectName.getText().toString().isEmpty()) {
            mSubjectName.setError(getString(R.string.subject_field_can_not_be_empty));
        } else if (mStartTimeButton.getText().toString().equals(getString(R.string.select_time))) {
            Snackbar.make(mBackground, R.string.time_field_can_not_be_empty, Snackbar.LENGTH_LONG).show();
        } else if (mEndTimeButton.getText().toString().equals(getString(R.string.select_time))) {
            Snackbar.make(mBackground, R.string.time_field_can_not_be_empty, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Same decision as the toolbar's up arrow: a pending change opens the leave dialog,
        // otherwise the activity closes with RESULT_CANCELED.
        if (hasUnsavedChanges()) {
            ExitDialog.showLeaveDialog(this);
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_subject);
        ButterKnife.bind(this);

        // Read later in the save handler for CURRENT_WEEK, so the week that gets saved is the one
        // active at save time, not the subject's original week.
        final AppPreferences prefs = new AppPreferences(getApplicationContext());

        // Toolbar
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasUnsavedChanges()) {
                    ExitDialog.showLeaveDialog(EditSubjectActivity.this);
                } else {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            }
        });

        tableName = getIntent().getStringExtra("TABLE_EXTRA");
        dayKey = getIntent().getIntExtra("SUBJECT_DAY_KEY", 0);
        // The subject is required: its fields are dereferenced directly below, so a missing extra
        // fails here.
        final Subject subject = (Subject) getIntent().getSerializableExtra("INTENT_EXTRA");

        mSubjectName.setText(subject.getName());
        mSubjectName.setSelection(subject.getName().length());
        mSubjectTeacher.setText(subject.getTeacher());
        mSubjectRoom.setText(subject.getRoom());
        // Stored time is "start   -   end"
        mStartTimeButton.setText(subject.getTime().substring(0, 7));
        // In "start   -   end" the start takes characters 0 to 6, the seven-character separator
        // takes 7 to 13 and the end takes 14 to 20. This assumes each time is seven characters
        // long; a stored time shorter than 21 characters throws StringIndexOutOfBoundsException.
        mEndTimeButton.setText(subject.getTime().substring(14, 21));

        // The color is read from getColor and written back through setColor when saving, so it
        // carries a hex string such as "#FFFFFFFF".
        colorHex = subject.getColor();
        ViewCompat.setBackgroundTintList(mColorButton,
                ColorStateList.valueOf(Color.parseColor(subject.getColor())));

        // Runs in the background, and the teacher field offers no suggestions until onPostExecute
        // attaches the adapter.
        new LoadTeachersTask().execute();

        mStartTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar now = Calendar.getInstance();
                // The picker opens at the current clock time in 24-hour mode, not at the time
                // already on the button. With enableSeconds(false), the second argument of
                // onTimeSet is unused.
                TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                                mStartTimeButton.setText(TimeFormat.formatTime(hourOfDay, minute));
                            }
                        },
                        now.get(Calendar.HOUR_OF_DAY),
                        now.get(Calendar.MINUTE),
                        true);
                timePickerDialog.setTitle(getString(R.string.choose_time));
                timePickerDialog.enableSeconds(false);
                timePickerDialog.show(getFragmentManager(),
                        "TIME_PICKER_DIALOG_TAG");
            }
        });

        mEndTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar now = Calendar.getInstance();
                // Same set-up as the start picker, but the chosen time is written to the end
                // button.
                TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                                mEndTimeButton.setText(TimeFormat.formatTime(hourOfDay, minute));
                            }
                        },
                        now.get(Calendar.HOUR_OF_DAY),
                        now.get(Calendar.MINUTE),
                        true);
                timePickerDialog.setTitle(getString(R.string.choose_time));
                timePickerDialog.enableSeconds(false);
                timePickerDialog.show(getFragmentManager(),
                        "TIME_PICKER_DIALOG_TAG");
            }
        });

        mColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen color comes back through onColorSelected, which this activity
                // implements.
                new ColorDialog.Builder(EditSubjectActivity.this)
                        .setColorShape(ColorShape.CIRCLE)
                        .setColorChoices(R.array.color_choices)
                        .show();
            }
        });

        // FAB Listener
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isInputValid()) {
                    Subject updatedSubject = new Subject();
                    // The id carries over unchanged because the update matches rows on
                    // it, selecting the row being edited.
                    updatedSubject.setId(subject.getId());
                    updatedSubject.setName(mSubjectName.getText().toString());
                    updatedSubject.setTeacher(mSubjectTeacher.getText().toString());
                    updatedSubject.setRoom(mSubjectRoom.getText().toString());
                    // Rebuilds the exact "start   -   end" form that onCreate and
                    // hasUnsavedChanges slice with fixed offsets.
                    updatedSubject.setTime(mStartTimeButton.getText().toString() + "   -   " +
                            mEndTimeButton.getText().toString());
                    updatedSubject.setColor(colorHex);
                    updatedSubject.setWeek(prefs.getString("CURRENT_WEEK"));

                    // Invalid input never reaches the database; only this branch starts a save.
                    new SaveSubjectTask(updatedSubject).execute();
                } else {
                    showValidationError();
                }
            }
        });
    }

    /**
     * Fills the teacher autocomplete with every teacher_name in the teachers table. An empty table
     * gives an empty adapter and no suggestions.
     */
    private class LoadTeachersTask extends AsyncTask<Void, Void, List<String>> {

        @Override
        protected List<String> doInBackground(Void... v) {
            List<String> list = new ArrayList<>();
            // The database is opened and closed within this call, after the cursor is closed.
            SQLiteDatabase db = new DatabaseHelper(getApplicationContext()).getWritableDatabase();

            Cursor cursor = db.rawQuery("SELECT * FROM teachers", null);
            if (cursor.moveToFirst()) {
                do {
                    list.add(cursor.getString(cursor.getColumnIndex("teacher_name")));
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();

            return list;
        }

        @Override
        protected void onPostExecute(List<String> teachers) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    EditSubjectActivity.this, android.R.layout.simple_list_item_1, teachers);
            // Runs on the main thread, where the view may be changed.
            mSubjectTeacher.setAdapter(adapter);
        }
    }

    /**
     * Writes one edited subject to tableName on a background thread, then refreshes the widgets
     * and returns the result on the main thread.
     */
    private class SaveSubjectTask extends AsyncTask<Void, Void, Void> {

        Subject subject;

        SaveSubjectTask(Subject subject) {
            this.subject = subject;
        }

        @Override
        protected Void doInBackground(Void... v) {
            SQLiteDatabase db = new DatabaseHelper(getApplicationContext()).getWritableDatabase();

            ContentValues values = new ContentValues();
            // The row keeps its subject_id, the one held by the caller's subject.
            values.put("subject_id", subject.getId());
            values.put("subject_name", subject.getName());
            values.put("subject_teacher", subject.getTeacher());
            values.put("subject_room", subject.getRoom());
            values.put("subject_time", subject.getTime());
            values.put("subject_color", subject.getColor());
            values.put("subject_week", subject.getWeek());

            // Matches on the id from getId(). If nothing matches, zero rows change and
            // the activity still reports success.
            db.update(tableName, values, "subject_id = ?",
                    new String[]{subject.getId()});
            db.close();

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // Both widget types show their subjects in R.id.list_view. Notifying them makes each
            // one reload that list, so the edit appears in the widgets.
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(EditSubjectActivity.this);
            int[] smallWidgetIds = appWidgetManager.getAppWidgetIds(
                    new ComponentName(EditSubjectActivity.this, SmallWidget.class));
            int[] largeWidgetIds = appWidgetManager.getAppWidgetIds(
                    new ComponentName(EditSubjectActivity.this, LargeWidget.class));
            appWidgetManager.notifyAppWidgetViewDataChanged(smallWidgetIds, R.id.list_view);
            appWidgetManager.notifyAppWidgetViewDataChanged(largeWidgetIds, R.id.list_view);

            // The caller gets the day key under INTENT_EXTRA and the action "EDITED", and finish
            // closes the screen right after.
            setResult(Activity.RESULT_OK, new Intent()
                    .putExtra("INTENT_EXTRA", dayKey)
                    .putExtra("ACTION", "EDITED"));
            finish();
        }
    }
}
