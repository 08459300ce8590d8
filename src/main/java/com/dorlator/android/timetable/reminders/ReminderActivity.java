/*
 * Lists all stored reminders and opens the add screen. LoadRemindersTask reads every row of the
 * reminder table off the main thread, sorts the results and installs a fresh ReminderAdapter. It
 * runs once in onCreate and again whenever the add screen returns RESULT_OK. setupEmptyView sets
 * up the list's layout manager and attaches the view that EmptyRecyclerView is given for when
 * there are no reminders.
 */
package com.dorlator.android.timetable.reminders;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.reminders.model.Reminder;
import com.dorlator.android.timetable.reminders.adapter.ReminderAdapter;
import com.dorlator.android.timetable.utils.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReminderActivity extends AppCompatActivity {

    @BindView(R.id.recycler_view)
    EmptyRecyclerView mEmptyRecyclerView;
    @BindView(R.id.fab)
    FloatingActionButton mFab;
    @BindView(R.id.background)
    CoordinatorLayout mBackground;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Each run builds a new list and a new adapter, replacing whatever the view held before.
     */
    private class LoadRemindersTask extends AsyncTask<Void, Void, List<Reminder>> {

        @Override
        protected List<Reminder> doInBackground(Void... params) {
            DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            List<Reminder> reminders = new ArrayList<>();

            Cursor res = db.rawQuery("SELECT * FROM reminder", null);

            // moveToFirst is false for an empty table, so the loop is skipped and an empty list is
            // returned.
            if (res.moveToFirst()) {
                do {
                    Reminder reminder = new Reminder();
                    reminder.setReminderId(res.getString(res.getColumnIndex("reminder_id")));
                    reminder.setTitle(res.getString(res.getColumnIndex("reminder_subject")));
                    reminder.setDescription(res.getString(res.getColumnIndex("reminder_description")));
                    reminder.setYear(res.getInt(res.getColumnIndex("reminder_year")));
                    reminder.setMonth(res.getInt(res.getColumnIndex("reminder_month")));
                    reminder.setDay(res.getInt(res.getColumnIndex("reminder_day")));
                    reminder.setHour(res.getInt(res.getColumnIndex("reminder_hour")));
                    reminder.setMinute(res.getInt(res.getColumnIndex("reminder_minute")));
                    reminder.setColor(res.getString(res.getColumnIndex("reminder_color")));
                    reminders.add(reminder);
                } while (res.moveToNext());
            }

            // The cursor is closed before the database it reads from.
            res.close();
            db.close();

            // The order comes from Reminder's own compareTo.
            Collections.sort(reminders);

            return reminders;
        }

        /**
         * Runs on the main thread, where views may be touched.
         */
        @Override
        protected void onPostExecute(List<Reminder> reminders) {
            ReminderAdapter adapter = new ReminderAdapter(reminders);
            mEmptyRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * stackFromEnd lays items out from the bottom of the list. The empty view is inflated against
     * the list's parent without attaching, then added to that parent by hand and registered with
     * the list.
     */
    private void setupEmptyView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setStackFromEnd(true);
        mEmptyRecyclerView.setLayoutManager(layoutManager);
        mEmptyRecyclerView.setNestedScrollingEnabled(false);

        ViewGroup container = (ViewGroup) mEmptyRecyclerView.getParent();
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view, container, false);

        ImageView imageView = (ImageView) emptyView.findViewById(R.id.empty_image);
        TextView textView = (TextView) emptyView.findViewById(R.id.empty_text);

        imageView.setImageResource(R.drawable.ic_ring_dark);
        textView.setText(R.string.there_are_no_reminders);

        container.addView(emptyView);
        mEmptyRecyclerView.setEmptyView(emptyView);

    }

    /**
     * Request code 0 is the add screen launched from the action button. Only RESULT_OK from it
     * reloads the list; any other request or result shows the discarded message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == RESULT_OK) {
            new LoadRemindersTask().execute();
            Snackbar.make(mBackground, R.string.reminder_successfully_saved, Snackbar.LENGTH_LONG).show();
        } else {
            Snackbar.make(mBackground, R.string.changes_discarded, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminders);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // onPostExecute is posted to the main thread and cannot run before onCreate returns. So
        // setupEmptyView below has set the layout manager before the adapter arrives.
        new LoadRemindersTask().execute();

        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReminderActivity.this, AddReminderActivity.class);
                startActivityForResult(intent, 0);
            }
        });

        setupEmptyView();
    }
}
