/*
 * Lets the user enter a new subject (name, teacher, room, start and end time, colour) and saves it
 * as a row in the table for one weekday. onCreate binds the views, reads the target day from the
 * launching intent and wires every listener; the teacher list is loaded in the background to feed
 * the autocomplete field. When the FAB is pressed and the form is valid, a Subject is built from
 * the view texts and handed to SaveSubjectTask. That task inserts the row on a worker thread,
 * refreshes both home-screen widgets and finishes with the day index as the result. selectedDay
 * and colorHex are the shared state: set in onCreate and onColorSelected, and read when saving.
 */
package com.dorlator.android.timetable.subjects;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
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
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.database.AppPreferences;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.subjects.model.Subject;
import com.dorlator.android.timetable.utils2.AdHelper;
import com.dorlator.android.timetable.utils2.TimeFormat;
import com.dorlator.android.timetable.widget.large.LargeWidget;
import com.dorlator.android.timetable.widget.small.SmallWidget;
import com.google.android.gms.ads.AdView;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.kizitonwose.colorpreference.ColorDialog;
import com.kizitonwose.colorpreference.ColorShape;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Registered as the colour dialog's listener, so the dialog opened from mColorButton reports its
 * choice through onColorSelected.
 */
public class AddSubjectActivity extends AppCompatActivity implements ColorDialog.OnColorSelectedListener {

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.fab) FloatingActionButton mFab;
    @BindView(R.id.subject_name) MaterialEditText mSubjectName;
    @BindView(R.id.subject_teacher) MaterialAutoCompleteTextView mSubjectTeacher;
    @BindView(R.id.subject_room) MaterialEditText mSubjectRoom;
    @BindView(R.id.background) CoordinatorLayout mBackground;
    @BindView(R.id.button_from) Button mStartTimeButton;
    @BindView(R.id.button_to) Button mEndTimeButton;
    @BindView(R.id.button_color) AppCompatButton mColorButton;
    @BindView(R.id.adView) AdView mAdView;

    /**
     * Holds the colour as an upper-case ARGB hex string; Color.WHITE is 0xFFFFFFFF, giving
     * "#FFFFFFFF" when no colour is picked.
     */
    private String colorHex = '#' + Integer.toHexString(Color.WHITE).toUpperCase();
    /**
     * Weekday index from 0 (Monday) to 6 (Sunday); it chooses the table the row goes into and is
     * sent back to the caller.
     */
    private int selectedDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_subject);

        ButterKnife.bind(this);

        // Final because the FAB listener reads the current week from it when the subject is saved.
        final AppPreferences appPreferences = new AppPreferences(getApplicationContext());

        AdHelper.showBannerAd(appPreferences, this, mAdView);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Falls back to 0 (Monday) when the extra is missing or is not an int.
        selectedDay = getIntent().getIntExtra("INTENT_EXTRA", 0);

        // The extra may also carry a Calendar that preselects the start time and the day
        if (getIntent().getSerializableExtra("INTENT_EXTRA") instanceof Calendar) {

            Calendar presetTime = (Calendar) getIntent().getSerializableExtra("INTENT_EXTRA");
            mStartTimeButton.setText(TimeFormat.formatTime(presetTime.get(Calendar.HOUR_OF_DAY), presetTime.get(Calendar.MINUTE)));
            // Converts Calendar's Sunday=1…Saturday=7 into the Monday-based index, e.g. Monday (2)
            // gives (2+5)%7 = 0 and Sunday (1) gives 6; since the start button's text has changed,
            // hasUnsavedChanges is already true from here on.
            selectedDay = (presetTime.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        }

        // Up navigation asks for confirmation only when some field differs from its empty state;
        // either way the caller gets RESULT_CANCELED.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasUnsavedChanges()) {

                    new AlertDialog.Builder(AddSubjectActivity.this)
                            .setTitle(R.string.are_you_sure_want_to_leave)
                            .setMessage(R.string.your_changes_will_be_lost)
                            .setIcon(R.drawable.ic_exit_dark)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    setResult(RESULT_CANCELED);
                                    finish();
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, null)
                            .create()
                            .show();
                } else {

                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        });

        mSubjectName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Keeps the toolbar title equal to the typed name, falling back to the generic
                // add-subject title when the field is cleared.
                if (charSequence.length() > 0)
                    mToolbar.setTitle(charSequence);
                else
                    mToolbar.setTitle(getString(R.string.add_subject));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Teacher names are read off the main thread; the autocomplete has no suggestions until
        // onPostExecute sets its adapter.
        new LoadTeachersTask().execute();

        mStartTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker opens at the current time in 24-hour mode (the final true), and the
                // chosen time replaces the button text that the validation checks.
                Calendar now = Calendar.getInstance();
                TimePickerDialog timePicker = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                        mStartTimeButton.setText(TimeFormat.formatTime(hourOfDay, minute));
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
                timePicker.setTitle(getString(R.string.choose_time));
                timePicker.enableSeconds(false);
                timePicker.show(getFragmentManager(), "TIME_PICKER_DIALOG_TAG");
            }
        });

        mEndTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Calendar now = Calendar.getInstance();
                TimePickerDialog timePicker = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                        mEndTimeButton.setText(TimeFormat.formatTime(hourOfDay, minute));
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
                timePicker.setTitle(getString(R.string.choose_time));
                timePicker.enableSeconds(false);
                timePicker.show(getFragmentManager(), "TIME_PICKER_DIALOG_TAG");
            }
        });

        // The chosen colour is not read here; it arrives later in onColorSelected.
        mColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new ColorDialog.Builder(AddSubjectActivity.this)
                        .setColorShape(ColorShape.CIRCLE)
                        .setColorChoices(R.array.color_choices)
                        .show();
            }
        });

        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // A valid form needs a name and both times; teacher and room may be empty.
                if (isFormValid()) {

                    Subject subject = new Subject();
                    subject.setName(mSubjectName.getText().toString());
                    subject.setTeacher(mSubjectTeacher.getText().toString());
                    subject.setRoom(mSubjectRoom.getText().toString());
                    // Start and end are stored as one text value joined by a spaced dash, not as
                    // separate times.
                    subject.setTime(mStartTimeButton.getText().toString() +
                            "   -   " +
                            mEndTimeButton.getText().toString());
                    subject.setColor(colorHex);
                    // Tags the subject with the week stored under CURRENT_WEEK in the preferences.
                    subject.setWeek(appPreferences.getString("CURRENT_WEEK"));

                    // The activity stays open until the task's onPostExecute finishes it.
                    new SaveSubjectTask(subject).execute();

                } else {

                    showValidationError();

                }
            }
        });
    }

    @Override
    public void onColorSelected(int selectedColor, String tag) {

        // The tag argument is ignored; e.g. opaque red 0xFFFF0000 becomes "#FFFF0000", and the
        // button tint shows the same colour.
        colorHex = '#' + Integer.toHexString(selectedColor).toUpperCase();

        ViewCompat.setBackgroundTintList(mColorButton, ColorStateList.valueOf(selectedColor));
    }

    /**
     * Same confirmation flow as the toolbar's Up button.
     */
    @Override
    public void onBackPressed() {
        if (hasUnsavedChanges()) {

            new AlertDialog.Builder(this)
                    .setTitle(R.string.are_you_sure_want_to_leave)
                    .setMessage(R.string.your_changes_will_be_lost)
                    .setIcon(R.drawable.ic_exit_dark)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create()
                    .show();
        } else {

            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * A time counts as missing while its button still shows the select_time text.
     */
    public boolean isFormValid() {
        return !mSubjectName.getText().toString().isEmpty() &&
                !mStartTimeButton.getText().toString().equals(getString(R.string.select_time)) &&
                !mEndTimeButton.getText().toString().equals(getString(R.string.select_time));
    }

    /**
     * True if any text field or time button has changed; the colour choice is not considered.
     */
    public boolean hasUnsavedChanges() {
        return !mSubjectName.getText().toString().isEmpty() ||
                !mSubjectTeacher.getText().toString().isEmpty() ||
                !mSubjectRoom.getText().toString().isEmpty() ||
                !mStartTimeButton.getText().toString().equals(getString(R.string.select_time)) ||
                !mEndTimeButton.getText().toString().equals(getString(R.string.select_time));
    }

    /**
     * Reports only the first failing check, in the same order as isFormValid; a missing name is
     * shown on the field itself, a missing time as a Snackbar.
     */
    public void showValidationError() {
        if (mSubjectName.getText().toString().isEmpty()) {
            mSubjectName.setError(getString(R.string.subject_field_can_not_be_empty));

        } else if (mStartTimeButton.getText().toString().equals(getString(R.string.select_time))) {
            Snackbar.make(mBackground, R.string.time_field_can_not_be_empty, Snackbar.LENGTH_LONG).show();

        } else if (mEndTimeButton.getText().toString().equals(getString(R.string.select_time))) {
            Snackbar.make(mBackground, R.string.time_field_can_not_be_empty, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Inserts one subject into its weekday table and then closes the activity with RESULT_OK.
     */
    private class SaveSubjectTask extends AsyncTask<Void, Void, Void> {

        private Subject subject;

        SaveSubjectTask(Subject subject) {
            this.subject = subject;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Opens its own connection and closes it once the insert is done.
            SQLiteDatabase database = new DatabaseHelper(getApplicationContext()).getWritableDatabase();

            ContentValues values = new ContentValues();
            // Each saved subject gets a fresh random UUID as its id.
            values.put("subject_id", UUID.randomUUID().toString());
            values.put("subject_name", subject.getName());
            values.put("subject_teacher", subject.getTeacher());
            values.put("subject_room", subject.getRoom());
            values.put("subject_time", subject.getTime());
            values.put("subject_color", subject.getColor());
            values.put("subject_week", subject.getWeek());

            // Each day of the week has its own table, day index 0 being Monday
            switch (selectedDay + 1) {
                case 1: {
                    database.insert("monday", null, values);
                    break;
                }

                case 2: {
                    database.insert("tuesday", null, values);
                    break;
                }

                case 3: {
                    database.insert("wednesday", null, values);
                    break;
                }

                case 4: {
                    database.insert("thursday", null, values);
                    break;
                }

                case 5: {
                    database.insert("friday", null, values);
                    break;
                }

                case 6: {
                    database.insert("saturday", null, values);
                    break;
                }

                case 7: {
                    database.insert("sunday", null, values);
                    break;
                }

                // A day index outside 0–6 inserts nothing.
                default:
                    break;
            }

            database.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // Tells every placed small and large widget that its list data changed, so each
            // reloads and shows the new subject.
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(AddSubjectActivity.this);
            int[] smallWidgetId = widgetManager.getAppWidgetIds(new ComponentName(AddSubjectActivity.this, SmallWidget.class));
            int[] largeWidgetId = widgetManager.getAppWidgetIds(new ComponentName(AddSubjectActivity.this, LargeWidget.class));
            widgetManager.notifyAppWidgetViewDataChanged(smallWidgetId, R.id.list_view);
            widgetManager.notifyAppWidgetViewDataChanged(largeWidgetId, R.id.list_view);

            // Returns the day index under INTENT_EXTRA and ACTION "ADDED", so the caller knows
            // which day's list changed.
            setResult(RESULT_OK, new Intent().putExtra("INTENT_EXTRA", selectedDay).putExtra("ACTION", "ADDED"));
            finish();
        }
    }

    /**
     * Reads every teacher_name in the teachers table for the teacher field's suggestions.
     */
    private class LoadTeachersTask extends AsyncTask<Void, Void, List<String>> {

        @Override
        protected List<String> doInBackground(Void... voids) {

            List<String> teacherNames = new ArrayList<>();

            SQLiteDatabase database = new DatabaseHelper(getApplicationContext()).getWritableDatabase();

            Cursor cursor = database.rawQuery("SELECT * FROM teachers", null);

            // moveToFirst is false for an empty table, so the loop is skipped and an empty list is
            // returned.
            if (cursor.moveToFirst()) {
                do {
                    teacherNames.add(cursor.getString(cursor.getColumnIndex("teacher_name")));

                } while (cursor.moveToNext());
            }

            cursor.close();
            database.close();

            return teacherNames;
        }

        @Override
        protected void onPostExecute(List<String> teacherList){

            // The list is used as it was read, so duplicate names appear as duplicate suggestions.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(AddSubjectActivity.this, android.R.layout.simple_list_item_1, teacherList);

            mSubjectTeacher.setAdapter(adapter);
        }
    }
}
