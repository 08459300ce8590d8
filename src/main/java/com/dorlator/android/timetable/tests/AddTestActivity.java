/*
 * Collects a title, a description and a color for a new test and inserts them into the test table.
 * onCreate binds the views and wires the color, save and cancel buttons. Save checks the title,
 * builds a Test with the date taken from the launching intent, and runs SaveTestTask, which
 * inserts the row off the main thread and then finishes with RESULT_OK. Leaving with input entered
 * asks the user to confirm first, while leaving with nothing entered finishes at once with
 * RESULT_CANCELED.
 */
package com.dorlator.android.timetable.tests;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.tests.model.Test;
import com.dorlator.android.timetable.utils2.ExitDialog;
import com.kizitonwose.colorpreference.ColorDialog;
import com.kizitonwose.colorpreference.ColorShape;

import java.util.UUID;

/**
 * Activity for creating new Test
 */
public class AddTestActivity extends AppCompatActivity implements ColorDialog.OnColorSelectedListener {

    @BindView(R.id.button_color) AppCompatButton mColorButton;
    @BindView(R.id.cancel) Button mCancel;
    @BindView(R.id.save) Button mSave;
    @BindView(R.id.test_title) EditText mTestTitle;
    @BindView(R.id.test_description) EditText mTestDescription;

    /**
     * Holds the chosen color as a signed decimal ARGB string. The default, Color.WHITE, is
     * 0xFFFFFFFF, which String.valueOf writes as "-1".
     */
    private String selectedColor = String.valueOf(Color.WHITE);

    @Override
    public void onColorSelected(int color, String tag) {
        // The button's tint shows the pick, and selectedColor carries it into the saved Test.
        selectedColor = String.valueOf(color);
        ViewCompat.setBackgroundTintList(mColorButton, ColorStateList.valueOf(color));
    }

    /**
     * Checks for title in EditText
     * @return true if TitleEditText is not empty, false otherwise
     */
    public boolean hasTitle() {
        // Any text counts as a title, even a single space, because the text is not trimmed.
        return !mTestTitle.getText().toString().isEmpty();
    }

    /**
     * Checks if any of editable fields were changed by user
     * @return true if changes were made false otherwise
     */
    public boolean hasChanges() {
        // Empty fields mean there is nothing to lose, so the callers can finish without asking.
        return !mTestTitle.getText().toString().isEmpty() || !mTestDescription.getText().toString().isEmpty()
                || !mColorButton.getText().toString().equals(getString(R.string.select_color));
    }

    /**
     * Displays error to user
     */
    public void showTitleError() {
        // Repeats the empty check so that the error is set only when the title really is empty.
        if (mTestTitle.getText().toString().isEmpty()) {
            mTestTitle.setError(getString(R.string.title_field_can_not_be_empty));
        }
    }

    @Override
    public void onBackPressed() {
        // With changes, the dialog's yes button finishes with RESULT_CANCELED, while cancel only
        // closes the dialog and leaves the screen open.
        if (hasChanges()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(R.string.are_you_sure_want_to_leave);
            builder.setMessage(R.string.your_changes_will_be_lost);
            builder.setIcon(R.drawable.ic_exit_dark);
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.create().show();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before setContentView, because window features can no longer be requested
        // once content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_test);
        ButterKnife.bind(this);
        mColorButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The pick comes back through onColorSelected, which this activity implements.
                new ColorDialog.Builder(AddTestActivity.this).setColorShape(ColorShape.CIRCLE)
                        .setColorChoices(R.array.darker_color_choices)
                        .show();
            }
        });

        mSave.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (hasTitle()) {
                    Test test = new Test();
                    test.setTitle(mTestTitle.getText().toString());
                    test.setDescription(mTestDescription.getText().toString());
                    // The launching intent supplies the date under SELECTED_DATE. getStringExtra
                    // gives null if that extra is absent.
                    test.setDate(getIntent().getStringExtra("SELECTED_DATE"));
                    test.setColor(selectedColor);
                    new SaveTestTask(test).execute();
                } else {
                    showTitleError();
                }
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (hasChanges()) {
                    // Unlike onBackPressed, the cancel button uses the shared ExitDialog helper
                    // for its confirmation.
                    ExitDialog.showLeaveDialog(AddTestActivity.this);
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        });
    }

    /**
     * This is an inner class, so it can call setResult and finish on the activity once the insert
     * is done.
     */
    private class SaveTestTask extends AsyncTask<Void, Void, Void> {
        private Test test;

        SaveTestTask(Test test) {
            this.test = test;
        }

        @Override
        protected Void doInBackground(Void... params) {
            DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            ContentValues values = new ContentValues();

            // Each new row gets a fresh random UUID string as its key, so two tests with the same
            // title still get distinct rows.
            values.put("test_id", UUID.randomUUID().toString());
            values.put("test_title", test.getTitle());
            values.put("test_description", test.getDescription());
            values.put("test_color", test.getColor());
            values.put("test_date", test.getDate());

            db.insert("test", null, values);
            db.close();

            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            // Runs on the main thread after the insert, so the caller sees RESULT_OK only once the
            // row exists.
            setResult(RESULT_OK);
            finish();
        }
    }
}
