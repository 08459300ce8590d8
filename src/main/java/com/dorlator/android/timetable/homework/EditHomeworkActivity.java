/*
 * Loads an existing homework item, passed as the INTENT_EXTRA serializable, into an editable form
 * and writes the edited values back to its row in the homework table. onCreate fills every field
 * and selectedColor from that item. hasUnsavedChanges re-reads the same extra on each call and
 * compares field by field, so the leave dialog appears only after an edit. The save button
 * validates with hasRequiredFields, then builds a replacement item that keeps the original id.
 * UpdateHomeworkTask overwrites the matching row in the background and then finishes the activity.
 */
package com.dorlator.android.timetable.homework;

import android.app.Activity;
import android.content.ContentValues;
import android.content.res.ColorStateList;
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
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.homework.model.HomeworkItem;
import com.dorlator.android.timetable.utils2.DateChecks;
import com.dorlator.android.timetable.utils2.ExitDialog;
import com.dorlator.android.timetable.utils2.TimeFormat;
import com.kizitonwose.colorpreference.ColorDialog;
import com.kizitonwose.colorpreference.ColorShape;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

public class EditHomeworkActivity extends AppCompatActivity implements ColorDialog.OnColorSelectedListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.background)
    CoordinatorLayout mBackground;
    @BindView(R.id.homework_title)
    MaterialEditText mHomeworkTitle;
    /**
     * Unlike the add form, the type field here is a MaterialAutoCompleteTextView, and
     * EditHomeworkActivity_ViewBinding must cast to the same type.
     */
    @BindView(R.id.homework_type)
    MaterialAutoCompleteTextView mHomeworkType;
    @BindView(R.id.homework_description)
    MaterialEditText mHomeworkDescription;
    @BindView(R.id.button_date)
    Button mDateButton;
    @BindView(R.id.button_color)
    AppCompatButton mColorButton;
    @BindView(R.id.fab)
    FloatingActionButton mFab;

    /**
     * Replaced in onCreate by the loaded item's color, so this default is only seen before that
     * point.
     */
    private String selectedColor = "#" + Integer.toHexString(Color.WHITE).toUpperCase();

    // Called by the color chooser with the picked color; tints the color button with it
    @Override
    public void onColorSelected(int color, String tag) {
        // Produces "#AARRGGBB". If the item stored "#2196F3" and the same color is picked again,
        // this gives "#FF2196F3", which the string comparison in hasUnsavedChanges treats as a
        // change.
        selectedColor = "#" + Integer.toHexString(color).toUpperCase();
        ViewCompat.setBackgroundTintList(mColorButton, ColorStateList.valueOf(color));
    }

    /**
     * A past deadline fails here. An item whose stored deadline has already passed must get a new
     * date before it can be saved.
     */
    public boolean hasRequiredFields() {
        return !(mHomeworkTitle.getText().toString().isEmpty()) &&
                !(mDateButton.getText().toString().equals(getString(R.string.select_date))) &&
                DateChecks.isDateTodayOrLater(mDateButton.getText().toString());
    }

    /**
     * Compares against the loaded item, so a prefilled form counts as changed only when something
     * was edited.
     */
    public boolean hasUnsavedChanges() {
        // Read again from the intent on every call. The values compared are the ones the activity
        // was opened with, not the ones last saved.
        HomeworkItem homework = (HomeworkItem) getIntent().getSerializableExtra("INTENT_EXTRA");
        return !(mHomeworkTitle.getText().toString().equals(homework.getTitle())) ||
                !(mHomeworkType.getText().toString().equals(homework.getType())) ||
                !(mHomeworkDescription.getText().toString().equals(homework.getDescription())) ||
                !(mDateButton.getText().toString().equals(homework.getDeadline())) ||
                !(selectedColor.equals(homework.getColor()));
    }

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
        if (hasUnsavedChanges()) {
            // ExitDialog shows the leave confirmation. With no changes, the activity closes at
            // once.
            ExitDialog.showLeaveDialog(this);
        } else {
            EditHomeworkActivity.this.setResult(Activity.RESULT_CANCELED);
            EditHomeworkActivity.this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_homework);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasUnsavedChanges()) {
                    ExitDialog.showLeaveDialog(EditHomeworkActivity.this);
                } else {
                    EditHomeworkActivity.this.setResult(Activity.RESULT_CANCELED);
                    EditHomeworkActivity.this.finish();
                }
            }
        });
        // Declared final so the save listener can capture it and reuse its id.
        final HomeworkItem homework = (HomeworkItem) getIntent().getSerializableExtra
                ("INTENT_EXTRA");
        mHomeworkTitle.setText(homework.getTitle());
        mHomeworkType.setText(homework.getType());
        mHomeworkDescription.setText(homework.getDescription());
        // The stored deadline replaces the placeholder, so the select_date check passes unless the
        // label is changed.
        mDateButton.setText(homework.getDeadline());
        selectedColor = homework.getColor();
        // Color.parseColor throws IllegalArgumentException on a color string it cannot read.
        ViewCompat.setBackgroundTintList(mColorButton, ColorStateList.valueOf(Color.parseColor(homework.getColor())));
        mDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar now = Calendar.getInstance();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                // monthOfYear is 0-based, so 0 for January becomes 1.
                                mDateButton.setText(TimeFormat.formatDate(year,
                                        monthOfYear + 1, dayOfMonth));
                            }
                        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.setTitle(getString(R.string.choose_date));
                datePickerDialog.show(getFragmentManager(), "DATE_PICKER_DIALOG_TAG");
            }
        });
        mColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorDialog.Builder(EditHomeworkActivity.this).setColorShape(ColorShape.CIRCLE).setColorChoices(R.array.color_choices).show();
            }
        });
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasRequiredFields()) {
                    HomeworkItem replacementItem = new HomeworkItem();
                    // Keeping the original id makes the update match the same row instead of
                    // creating a new one.
                    replacementItem.setId(homework.getId());
                    replacementItem.setTitle(mHomeworkTitle.getText().toString());
                    replacementItem.setType(mHomeworkType.getText().toString());
                    replacementItem.setDeadline(mDateButton.getText().toString());
                    replacementItem.setDescription(mHomeworkDescription.getText().toString());
                    replacementItem.setColor(selectedColor);
                    new UpdateHomeworkTask(replacementItem).execute();
                } else {
                    showValidationErrors();
                }
            }
        });
    }

    private class UpdateHomeworkTask extends AsyncTask<Void, Void, Void> {
        HomeworkItem homework;

        public UpdateHomeworkTask(HomeworkItem homework) {
            this.homework = homework;
        }

        @Override
        protected Void doInBackground(Void... nothing) {
            DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
            SQLiteDatabase db = databaseHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            // Writes the unchanged id back as well. The row is selected by the same value in the
            // WHERE clause.
            contentValues.put("homework_id", homework.getId());
            contentValues.put("homework_subject", homework.getTitle());
            contentValues.put("homework_type", homework.getType());
            contentValues.put("homework_description", homework.getDescription());
            contentValues.put("homework_deadline", homework.getDeadline());
            contentValues.put("homework_color", homework.getColor());
            // Each save from this form writes "FALSE" to homework_completed for the row.
            contentValues.put("homework_completed", "FALSE");

            // The id is passed as a bound argument for the ? placeholder. If no row has this id,
            // nothing changes.
            db.update("homework", contentValues, "homework_id = ?", new String[]{homework.getId()});

            db.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void nothing) {
            // finish runs without setResult, so a caller using startActivityForResult receives
            // RESULT_CANCELED.
            EditHomeworkActivity.this.finish();
        }
    }
}
