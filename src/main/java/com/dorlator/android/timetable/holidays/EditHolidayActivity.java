package com.dorlator.android.timetable.holidays;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.utils2.TimeFormat;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.holidays.model.Holiday;
import com.kizitonwose.colorpreference.ColorDialog;
import com.kizitonwose.colorpreference.ColorShape;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

/**
 * Lets the user change an existing holiday passed in through the intent extra "INTENT_EXTRA" and
 * writes the changes back to the holidays table. onCreate binds the views and wires the toolbar,
 * date, color and save listeners, then copies the passed holiday into the form and into color, so
 * the form starts equal to the original. hasUnsavedChanges compares the form against that same
 * extra to decide whether leaving needs confirmation. Saving builds a new Holiday carrying the
 * original id and hands it to UpdateHolidayTask, which updates the matching row off the main
 * thread and finishes with RESULT_OK.
 */
public class EditHolidayActivity extends AppCompatActivity implements ColorDialog.OnColorSelectedListener {

    @BindView(R.id.background) CoordinatorLayout mBackground;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.holiday_title) MaterialEditText mHolidayTitle;
    @BindView(R.id.holiday_description) MaterialEditText mHolidayDescription;
    @BindView(R.id.button_from) Button mButtonFrom;
    @BindView(R.id.button_to) Button mButtonTo;
    @BindView(R.id.button_color) AppCompatButton mButtonColor;
    @BindView(R.id.fab) FloatingActionButton mFab;

    /**
     * Starts as white in #AARRGGBB form (Color.WHITE gives "#FFFFFFFF"), but onCreate replaces it
     * with the stored holiday's color before any user input.
     */
    private String color = "#" + Integer.toHexString(Color.WHITE).toUpperCase();

    @Override
    public void onColorSelected(int colorValue, String pickerTag) {

        // Integer.toHexString on an opaque ARGB int yields eight hex digits, so red 0xFFFF0000
        // becomes "#FFFF0000", upper-cased like the default above.
        color = "#" + Integer.toHexString(colorValue).toUpperCase();

        // Tints the button so it previews the chosen color.
        ViewCompat.setBackgroundTintList(mButtonColor, ColorStateList.valueOf(colorValue));
    }

    /**
     * Date buttons show the select_date placeholder until a date is picked, so an untouched button
     * counts as empty; the description may be blank.
     */
    public boolean isFormValid() {
        return !mHolidayTitle.getText().toString().isEmpty()
                && !mButtonFrom.getText().toString().equals(getString(R.string.select_date))
                && !mButtonTo.getText().toString().equals(getString(R.string.select_date));
    }

    public boolean hasUnsavedChanges() {
        // Reads the holiday from the intent on every call, so the comparison is always against the
        // values the activity was opened with.
        Holiday holiday = (Holiday) getIntent().getSerializableExtra("INTENT_EXTRA");
        // Any difference in title, description, either date text or color string counts as
        // unsaved; restoring all five to their original values clears it again.
        return !mHolidayTitle.getText().toString().equals(holiday.getTitle())
                || !mHolidayDescription.getText().toString().equals(holiday.getDescription())
                || !mButtonFrom.getText().toString().equals(holiday.getStartDate())
                || !mButtonTo.getText().toString().equals(holiday.getEndDate())
                || !color.equals(holiday.getColor());
    }

    /**
     * Reports only the first failing check, in the same order as isFormValid, so a missing title
     * hides any missing-date message until it is filled.
     */
    public void showValidationErrors() {
        if (mHolidayTitle.getText().toString().isEmpty()) {
            mHolidayTitle.setError(getString(R.string.this_field_can_not_be_empty));
        } else if (mButtonFrom.getText().toString().equals(getString(R.string.select_date))) {
            Snackbar.make(mBackground, getString(R.string.date_field_can_not_be_empty), Snackbar.LENGTH_SHORT).show();
        } else if (mButtonTo.getText().toString().equals(getString(R.string.select_date))) {
            Snackbar.make(mBackground, getString(R.string.date_field_can_not_be_empty), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Confirmation is asked only when the form differs from the opened holiday; the positive
        // button cancels and finishes, the negative one just closes the dialog and stays.
        if (hasUnsavedChanges()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.are_you_sure_want_to_leave)
                    .setMessage(R.string.your_changes_will_be_lost)
                    .setIcon(R.drawable.ic_exit_dark)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create().show();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding so the ids looked up by ButterKnife exist.
        setContentView(R.layout.activity_edit_holiday);

        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Up navigation repeats the back-button logic, showing the same confirmation when there
        // are unsaved changes.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasUnsavedChanges()) {
                    new AlertDialog.Builder(EditHolidayActivity.this)
                            .setTitle(R.string.are_you_sure_want_to_leave)
                            .setMessage(R.string.your_changes_will_be_lost)
                            .setIcon(R.drawable.ic_exit_dark)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setResult(RESULT_CANCELED);
                                    finish();
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, null)
                            .create().show();
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        });

        // Captured once here, so every date picker opens on the date the screen was created, not
        // on the date already shown on the button.
        final Calendar calendar = Calendar.getInstance();

        mButtonFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DatePickerDialog datePicker = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                // Calendar-style months are zero-based, so March arrives as 2 and
                                // is passed to formatDate as 3.
                                mButtonFrom.setText(TimeFormat.formatDate(year, monthOfYear + 1, dayOfMonth));
                            }
                        },
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));

                datePicker.setTitle(getString(R.string.choose_date));
                datePicker.show(getFragmentManager(), "DATE_PICKER_DIALOG_TAG");
            }
        });

        mButtonTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DatePickerDialog datePicker = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                mButtonTo.setText(TimeFormat.formatDate(year, monthOfYear + 1, dayOfMonth));
                            }
                        },
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));

                datePicker.setTitle(getString(R.string.choose_date));
                datePicker.show(getFragmentManager(), "DATE_PICKER_DIALOG_TAG");
            }
        });

        // Show a color picker dialog
        mButtonColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorDialog.Builder(EditHolidayActivity.this)
                        .setColorShape(ColorShape.CIRCLE)
                        .setColorChoices(R.array.color_choices)
                        .show();
            }
        });

        // Done after the listeners are set; filling the fields and color here makes
        // hasUnsavedChanges false until the user edits something.
        final Holiday originalHoliday = (Holiday) getIntent().getSerializableExtra("INTENT_EXTRA");
        mHolidayTitle.setText(originalHoliday.getTitle());
        // Places the cursor after the last title character.
        mHolidayTitle.setSelection(originalHoliday.getTitle().length());
        mHolidayDescription.setText(originalHoliday.getDescription());
        mButtonFrom.setText(originalHoliday.getStartDate());
        mButtonTo.setText(originalHoliday.getEndDate());

        // Color.parseColor throws IllegalArgumentException if the stored color string is not a
        // color format it recognizes.
        ViewCompat.setBackgroundTintList(mButtonColor, ColorStateList.valueOf(Color.parseColor(originalHoliday.getColor())));
        color = originalHoliday.getColor();

        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFormValid()) {
                    Holiday holiday = new Holiday();
                    // The update below finds the row by this id, so it must carry over from the
                    // original.
                    holiday.setId(originalHoliday.getId());
                    holiday.setTitle(mHolidayTitle.getText().toString());
                    holiday.setDescription(mHolidayDescription.getText().toString());
                    holiday.setStartDate(mButtonFrom.getText().toString());
                    holiday.setEndDate(mButtonTo.getText().toString());
                    holiday.setColor(color);
                    new UpdateHolidayTask(holiday).execute();
                } else {
                    showValidationErrors();
                }
            }
        });
    }

    private class UpdateHolidayTask extends AsyncTask<Void, Void, Void> {

        private Holiday holiday;

        UpdateHolidayTask(Holiday holiday) {
            this.holiday = holiday;
        }

        @Override
        protected Void doInBackground(Void... params) {

            DatabaseHelper helper = new DatabaseHelper(getApplicationContext());
            SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // The id is also written into the values, setting it to the value it already has.
            values.put("holiday_id", holiday.getId());
            values.put("holiday_title", holiday.getTitle());
            values.put("holiday_description", holiday.getDescription());
            values.put("holiday_start_date", holiday.getStartDate());
            values.put("holiday_end_date", holiday.getEndDate());
            values.put("holiday_color", holiday.getColor());
            // Changes only the row whose holiday_id equals the bound id; the number of rows
            // affected is not checked.
            sqLiteDatabase.update("holidays",
                    values,
                    "holiday_id = ?",
                    new String[]{holiday.getId()});
            sqLiteDatabase.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after doInBackground returns, so the caller receives
            // RESULT_OK once update has been called.
            setResult(RESULT_OK);
            finish();
        }
    }
}
