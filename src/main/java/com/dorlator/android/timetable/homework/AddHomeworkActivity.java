/*
 * Collects a new homework entry (title, type, description, deadline and color) and stores it as a
 * new row in the homework table. The save button checks hasRequiredFields. It then either builds a
 * HomeworkItem for InsertHomeworkTask, which writes on a background thread and finishes with
 * RESULT_OK, or calls showValidationErrors. The date button's label is also the deadline value: it
 * holds the select_date placeholder until the picker sets a date, and both validation and the
 * unsaved-changes check read it. Back and the toolbar up arrow ask for confirmation when
 * hasUnsavedChanges is true, and they end with RESULT_CANCELED.
 */
package com.dorlator.android.timetable.homework;

import android.app.Activity;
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
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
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
import com.dorlator.android.timetable.database.AppPreferences;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.homework.model.HomeworkItem;
import com.dorlator.android.timetable.subjects.model.Subject;
import com.dorlator.android.timetable.utils2.AdHelper;
import com.dorlator.android.timetable.utils2.DateChecks;
import com.dorlator.android.timetable.utils2.TimeFormat;
import com.kizitonwose.colorpreference.ColorDialog;
import com.kizitonwose.colorpreference.ColorShape;
import com.google.android.gms.ads.AdView;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.UUID;

/**
 * Implements OnColorSelectedListener so the ColorDialog opened from the color button can hand the
 * chosen color back to this activity.
 */
public class AddHomeworkActivity extends AppCompatActivity implements ColorDialog.OnColorSelectedListener {

    /**
     * These view fields are assigned by ButterKnife.bind in onCreate through
     * AddHomeworkActivity_ViewBinding, and they are null before that call.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.background)
    CoordinatorLayout mBackground;
    @BindView(R.id.homework_title)
    MaterialEditText mHomeworkTitle;
    @BindView(R.id.homework_type)
    MaterialEditText mHomeworkType;
    @BindView(R.id.homework_description)
    MaterialEditText mHomeworkDescription;
    @BindView(R.id.button_date)
    Button mDateButton;
    @BindView(R.id.button_color)
    AppCompatButton mColorButton;
    @BindView(R.id.fab)
    FloatingActionButton mFab;
    @BindView(R.id.adView)
    AdView mAdView;

    /**
     * Color.WHITE is 0xFFFFFFFF, so this starts as "#FFFFFFFF", an #AARRGGBB string that
     * Color.parseColor accepts.
     */
    private String selectedColor = "#" + Integer.toHexString(Color.WHITE).toUpperCase();

    // Called by the color chooser with the picked color; tints the color button with it
    @Override
    public void onColorSelected(int color, String tag) {
        // Opaque red 0xFFFF0000 becomes "#FFFF0000". Integer.toHexString drops leading zeros, so a
        // color whose alpha is zero gives fewer than eight digits.
        selectedColor = "#" + Integer.toHexString(color).toUpperCase();
        ViewCompat.setBackgroundTintList(mColorButton, ColorStateList.valueOf(color));
    }

    /**
     * The placeholder test comes before DateChecks, so && short-circuits and the placeholder text
     * is never passed to isDateTodayOrLater. A past date makes this false.
     */
    public boolean hasRequiredFields() {
        return !(mHomeworkTitle.getText().toString().isEmpty()) &&
                !(mDateButton.getText().toString().equals(getString(R.string.select_date))) &&
                DateChecks.isDateTodayOrLater(mDateButton.getText().toString());
    }

    /**
     * True if any text field is non-empty or a date was picked. A color change alone does not
     * count, and a title prefilled from a subject does count.
     */
    public boolean hasUnsavedChanges() {
        return !(mHomeworkTitle.getText().toString().isEmpty()) ||
                !(mHomeworkType.getText().toString().isEmpty()) ||
                !(mHomeworkDescription.getText().toString().isEmpty()) ||
                !(mDateButton.getText().toString().equals(getString(R.string.select_date)));
    }

