/*
 * Lets the user change a saved reminder. The screen is prefilled from the Reminder passed in the
 * launching intent under "INTENT_EXTRA", and pickers update the date, time and colour fields held
 * on the activity. Tapping the action button checks the form with isFormValid, moves the
 * reminder's alarm to the new time through MuteScheduler, and hands a copy with the edited values
 * to SaveReminderTask. That task updates the database row off the main thread, then finishes with
 * RESULT_OK. Back and toolbar navigation use hasUnsavedChanges to choose between a leave dialog
 * and finishing with RESULT_CANCELED. The year, month, day, hour, minute and colorHex fields are
 * shared state: onCreate seeds them, the pickers change them, and saving, validation and the
 * change check read them.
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
import com.dorlator.android.timetable.utils2.DateChecks;
import com.dorlator.android.timetable.utils2.ExitDialog;
import com.dorlator.android.timetable.utils2.MuteScheduler;
import com.dorlator.android.timetable.utils2.TimeFormat;
import com.dorlator.android.timetable.reminders.model.Reminder;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

/**
 * Also receives choices from the colour dialog opened in onCreate, through onColorSelected.
 */
public class EditReminderActivity extends AppCompatActivity implements com.kizitonwose.colorpreference.ColorDialog.OnColorSelectedListener {

