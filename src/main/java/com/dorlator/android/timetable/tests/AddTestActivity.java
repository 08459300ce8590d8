package com.dorlator.android.timetable.tests;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.tests.model.Test;
import com.dorlator.android.timetable.utils2.ExitDialog;

import java.util.UUID;

/**
 * Activity for creating new Test
 */
public class AddTestActivity extends AppCompatActivity implements com.d.a.a.b {

    @BindView AppCompatButton mColorButton;
    @BindView Button mCancel;
    @BindView Button mSave;
    @BindView EditText mTestTitle;
    @BindView EditText mTestDescription;

    /**
     * -1 is stored until the user picks a color, so an unchanged Test is saved with color "-1".
     */
    private String selectedColor = String.valueOf(-1);

    /**
     * Color picker callback; the color is kept as a decimal string because the Test model stores
     * it as text.
     */
    @Override
    public void a(int color, String s) {
        selectedColor = String.valueOf(color);
        android.support.c.a.a.a(mColorButton, ColorStateList.valueOf(color));
    }

    /**
     * Checks for title in EditText
     * @return true if TitleEditText is not empty, false otherwise
     */
    public boolean hasTitle() {
        return !mTestTitle.getText().toString().isEmpty();
    }

    /**
     * Checks if any of editable fields were changed by user
     * @return true if changes were made false otherwise
     */
    public boolean hasChanges() {
        // The color check compares the button label, not selectedColor; picking a color only tints
        // the button, so choosing a color alone does not count as a change.
        return !mTestTitle.getText().toString().isEmpty() || !mTestDescription.getText().toString().isEmpty()
                || !mColorButton.getText().toString().equals(getString(R.string.select_color));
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
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            // The Yes button cancels and closes; Cancel has no listener and just dismisses the
            // dialog.
            builder.a(R.string.are_you_sure_want_to_leave);
            builder.b(R.string.your_changes_will_be_lost);
            builder.c(R.drawable.ic_exit_dark);
            builder.a(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
            builder.b(android.R.string.cancel, null);
            builder.b().show();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before setContentView, as window features must be requested before content is
        // set.
        e(1);
        setContentView(R.layout.activity_add_test);
        ButterKnife.bind(this);
        mColorButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                new com.d.a.a.a_2(AddTestActivity.this).a(com.d.a.b.CIRCLE)
                        .a(R.array.darker_color_choices)
                        .b();
            }
        });

        mSave.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (hasTitle()) {
                    Test test = new Test();
                    test.setTitle(mTestTitle.getText().toString());
                    test.setDescription(mTestDescription.getText().toString());
                    // The date comes only from the launching Intent; if SELECTED_DATE is absent
                    // the test is saved with a null date.
                    test.setDate(getIntent().getStringExtra("SELECTED_DATE"));
                    test.setColor(selectedColor);
                    // The activity closes in onPostExecute, so it stays open until the insert
                    // finishes.
                    new SaveTestTask(test).execute();
                } else {
                    showTitleError();
                }
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (hasChanges()) {
                    ExitDialog.showLeaveDialog(AddTestActivity.this);
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        });
    }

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

            // A fresh random UUID is the row key for every new test.
            values.put("test_id", UUID.randomUUID().toString());
            values.put("test_title", test.getTitle());
            values.put("test_description", test.getDescription());
            values.put("test_color", test.getColor());
            values.put("test_date", test.getDate());

            // The insert result is not checked; a failed insert still returns RESULT_OK.
            db.insert("test", null, values);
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