    /**
     * Reports only the first failing check, in the same order as hasRequiredFields. The title
     * error appears on the field, and date problems appear as a Snackbar on mBackground. If every
     * check passes, nothing is shown.
     */
    public void showValidationErrors() {
        if (mHomeworkTitle.getText().toString().isEmpty()) {
            mHomeworkTitle.setError(getString(R.string.title_field_can_not_be_empty));
        } else if (mDateButton.getText().toString().equals(getString(R.string.select_date))) {
            Snackbar.make(mBackground,
                    getString(R.string.date_field_can_not_be_empty), Snackbar.LENGTH_LONG).show();
        } else if (!DateChecks.isDateTodayOrLater(mDateButton.getText().toString())) {
            Snackbar.make(mBackground,
                    getString(R.string.the_date_is_in_the_past), Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action so that typed input is not lost without a prompt. The
        // toolbar up listener repeats this logic.
        if (hasUnsavedChanges()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.are_you_sure_want_to_leave);
            builder.setMessage(R.string.your_changes_will_be_lost);
            builder.setIcon(R.drawable.ic_exit_dark);
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    AddHomeworkActivity.this.setResult(Activity.RESULT_CANCELED);
                    AddHomeworkActivity.this.finish();
                }
            });
            // A null listener only dismisses the dialog, and the activity stays open.
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.create().show();
        } else {
            AddHomeworkActivity.this.setResult(Activity.RESULT_CANCELED);
            AddHomeworkActivity.this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_homework);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind because it needs mAdView to be assigned.
        AdHelper.showBannerAd(new AppPreferences(getApplicationContext()),
                AddHomeworkActivity.this, mAdView);
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called. Clicks
        // on the up arrow go to the navigation listener below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasUnsavedChanges()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddHomeworkActivity.this);
                    builder.setTitle(R.string.are_you_sure_want_to_leave);
                    builder.setMessage(R.string.your_changes_will_be_lost);
                    builder.setIcon(R.drawable.ic_exit_dark);
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            AddHomeworkActivity.this.setResult(Activity.RESULT_CANCELED);
                            AddHomeworkActivity.this.finish();
                        }
                    });
                    builder.setNegativeButton(android.R.string.cancel, null);
                    builder.create().show();
                } else {
                    AddHomeworkActivity.this.setResult(Activity.RESULT_CANCELED);
                    AddHomeworkActivity.this.finish();
                }
            }
        });
        // When started from a subject, prefill the title and color from it
        if (getIntent().getSerializableExtra("INTENT_EXTRA") instanceof Subject) {
            // The cast is safe because of the instanceof test above. A missing extra or one of
            // another type skips the prefill.
            Subject subject = (Subject) getIntent().getSerializableExtra("INTENT_EXTRA");
            mHomeworkTitle.setText(subject.getName());
            mHomeworkTitle.setSelection(subject.getName().length());
            // Color.parseColor throws IllegalArgumentException if the subject's color string is
            // not in a form it accepts, such as #RRGGBB or #AARRGGBB.
            selectedColor = subject.getColor();
            ViewCompat.setBackgroundTintList(mColorButton, ColorStateList
                    .valueOf(Color.parseColor(subject.getColor())));
        }
        // Puts the cursor at the end of the title whether or not it was prefilled.
        mHomeworkTitle.setSelection(mHomeworkTitle.getText().length());
        // The watcher is added after the prefill, so the subject name set above does not update
        // the toolbar. Only later edits do.
        mHomeworkTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the title is cleared, the toolbar falls back to the add_homework string.
                if (s.length() > 0) {
                    mToolbar.setTitle(s);
                } else {
                    mToolbar.setTitle(getString(R.string.add_homework));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date. Calendar.MONTH is 0-based, as is the picker's
                // monthOfYear.
                Calendar now = Calendar.getInstance();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                // The 1 is added back for a 1-based month: 5 March gives
                                // monthOfYear 2, which becomes formatDate(year, 3, 5).
                                // hasRequiredFields later passes this label to DateChecks, so the
                                // two utilities work on the same text.
                                mDateButton.setText(TimeFormat.formatDate(year,
                                        monthOfYear + 1, dayOfMonth));
                            }
                        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.setTitle(getString(R.string.choose_date));
                // Uses the platform fragment manager, which matches the material date picker's
                // dialog type.
                datePickerDialog.show(getFragmentManager(), "DATE_PICKER_DIALOG_TAG");
            }
        });
        mColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the color chooser; its result comes back through onColorSelected above.
                new ColorDialog.Builder(AddHomeworkActivity.this).setColorShape(ColorShape.CIRCLE).setColorChoices(R.array.color_choices).show();
            }
        });
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read from the views on the UI thread. Only the finished HomeworkItem
                // is passed to the background task.
                if (hasRequiredFields()) {
                    HomeworkItem homework = new HomeworkItem();
                    homework.setTitle(mHomeworkTitle.getText().toString());
                    homework.setType(mHomeworkType.getText().toString());
                    homework.setDescription(mHomeworkDescription.getText().toString());
                    homework.setDeadline(mDateButton.getText().toString());
                    homework.setColor(selectedColor);
                    // The activity stays open until the task's onPostExecute finishes it.
                    new InsertHomeworkTask(homework).execute();
                } else {
                    showValidationErrors();
                }
            }
        });
    }

    /**
     * Inserts one homework row off the UI thread and then closes the activity on the UI thread.
     */
    private class InsertHomeworkTask extends AsyncTask<Void, Void, Void> {

        private HomeworkItem homework;

        InsertHomeworkTask(HomeworkItem homework) {
            this.homework = homework;
        }

        @Override
        protected Void doInBackground(Void... nothing) {
            // Each task opens its own writable database and closes it after the single insert.
            DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
            SQLiteDatabase db = databaseHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            // A fresh random UUID becomes the row key. EditHomeworkActivity later uses it in its
            // WHERE clause.
            contentValues.put("homework_id", UUID.randomUUID().toString());
            // The title is stored in the homework_subject column, which EditHomeworkActivity
            // writes in the same way.
            contentValues.put("homework_subject", homework.getTitle());
            contentValues.put("homework_type", homework.getType());
            contentValues.put("homework_description", homework.getDescription());
            contentValues.put("homework_deadline", homework.getDeadline());
            contentValues.put("homework_color", homework.getColor());
            // The completed flag is stored as the text "FALSE", not as a number.
            contentValues.put("homework_completed", "FALSE");

            db.insert("homework", null, contentValues);

            db.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void nothing) {
            // RESULT_OK tells a caller that started this activity for a result that a row was
            // inserted.
            AddHomeworkActivity.this.setResult(Activity.RESULT_OK);
            AddHomeworkActivity.this.finish();
        }
    }

}
