/*
 * Shows the stored holidays in a scrolling list with an empty-state view, and opens a screen for
 * adding a new one. onCreate binds the views, sets up the toolbar and the ad banner, starts a
 * background load and configures the list. The load reads every row of the holidays table off the
 * main thread, then builds a new HolidayAdapter on the main thread. Request code 0 is used both
 * here and by the adapter's edit action, so a RESULT_OK return from either screen reloads the list
 * with a fresh adapter.
 */
package com.dorlator.android.timetable.holidays;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.utils2.AdHelper;
import com.dorlator.android.timetable.database.AppPreferences;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.holidays.model.Holiday;
import com.dorlator.android.timetable.holidays.adapter.HolidayAdapter;
import com.dorlator.android.timetable.utils.EmptyRecyclerView;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class HolidayActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.recycler_view)
    EmptyRecyclerView mRecyclerView;

    @BindView(R.id.fab)
    FloatingActionButton mFab;

    @BindView(R.id.background)
    CoordinatorLayout mBackground;

    @BindView(R.id.adView)
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday);
        // This fills the @BindView fields, so it must run before any of mToolbar, mFab, mAdView or
        // mRecyclerView is touched below.
        ButterKnife.bind(this);

        AdHelper.showBannerAd(new AppPreferences(getApplicationContext()), this, mAdView);
        // The banner is set to GONE right after AdHelper receives it, so at the end of onCreate it
        // takes no layout space.
        mAdView.setVisibility(View.GONE);

        setSupportActionBar(mToolbar);
        // This depends on the previous line: getSupportActionBar returns the action bar backed by
        // mToolbar only after setSupportActionBar has run.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Up arrow simply finishes this screen, returning to whatever started it.
                finish();
            }
        });

        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 0 must match the check in onActivityResult, or the list will not
                // reload when the add screen returns.
                startActivityForResult(new Intent(HolidayActivity.this, AddHolidayActivity.class), 0);
            }
        });

        // The task's onPostExecute is posted to the main thread, so it cannot run until onCreate
        // returns; by then setupRecyclerView has already given the list its layout manager.
        new LoadHolidaysTask().execute();
        setupRecyclerView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled return, or any other request code, leaves the current list as it is; only an
        // OK result triggers a reload.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            new LoadHolidaysTask().execute();
        }
    }

    private void setupRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        // Auto-measure lets the list size itself to its items, and nested scrolling is off so
        // scrolls are not passed to nested-scroll parents.
        llm.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setNestedScrollingEnabled(false);

        ViewGroup parent = ((ViewGroup) mRecyclerView.getParent());
        // The parent is passed only for layout params (attachToRoot is false); the view is then
        // added to that parent explicitly, beside the list.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view, parent, false);
        ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.empty_image);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
        emptyImage.setImageResource(R.drawable.ic_holiday_dark);
        emptyText.setText(R.string.there_are_no_holdiays);
        parent.addView(emptyView);
        // EmptyRecyclerView receives the empty-state view here, and its own code decides when to
        // show it.
        mRecyclerView.setEmptyView(emptyView);

        // Hide the FAB while scrolling down, show it again when scrolling up
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The visibility checks avoid calling hide or show again on every scroll event,
                // and a dy of 0 changes nothing.
                if (dy > 0 && mFab.getVisibility() == View.VISIBLE) {
                    mFab.hide();
                } else if (dy < 0 && mFab.getVisibility() != View.VISIBLE) {
                    mFab.show();
                }
            }
        });
    }

    /**
     * As an inner class, the task holds a reference to the activity, which it uses for the
     * application context and the list view.
     */
    private class LoadHolidaysTask extends AsyncTask<Void, Void, List<Holiday>> {
        @Override
        protected List<Holiday> doInBackground(Void... params) {
            List<Holiday> holidays = new ArrayList<>();

            DatabaseHelper helper = new DatabaseHelper(getApplicationContext());
            // A writable handle is opened even though the query only reads.
            SQLiteDatabase db = helper.getWritableDatabase();

            Cursor cursor = db.rawQuery("SELECT * FROM holidays", null);
            // On an empty table moveToFirst returns false, so an empty list is returned and the
            // adapter gets zero items.
            if (cursor.moveToFirst()) {
                do {
                    Holiday holiday = new Holiday();
                    // Columns are looked up by name and every value, including the id and color,
                    // is read as a string.
                    holiday.setId(cursor.getString(cursor.getColumnIndex("holiday_id")));
                    holiday.setTitle(cursor.getString(cursor.getColumnIndex("holiday_title")));
                    holiday.setDescription(cursor.getString(cursor.getColumnIndex("holiday_description")));
                    holiday.setStartDate(cursor.getString(cursor.getColumnIndex("holiday_start_date")));
                    holiday.setEndDate(cursor.getString(cursor.getColumnIndex("holiday_end_date")));
                    holiday.setColor(cursor.getString(cursor.getColumnIndex("holiday_color")));
                    holidays.add(holiday);
                } while (cursor.moveToNext());
            }
            cursor.close();
            // The cursor and the database are both closed before the list is handed back, so the
            // Holiday objects hold no database resources.
            db.close();

            return holidays;
        }

        @Override
        protected void onPostExecute(List<Holiday> holidays) {
            // Each load builds a new adapter that takes ownership of this list; the adapter later
            // removes items from it directly on delete.
            HolidayAdapter adapter = new HolidayAdapter(holidays);
            mRecyclerView.setAdapter(adapter);
        }
    }
}
