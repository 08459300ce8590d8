/*
 * Shows a month calendar with a marker for each stored test and, below it, the list of tests on
 * the chosen day, with a button to add a test for that day. Each refresh runs two background
 * chains that each open the database and close it again. LoadAllTestsTask reads every test and
 * passes them to CalendarEventsTask, which turns them into calendar events. LoadTestsByDateTask
 * reads the tests whose date text equals selectedDate and installs a fresh TestAdapter.
 * selectedDate is the state they share: it is set in onCreate, changed by day clicks, and read
 * when the button starts AddTestActivity.
 */
package com.dorlator.android.timetable.tests;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.utils2.AdHelper;
import com.dorlator.android.timetable.database.AppPreferences;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.tests.adapter.TestAdapter;
import com.dorlator.android.timetable.tests.model.Test;
import com.dorlator.android.timetable.utils.EmptyRecyclerView;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.google.firebase.crash.FirebaseCrash;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TestActivity extends AppCompatActivity {

    @BindView(R.id.calendar_view)
    public CompactCalendarView mCalendarView;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.recycler_view)
    EmptyRecyclerView mEmptyRecyclerView;

    @BindView(R.id.fab)
    FloatingActionButton mFab;

    @BindView(R.id.background)
    CoordinatorLayout mBackground;

    /**
     * Day whose tests are listed, as text in dateFormat's pattern. It is matched verbatim against
     * the test_date column and handed to AddTestActivity, so stored dates must use the same
     * pattern, trailing dot included.
     */
    private String selectedDate;

    /**
     * Year, month and day, each followed by a dot; the zero-padded month and day give every date
     * the same length.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd.", Locale.getDefault());

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the one the add button uses, and TestAdapter's edit action also starts
        // its activity with 0 from this activity, so a successful edit reloads the same way. Any
        // other outcome, including a cancelled result, shows the discarded message.
        if (requestCode == 0 && resultCode == RESULT_OK) {

            // Events are cleared first because LoadAllTestsTask ends by adding events for every
            // test again.
            mCalendarView.removeAllEvents();
            new LoadAllTestsTask().execute();
            new LoadTestsByDateTask(selectedDate).execute();

            Snackbar.make(mFab, R.string.test_added_successfully, Snackbar.LENGTH_LONG).show();
        } else {
            Snackbar.make(mFab, R.string.changes_discarded, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        ButterKnife.bind(this);

        AdHelper.showInterstitialAd(new AppPreferences(getApplicationContext()), this, getString(R.string.interstitial_test));

        // The title shows the year and the full month name of the month the calendar opens on;
        // onMonthScroll keeps it in step afterwards.
        mToolbar.setTitle(DateFormat.format("yyyy. MMMM", mCalendarView.getFirstDayOfCurrentMonth()).toString());
        setSupportActionBar(mToolbar);

        // getSupportActionBar is non-null here because the toolbar was installed on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The up arrow only finishes this activity, returning to whatever started it.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setAutoMeasureEnabled(true);
        mEmptyRecyclerView.setLayoutManager(layoutManager);
        mEmptyRecyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));

        // Hide the button while scrolling down, bring it back when scrolling up
        mEmptyRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0 && mFab.getVisibility() == View.VISIBLE) {
                    mFab.hide();
                } else if (dy < 0 && mFab.getVisibility() != View.VISIBLE) {
                    mFab.show();
                }
            }
        });

        // Start on today, so the first list and the button's extra both refer to the current day.
        selectedDate = dateFormat.format(new Date());

        // The two tasks are started separately, neither waits for the other, and each opens its
        // own database connection.
        new LoadAllTestsTask().execute();
        new LoadTestsByDateTask(selectedDate).execute();

        mCalendarView.setUseThreeLetterAbbreviation(true);
        mCalendarView.setShouldDrawDaysHeader(true);
        mCalendarView.shouldDrawIndicatorsBelowSelectedDays(true);

        mCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date date) {

                // The clicked day replaces selectedDate before the reloads start, because
                // LoadTestsByDateTask captures the value in its constructor.
                selectedDate = dateFormat.format(date);

                mCalendarView.removeAllEvents();

                new LoadAllTestsTask().execute();
                new LoadTestsByDateTask(selectedDate).execute();

                // Scrolling the list may have hidden the button, so picking a day brings it back.
                if (!mFab.isShown()) {
                    mFab.show();
                }
            }

            @Override
            public void onMonthScroll(Date date) {
                mToolbar.setTitle(DateFormat.format("yyyy. MMMM", date).toString());
            }
        });

        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The chosen day travels as the SELECTED_DATE extra in the same text form, and
                // request code 0 is what onActivityResult checks.
                startActivityForResult(new Intent(getApplicationContext(), AddTestActivity.class).putExtra("SELECTED_DATE", selectedDate), 0);
            }
        });
    }

    /**
     * Reads the tests stored for one day and shows them in the list. The day is fixed when the
     * task is built, so a later change of selectedDate does not affect a task already started.
     */
    private class LoadTestsByDateTask extends AsyncTask<Void, Void, List<Test>> {
        private String date;

        LoadTestsByDateTask(String date) {
            this.date = date;
        }

        @Override
        protected List<Test> doInBackground(Void... voids) {

            List<Test> tests = new ArrayList<>();

            DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
            SQLiteDatabase database = dbHelper.getWritableDatabase();

            // Exact text match through a bound argument, so only rows whose test_date string is
            // identical to date are found.
            Cursor cursor = database.rawQuery("SELECT * FROM test WHERE test_date = ?", new String[]{date});
            // moveToFirst is false on an empty result, so no rows gives an empty list and an empty
            // adapter.
            if (cursor.moveToFirst()) {
                do {

                    Test newTest = new Test();
                    newTest.setId(cursor.getString(cursor.getColumnIndex("test_id")));
                    newTest.setTitle(cursor.getString(cursor.getColumnIndex("test_title")));
                    newTest.setDescription(cursor.getString(cursor.getColumnIndex("test_description")));
                    newTest.setColor(cursor.getString(cursor.getColumnIndex("test_color")));
                    newTest.setDate(cursor.getString(cursor.getColumnIndex("test_date")));

                    tests.add(newTest);

                } while (cursor.moveToNext());
            }
            cursor.close();
            database.close();

            // Test orders by parsed date. Here every row shares one date, so all compare equal and
            // the stable sort keeps the query's order.
            Collections.sort(tests);

            return tests;
        }

        @Override
        protected void onPostExecute(List<Test> result) {
            // A new adapter replaces the previous one each time, so the list shows only this
            // result.
            TestAdapter adapter = new TestAdapter(result);
            mEmptyRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Reads every test regardless of date, only to feed the calendar markers.
     */
    private class LoadAllTestsTask extends AsyncTask<Void, Void, List<Test>> {

        @Override
        protected List<Test> doInBackground(Void... voids) {

            List<Test> tests = new ArrayList<>();

            DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
            SQLiteDatabase database = dbHelper.getWritableDatabase();

            Cursor cursor = database.rawQuery("SELECT * FROM test", null);
            if (cursor.moveToFirst()) {
                do {

                    Test newTest = new Test();
                    newTest.setId(cursor.getString(cursor.getColumnIndex("test_id")));
                    newTest.setTitle(cursor.getString(cursor.getColumnIndex("test_title")));
                    newTest.setDescription(cursor.getString(cursor.getColumnIndex("test_description")));
                    newTest.setColor(cursor.getString(cursor.getColumnIndex("test_color")));
                    newTest.setDate(cursor.getString(cursor.getColumnIndex("test_date")));

                    tests.add(newTest);

                } while (cursor.moveToNext());
            }
            cursor.close();
            database.close();

            // Sorted oldest first by Test.compareTo; the events built from this list keep that
            // order.
            Collections.sort(tests);

            return tests;
        }

        @Override
        protected void onPostExecute(List<Test> result) {
            // Conversion runs as a further background task, started here on the main thread as
            // AsyncTask requires.
            new CalendarEventsTask(result).execute();
        }
    }

    // Turns every test into a calendar event in the test's colour on its date
    private class CalendarEventsTask extends AsyncTask<Void, Void, List<Event>> {
        List<Test> tests;

        CalendarEventsTask(List<Test> tests) {
            this.tests = tests;
        }

        @Override
        protected List<Event> doInBackground(Void... voids) {

            List<Event> events = new ArrayList<>();
            // A formatter of this task's own: SimpleDateFormat is not thread-safe, and the
            // activity's dateFormat is in use on the main thread.
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd.", Locale.getDefault());

            for (Test test : tests) {
                try {
                    // The colour column is parsed as a decimal integer. Because the pattern has no
                    // time part, the date becomes the epoch milliseconds of that day's start in
                    // the default time zone.
                    events.add(new Event(Integer.valueOf(test.getColor()), format.parse(test.getDate()).getTime()));
                } catch (ParseException e) {
                    // A test whose date does not parse is reported and left off the calendar; the
                    // rest are still added.
                    FirebaseCrash.report(e);
                }
            }

            return events;
        }

        @Override
        protected void onPostExecute(List<Event> result) {
            // Events are added on the main thread, after onActivityResult or onDayClick has
            // cleared the old ones.
            mCalendarView.addEvents(result);
        }
    }
}
