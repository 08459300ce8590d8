/*
 * This activity lets the user fill in a reminder's title, description, date, time and colour, then
 * schedules and stores it. The form can be prefilled from a Subject or HomeworkItem passed as the
 * INTENT_EXTRA extra. The pickers write into the picked* fields and the buttons' text, and
 * validation reads both: a date or time counts as chosen once its button no longer shows the
 * placeholder string. With valid input the FAB sets the alarm through MuteScheduler.setAlarm, then
 * SaveReminderTask inserts the row in the background and finishes with RESULT_OK.
 */
package com.dorlator.android.timetable.reminders;

import android.content.ContentValues;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.homework.model.HomeworkItem;
import com.dorlator.android.timetable.reminders.model.Reminder;
import com.dorlator.android.timetable.subjects.model.Subject;
import com.dorlator.android.timetable.utils2.DateChecks;
import com.dorlator.android.timetable.utils2.ExitDialog;
import com.dorlator.android.timetable.utils2.MuteScheduler;
import com.dorlator.android.timetable.utils2.TimeFormat;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;
import java.util.UUID;

public class AddReminderActivity extends AppCompatActivity implements com.kizitonwose.colorpreference.ColorDialog.OnColorSelectedListener {

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.reminder_title) MaterialEditText mReminderTitle;
    @BindView(R.id.reminder_description) MaterialEditText mReminderDescription;
    @BindView(R.id.button_date) Button mDateButton;
    @BindView(R.id.button_time) Button mTimeButton;
    @BindView(R.id.button_color) AppCompatButton mColorButton;
    @BindView(R.id.background) CoordinatorLayout mBackground;
    @BindView(R.id.fab) FloatingActionButton mFab;

    /**
     * This is captured once, when the activity is created. It only seeds the pickers' initial date
     * and time, so they open on the creation moment, not on the time of the click.
     */
    private final Calendar calendar = Calendar.getInstance();

    /**
     * The month is kept 1-based (picker month + 1) and turned back with - 1 wherever a Calendar is
     * built. All five fields stay 0 until picked, except that a Subject prefill sets the hour and
     * minute.
     */
    private int pickedYear;
    private int pickedMonth;
    private int pickedDay;
    private int pickedHour;
    private int pickedMinute;

    /**
     * The default is white: Color.WHITE is -1, whose hex string is ffffffff, giving #FFFFFFFF with
     * the alpha byte first. toHexString does not pad, so a colour with alpha below 0x10 gives
     * fewer than eight digits.
     */
    private String colorHex = "#" + Integer.toHexString(Color.WHITE).toUpperCase();

    /**
     * The colour dialog opened from mColorButton calls this. It stores the chosen colour as
     * uppercase ARGB hex for the database and tints the button to show it; the tag is not used.
     */
    @Override
    public void onColorSelected(int color, String tag) {
        colorHex = "#" + Integer.toHexString(color).toUpperCase();
        android.support.v4.view.ViewCompat.setBackgroundTintList(mColorButton, ColorStateList.valueOf(color));
    }

    /**
     * && stops at the first failing check, so the future check only runs once a title, a date and
     * a time are present. The month is passed 0-based: pickedMonth 3 is sent as 2.
     */
    public boolean isInputValid() {
        return !mReminderTitle.getText().toString().isEmpty() &&
                !mDateButton.getText().toString().equals(getString(R.string.select_date)) &&
                !mTimeButton.getText().toString().equals(getString(R.string.select_time)) &&
                DateChecks.isInFuture(pickedYear, pickedMonth - 1, pickedDay, pickedHour, pickedMinute);
    }

    /**
     * This is true if either text field has content or the date or time was picked; the colour is
     * not checked. A prefilled non-empty title therefore counts as unsaved input.
     */
    public boolean hasUnsavedInput() {
        return !mReminderTitle.getText().toString().isEmpty() ||
                !mReminderDescription.getText().toString().isEmpty() ||
                !mDateButton.getText().toString().equals(getString(R.string.select_date)) ||
                !mTimeButton.getText().toString().equals(getString(R.string.select_time));
    }

    /**
     * This checks in the same order as isInputValid and shows a Snackbar only for the first check
     * that fails. If every check passes, nothing is shown.
     */
    public void showValidationError() {
        if (mReminderTitle.getText().toString().isEmpty()) {
            Snackbar.make(mBackground, getString(R.string.title_field_can_not_be_empty), Snackbar.LENGTH_LONG).show();
        } else if (mDateButton.getText().toString().equals(getString(R.string.select_date))) {
            Snackbar.make(mBackground, getString(R.string.date_field_can_not_be_empty), Snackbar.LENGTH_LONG).show();
        } else if (mTimeButton.getText().toString().equals(getString(R.string.select_time))) {
            Snackbar.make(mBackground, getString(R.string.time_field_can_not_be_empty), Snackbar.LENGTH_LONG).show();
        } else if (!DateChecks.isInFuture(pickedYear, pickedMonth - 1, pickedDay, pickedHour, pickedMinute)) {
            Snackbar.make(mBackground, getString(R.string.the_date_is_in_the_past), Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // This makes the same choice as the toolbar's up arrow set in onCreate.
        if (hasUnsavedInput()) {
            ExitDialog.showLeaveDialog(AddReminderActivity.this);
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_reminder);
        // This binds the @BindView fields; they are null before this line, so nothing above it may
        // touch them.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Up navigation follows the same rule as onBackPressed.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasUnsavedInput()) {
                    ExitDialog.showLeaveDialog(AddReminderActivity.this);
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        });

        // The extra's type picks the prefill. A Subject fills the title, time and colour; a
        // HomeworkItem fills the title, description and colour. Anything else, including no extra,
        // leaves the form blank, and the date is never prefilled.
        if (getIntent().getSerializableExtra("INTENT_EXTRA") instanceof Subject) {
            Subject subject = (Subject) getIntent().getSerializableExtra("INTENT_EXTRA");

            // The subject's name fills the title. Characters 0-1 and 5-6 of getTime() are
            // read as hour and minute, so that string must be at least 7 characters long with
            // digits in those positions.
            mReminderTitle.setText(subject.getName());
            // This puts the cursor after the prefilled name.
            mReminderTitle.setSelection(subject.getName().length());
            pickedHour = Integer.parseInt(subject.getTime().substring(0, 2));
            pickedMinute = Integer.parseInt(subject.getTime().substring(5, 7));
            mTimeButton.setText(TimeFormat.formatTime(pickedHour, pickedMinute));
            // getColor() must be a colour string that Color.parseColor accepts, or this
            // throws.
            colorHex = "#" + Integer.toHexString(Color.parseColor(subject.getColor())).toUpperCase();
            android.support.v4.view.ViewCompat.setBackgroundTintList(mColorButton, ColorStateList.valueOf(Color.parseColor(subject.getColor())));

        } else if (getIntent().getSerializableExtra("INTENT_EXTRA") instanceof HomeworkItem) {
            // As with a Subject, getColor() must be a string that Color.parseColor accepts. The
            // date and time are still left for the user to pick.
            HomeworkItem homeworkItem = (HomeworkItem) getIntent().getSerializableExtra("INTENT_EXTRA");

            mReminderTitle.setText(homeworkItem.getTitle());
            mReminderDescription.setText(homeworkItem.getDescription());
            colorHex = "#" + Integer.toHexString(Color.parseColor(homeworkItem.getColor())).toUpperCase();
            android.support.v4.view.ViewCompat.setBackgroundTintList(mColorButton, ColorStateList.valueOf(Color.parseColor(homeworkItem.getColor())));
        }

        // This keeps the toolbar title equal to the typed title. It falls back to the add_reminder
        // string when the field is emptied.
        mReminderTitle.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mToolbar.setTitle(s);
                } else {
                    mToolbar.setTitle(getString(R.string.add_reminder));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        mDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the date held in the calendar field.
                DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
                        pickedYear = year;
                        // The picker's month is 0-based, so picking March gives month 2, which is
                        // stored as pickedMonth 3 and passed to formatDate.
                        pickedMonth = month + 1;
                        pickedDay = day;
                        mDateButton.setText(TimeFormat.formatDate(pickedYear, pickedMonth, pickedDay));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                dpd.setTitle(getString(R.string.choose_date));
                dpd.show(getFragmentManager(), "DATE_PICKER_DIALOG_TAG");
            }
        });

        mTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens in 24-hour mode on the calendar field's time. Seconds are
                // disabled, so the second argument of onTimeSet is not used.
                TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                        pickedHour = hourOfDay;
                        pickedMinute = minute;
                        mTimeButton.setText(TimeFormat.formatTime(pickedHour, pickedMinute));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                tpd.setTitle(getString(R.string.choose_time));
                tpd.enableSeconds(false);
                tpd.show(getFragmentManager(), "TIME_PICKER_DIALOG_TAG");
            }
        });

        mColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new com.kizitonwose.colorpreference.ColorDialog.Builder(AddReminderActivity.this)
                        .setColorShape(com.kizitonwose.colorpreference.ColorShape.CIRCLE)
                        .setColorChoices(R.array.color_choices)
                        .show();
            }
        });

        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is scheduled or saved unless every check passes; otherwise the first
                // reason is shown.
                if (isInputValid()) {
                    //set the alarm to remind independently of this activity
                    Calendar alarmTime = Calendar.getInstance();
                    // This uses the same 1-based to 0-based month change as isInputValid. Seconds
                    // are zeroed so the alarm falls on the picked minute.
                    alarmTime.set(pickedYear, pickedMonth - 1, pickedDay, pickedHour, pickedMinute, 0);
                    Reminder reminder = new Reminder();
                    // Each reminder gets a random UUID as its key, and its alarm's request code.
                    reminder.setReminderId(UUID.randomUUID().toString());
                    // The alarm is set on the main thread before the row exists in the database.
                    MuteScheduler.setAlarm(
                            getApplicationContext(),
                            reminder.getAlarmId(),
                            alarmTime,
                            mReminderTitle.getText().toString(),
                            mReminderDescription.getText().toString()
                    );
                    //save the reminder in a database
                    reminder.setTitle(mReminderTitle.getText().toString());
                    reminder.setDescription(mReminderDescription.getText().toString());
                    reminder.setYear(pickedYear);
                    reminder.setMonth(pickedMonth);
                    reminder.setDay(pickedDay);
                    reminder.setHour(pickedHour);
                    reminder.setMinute(pickedMinute);
                    reminder.setColor(colorHex);
                    // The task finishes the activity only once the insert is done, so the form
                    // stays open while the row is written.
                    new SaveReminderTask(reminder).execute();
                } else {
                    showValidationError();
                }
            }
        });
    }

    /**
     * This is an inner (non-static) task. It uses the activity's application context, and its
     * onPostExecute ends the activity.
     */
    private class SaveReminderTask extends AsyncTask<Void, Void, Void> {

        Reminder reminder;

        SaveReminderTask(Reminder reminder) {
            this.reminder = reminder;
        }

        @Override
        protected Void doInBackground(Void... params) {
            DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
            // The database is opened on the background thread and closed right after the insert.
            SQLiteDatabase database = databaseHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            // These column names are the ones BootCompleteReceiver reads back to restore alarms
            // after a reboot. The month is written 1-based.
            values.put("reminder_id", reminder.getReminderId());
            values.put("reminder_subject", reminder.getTitle());
            values.put("reminder_description", reminder.getDescription());
            values.put("reminder_year", reminder.getYear());
            values.put("reminder_month", reminder.getMonth());
            values.put("reminder_day", reminder.getDay());
            values.put("reminder_hour", reminder.getHour());
            values.put("reminder_minute", reminder.getMinute());
            values.put("reminder_color", reminder.getColor());
            database.insert("reminder", null, values);

            database.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // This runs on the main thread after the insert; RESULT_OK tells the calling activity
            // that a reminder was added.
            setResult(RESULT_OK);
            finish();
        }
    }
}
