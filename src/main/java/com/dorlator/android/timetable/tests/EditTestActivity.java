/*
 * Edits an existing test, passed in the launching intent under INTENT_EXTRA, and writes the
 * changes back to its test row. onCreate fills the title, description and color from that Test,
 * then wires the color, save and cancel buttons. Save builds an updated Test that keeps the
 * original id and date and hands it to UpdateTestTask, which updates the row off the main thread
 * and finishes with RESULT_OK. Back and cancel compare the fields with the original and ask for
 * confirmation only when something differs.
 */
package com.dorlator.android.timetable.tests;

import android.content.ContentValues;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.tests.model.Test;
import com.dorlator.android.timetable.utils2.ExitDialog;
import com.kizitonwose.colorpreference.ColorDialog;
import com.kizitonwose.colorpreference.ColorShape;

public class EditTestActivity extends AppCompatActivity implements ColorDialog.OnColorSelectedListener {

    @BindView(R.id.button_color) AppCompatButton mColorButton;
    @BindView(R.id.cancel) AppCompatButton mCancel;
    @BindView(R.id.save) AppCompatButton mSave;
    @BindView(R.id.test_title) EditText mTestTitle;
    @BindView(R.id.test_description) EditText mTestDescription;

    /**
     * onCreate replaces this with the test's stored color, so the white default applies only
     * before that.
     */
    private String selectedColor = String.valueOf(Color.WHITE);

    @Override
    public void onColorSelected(int color, String tag) {
        // Uses the same signed decimal form as the stored color, so hasChanges can compare the two
        // strings directly. Picking the color the test already had counts as no change.
        selectedColor = String.valueOf(color);
        ViewCompat.setBackgroundTintList(mColorButton, ColorStateList.valueOf(color));
    }

    /**
     * Checks for title in EditText
     *
     * @return true if TitleEditText is not empty, false otherwise
     */
    public boolean hasTitle() {
        // The text is not trimmed, so whitespace alone passes.
        return !mTestTitle.getText().toString().isEmpty();
    }

    /**
     * Checks if any of editable fields were changed by user
     *
     * @return true if changes were made false otherwise
     */
    public boolean hasChanges() {
        // Title and description are pre-filled here, so they are compared with the stored test.
        Test test = (Test) getIntent().getSerializableExtra("INTENT_EXTRA");
        // For example, changing the description and then typing it back as it was yields false, so
        // the screen closes without asking.
        return !mTestTitle.getText().toString().equals(test.getTitle())
                || !mTestDescription.getText().toString().equals(test.getDescription())
                || !selectedColor.equals(test.getColor());
    }

    /**
     * Displays error to user
     */
    public void showTitleError() {
        if (mTestTitle.getText().toString().isEmpty()) {
            mTestTitle.setError(getString(R.string.title_field_can_not_be_empty));
        }
    }

    @Override
    public void onBackPressed() {
        if (hasChanges()) {
            ExitDialog.showLeaveDialog(this);
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_test);
        ButterKnife.bind(this);

        // The extra must be present and must be a Test. getSerializableExtra returns null when it
        // is missing, and every use below would then throw.
        final Test test = (Test) getIntent().getSerializableExtra("INTENT_EXTRA");

        setTitle(test.getTitle());
        mTestTitle.setText(test.getTitle());
        mTestDescription.setText(test.getDescription());
        selectedColor = test.getColor();
        // test.getColor() must hold a decimal int string such as "-1", or Integer.valueOf throws
        // NumberFormatException.
        ViewCompat.setBackgroundTintList(mColorButton,
                ColorStateList.valueOf(Integer.valueOf(test.getColor())));
        mColorButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // This screen offers the color_choices palette, not the darker_color_choices list
                // used when adding.
                new ColorDialog.Builder(EditTestActivity.this).setColorShape(ColorShape.CIRCLE)
                        .setColorChoices(R.array.color_choices)
                        .show();
            }
        });

        mSave.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (hasTitle()) {
                    Test updated = new Test();
                    // The id and date come from the original test, so only the title, description
                    // and color can change here.
                    updated.setId(test.getId());
                    updated.setTitle(mTestTitle.getText().toString());
                    updated.setDescription(mTestDescription.getText().toString());
                    updated.setColor(selectedColor);
                    updated.setDate(test.getDate());
                    new UpdateTestTask(updated).execute();
                } else {
                    showTitleError();
                }

            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (hasChanges()) {
                    ExitDialog.showLeaveDialog(EditTestActivity.this);
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        });
    }

    /**
     * This is an inner class, so onPostExecute can set the result on this activity and finish it.
     */
    private class UpdateTestTask extends AsyncTask<Void, Void, Void> {
        private Test test;

        UpdateTestTask(Test test) {
            this.test = test;
        }

        @Override
        protected Void doInBackground(Void... params) {
            DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            ContentValues values = new ContentValues();

            // The row keeps the id of the Test that was passed in.
            values.put("test_id", test.getId());
            values.put("test_title", test.getTitle());
            values.put("test_description", test.getDescription());
            values.put("test_date", test.getDate());
            values.put("test_color", test.getColor());

            // Only rows whose test_id equals the bound id are changed. If none match, nothing is
            // written, and the screen still finishes with RESULT_OK.
            db.update("test", values, "test_id = ?", new String[] {test.getId()});
            db.close();

            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