    /**
     * Taken once when the activity is created, so the date and time pickers open at that moment,
     * not at the reminder's stored date.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Colour as the string stored in reminder_color. It is seeded from the reminder and replaced
     * by onColorSelected.
     */
    private String colorHex;
    /**
     * Chosen date and time. month is 1-based (January is 1), so every Calendar or DateChecks call
     * subtracts 1 from it.
     */
    private int year, month, day, hour, minute;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.reminder_title)
    MaterialEditText mReminderTitle;
    @BindView(R.id.reminder_description)
    MaterialEditText mReminderDescription;
    @BindView(R.id.button_date)
    Button mDateButton;
    @BindView(R.id.button_time)
    Button mTimeButton;
    @BindView(R.id.button_color)
    AppCompatButton mColorButton;
    @BindView(R.id.background)
    CoordinatorLayout mBackground;
    @BindView(R.id.fab)
    FloatingActionButton mFab;

    /**
     * Writes the edited reminder to its existing row on a background thread, then closes the
     * screen.
     */
    private class SaveReminderTask extends AsyncTask<Void,Void,Void> {
        Reminder reminder;

        SaveReminderTask(Reminder reminder){
            this.reminder = reminder;
        }

        @Override
        protected Void doInBackground(Void... params) {
            DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            // An update changes only the columns put here; any other column of the row keeps its
            // stored value.
            ContentValues values = new ContentValues();
            values.put("reminder_subject", reminder.getTitle());
            values.put("reminder_description", reminder.getDescription());
            values.put("reminder_year", reminder.getYear());
            values.put("reminder_month", reminder.getMonth());
            values.put("reminder_day", reminder.getDay());
            values.put("reminder_hour", reminder.getHour());
            values.put("reminder_minute", reminder.getMinute());
            values.put("reminder_color", reminder.getColor());

            // The row keeps its id, which also keys its alarm.
            db.update("reminder", values, "reminder_id = ?", new String[] {reminder.getReminderId()});
            db.close();
            return null;
        }

        /**
         * Runs on the main thread after the update has finished, so the caller receives RESULT_OK
         * only once the row is written.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Keeps the chosen colour as an upper-case hex string and tints the button to match.
     * Integer.toHexString drops leading zeros, so 0xFFFF0000 becomes "#FFFF0000" but 0x00FF0000
     * becomes "#FF0000".
     */
    @Override
    public void onColorSelected(int color, String tag) {
        colorHex = "#" + Integer.toHexString(color).toUpperCase();
        android.support.v4.view.ViewCompat.setBackgroundTintList(mColorButton, ColorStateList.valueOf(color));
    }

    /**
     * True only when the title is non-empty, neither button still shows its placeholder text, and
     * the chosen moment lies after now. For example, a stored month 3 is passed as 2, Calendar's
     * index for March.
     */
    public boolean isFormValid() {
        return !mReminderTitle.getText().toString().isEmpty()
                && !mDateButton.getText().toString().equals(getString(R.string.select_date))
                && !mTimeButton.getText().toString().equals(getString(R.string.select_time))
                && DateChecks.isInFuture(year, month - 1, day, hour, minute);
    }

    /**
     * A field, date or time differing from the stored reminder counts as a change. The fields are
     * prefilled from it, so an untouched screen has none.
     */
    public boolean hasUnsavedChanges() {
        // The reminder is read from the intent again on each call. Values are compared as strings,
        // so text or a colour that differs only in letter case counts as changed.
        Reminder reminder = (Reminder) getIntent().getSerializableExtra("INTENT_EXTRA");
        return !mReminderTitle.getText().toString().equals(reminder.getTitle())
                || !mReminderDescription.getText().toString().equals(reminder.getDescription())
                || !mDateButton.getText().toString().equals(TimeFormat.formatDate(reminder.getYear(), reminder.getMonth(), reminder.getDay()))
                || !mTimeButton.getText().toString().equals(TimeFormat.formatTime(reminder.getHour(), reminder.getMinute()))
                || !colorHex.equals(reminder.getColor());
    }

    /**
     * Checks the same conditions in the same order as isFormValid and shows a message for the
     * first one that fails; when all pass, nothing is shown.
     */
    public void showValidationError() {
        if (mReminderTitle.getText().toString().isEmpty()) {
            Snackbar.make(mBackground, getString(R.string.title_field_can_not_be_empty), Snackbar.LENGTH_LONG).show();
        } else if (mDateButton.getText().toString().equals(getString(R.string.select_date))) {
            Snackbar.make(mBackground, getString(R.string.date_field_can_not_be_empty), Snackbar.LENGTH_LONG).show();
        } else if (mTimeButton.getText().toString().equals(getString(R.string.select_time))) {
            Snackbar.make(mBackground, getString(R.string.time_field_can_not_be_empty), Snackbar.LENGTH_LONG).show();
        } else if (!DateChecks.isInFuture(year, month - 1, day, hour, minute)) {
            Snackbar.make(mBackground, getString(R.string.the_date_is_in_the_past), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Makes the same choice as the toolbar's navigation listener set in onCreate.
     */
    @Override
    public void onBackPressed() {
        if (hasUnsavedChanges()) {
            ExitDialog.showLeaveDialog(this);
        } else {
            // The list screen shows RESULT_CANCELED as discarded changes.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_reminder);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Up navigation follows the same rule as onBackPressed.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasUnsavedChanges()) {
                    ExitDialog.showLeaveDialog(EditReminderActivity.this);
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        });

        // The launching intent must carry a Reminder under this key; without it, the calls below
        // throw a NullPointerException.
        final Reminder reminder = (Reminder) getIntent().getSerializableExtra("INTENT_EXTRA");

        // Set toolbar title
        mToolbar.setTitle(reminder.getTitle());

        // Autofill fields
        mReminderTitle.setText(reminder.getTitle());
        // Puts the cursor after the prefilled title.
        mReminderTitle.setSelection(mReminderTitle.getText().length());
        mReminderDescription.setText(reminder.getDescription());

        // Validation and saving read these fields, not the buttons' text, so the fields must hold
        // the stored values before any picker is used.
        year = reminder.getYear();
        month = reminder.getMonth();
        day = reminder.getDay();
        hour = reminder.getHour();
        minute = reminder.getMinute();

        mDateButton.setText(TimeFormat.formatDate(year, month, day));
        mTimeButton.setText(TimeFormat.formatTime(hour, minute));

        // Set before any selection so that hasUnsavedChanges and the save always have a value.
        // Color.parseColor throws IllegalArgumentException if the stored string is not a colour it
        // can parse.
        colorHex = reminder.getColor();
        android.support.v4.view.ViewCompat.setBackgroundTintList(mColorButton, ColorStateList.valueOf(Color.parseColor(reminder.getColor())));

        // Respond to user input
        mReminderTitle.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mToolbar.setTitle(s);
                } else {
                    mToolbar.setTitle(getString(R.string.edit_reminder));
                }
            }

            // Runs after onTextChanged for each edit, so the toolbar ends up showing the field's
            // text.
            @Override
            public void afterTextChanged(Editable edt) {
                mToolbar.setTitle(edt);
            }
        });

        // Open date picker dialog
        mDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the date held in calendar and reports a 0-based month.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // The callback parameter year hides the field, so the field is reached
                        // through the qualified name.
                        EditReminderActivity.this.year = year;
                        // Stored 1-based: picking January gives monthOfYear 0, which becomes month
                        // 1.
                        month = monthOfYear + 1;
                        day = dayOfMonth;
                        mDateButton.setText(TimeFormat.formatDate(EditReminderActivity.this.year, month, day));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setTitle(getString(R.string.choose_date));
                datePickerDialog.show(getFragmentManager(), "DATE_PICKER_DIALOG_TAG");
            }
        });

        // Open time picker dialog
        mTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens in 24-hour mode with seconds hidden; the seconds value it reports is
                // ignored.
                TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minuteOfHour, int secondOfMinute) {
                        hour = hourOfDay;
                        minute = minuteOfHour;
                        mTimeButton.setText(TimeFormat.formatTime(hour, minute));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                timePickerDialog.setTitle(getString(R.string.choose_time));
                timePickerDialog.enableSeconds(false);
                timePickerDialog.show(getFragmentManager(), "TIME_PICKER_DIALOG_TAG");
            }
        });

        // Open color picker dialog
        mColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected colour comes back through onColorSelected, which this activity
                // implements.
                new com.kizitonwose.colorpreference.ColorDialog.Builder(EditReminderActivity.this).setColorShape(com.kizitonwose.colorpreference.ColorShape.CIRCLE).setColorChoices(R.array.color_choices).show();
            }
        });

        // Save reminder
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFormValid()) {
                    // Seconds are set to 0 so the alarm targets the start of the chosen minute,
                    // and month - 1 gives Calendar's 0-based month.
                    Calendar alarmTime = Calendar.getInstance();
                    alarmTime.set(year, month - 1, day, hour, minute, 0);
                    // The reminder keeps its alarm id: the alarm at the old time is cancelled first.
                    MuteScheduler.cancelAlarm(getApplicationContext(), reminder.getAlarmId());
                    MuteScheduler.setAlarm(getApplicationContext(), reminder.getAlarmId(), alarmTime,
                            mReminderTitle.getText().toString(), mReminderDescription.getText().toString());
                    // The copy keeps the row id so the update hits the same row. No alarm id is
                    // set on it, and SaveReminderTask writes no alarm column.
                    Reminder newReminder = new Reminder();
                    newReminder.setReminderId(reminder.getReminderId());
                    newReminder.setTitle(mReminderTitle.getText().toString());
                    newReminder.setDescription(mReminderDescription.getText().toString());
                    newReminder.setYear(year);
                    newReminder.setMonth(month);
                    newReminder.setDay(day);
                    newReminder.setHour(hour);
                    newReminder.setMinute(minute);
                    newReminder.setColor(colorHex);
                    // The screen is closed from the task's onPostExecute, not here.
                    new SaveReminderTask(newReminder).execute();
                } else {
                    showValidationError();
                }
            }
        });
    }
}
