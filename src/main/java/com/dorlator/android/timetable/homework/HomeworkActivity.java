/*
 * Shows homework in two swipeable tabs, upcoming and completed, with a floating button whose icon
 * and action follow the selected tab. onCreate binds the views, sets up the pager and tabs, and
 * lets onPageSelected rewire the button: add on page 0, delete on page 1. Deleting runs two
 * background tasks in turn. ConfirmDeleteTask checks for completed rows and asks for confirmation,
 * then DeleteCompletedTask removes them from the homework table and resets the pager so its pages
 * are rebuilt. The fragments reach back through getFab() to hide the button while their lists are
 * touched.
 */
package com.dorlator.android.timetable.homework;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.homework.fragment.CompletedFragment;
import com.dorlator.android.timetable.homework.fragment.UpcomingFragment;
import com.dorlator.android.timetable.homework.model.HomeworkItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeworkActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tabs)
    TabLayout mTabs;
    @BindView(R.id.container)
    ViewPager mViewPager;
    @BindView(R.id.fab)
    FloatingActionButton mFab;

    /**
     * Shared helper, used only by DeleteCompletedTask; ConfirmDeleteTask and the fragments each
     * open their own.
     */
    private DatabaseHelper dbHelper;
    private HomeworkPagerAdapter pagerAdapter;

    /**
     * Lets the list fragments hide and show the button while their lists are being touched.
     */
    public FloatingActionButton getFab() {
        return mFab;
    }

    /**
     * Setting the same adapter again makes the pager tear down and rebuild its pages and return to
     * page 0, the same step DeleteCompletedTask uses to show the changed lists.
     */
    public void refreshPager() {
        mViewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_homework);

        ButterKnife.bind(this);

        // The toolbar must be installed before getSupportActionBar() is called, or there is no action bar to
        // configure.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dbHelper = new DatabaseHelper(getApplicationContext());
        pagerAdapter = new HomeworkPagerAdapter(getSupportFragmentManager());

        // setupWithViewPager reads the tab count and titles from the adapter, so the adapter has
        // to be set first.
        mViewPager.setAdapter(pagerAdapter);
        mTabs.setupWithViewPager(mViewPager);

        // This first listener serves page 0, because onPageSelected does not fire for the page
        // shown at start; it matches the one that case 0 installs.
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the add screen closes, UpcomingFragment reloads its list in onResume, so a
                // new item appears without any other refresh.
                startActivityForResult(new Intent(getApplicationContext(), AddHomeworkActivity.class), 0);
            }
        });

        // The button hides while the pages are dragged and shows again after; onPageSelected then
        // sets the icon and action for the page now selected.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // SETTLING and IDLE both count as not dragging, so the button reappears as soon as
                // the finger lifts.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mFab.hide();
                } else {
                    mFab.show();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions follow the adapter: 0 is upcoming and 1 is completed. Each case
                // replaces the button's previous click listener.
                switch (position) {
                    case 0:
                        mFab.setImageResource(R.drawable.ic_add_white);
                        mFab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivityForResult(new Intent(getApplicationContext(), AddHomeworkActivity.class), 0);
                            }
                        });
                        break;
                    case 1:
                        mFab.setImageResource(R.drawable.ic_delete_white);
                        mFab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Deletion starts with a background check, so an empty completed
                                // list gives a message instead of a dialog.
                                new ConfirmDeleteTask().execute();
                            }
                        });
                        break;
                }
            }
        });

        // On large or extra-large screens the tabs share the width equally; on smaller screens the
        // mode set in the layout stays.
        if (getResources().getConfiguration().isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE)
                || getResources().getConfiguration().isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
            mTabs.setTabMode(TabLayout.MODE_FIXED);
        }

    }

    /**
     * FragmentPagerAdapter calls getItem only when the fragment for a position does not exist yet,
     * so a swipe does not create a new fragment each time.
     */
    private class HomeworkPagerAdapter extends FragmentPagerAdapter {

        HomeworkPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            Fragment tabFragment = null;

            switch (position) {
                case 0:
                    tabFragment = new UpcomingFragment();
                    break;
                case 1:
                    tabFragment = new CompletedFragment();
                    break;
                // Any other position falls back to the upcoming list; getCount never asks for one.
                default:
                    tabFragment = new UpcomingFragment();
                    break;
            }

            return tabFragment;
        }

        @Override
        public int getCount() {
            // Two pages; this count has to match the cases in getItem(int) and getPageTitle(int).
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            String tabTitle = null;

            // Positions other than 0 and 1 return null, which leaves that tab without a label.
            switch (position) {
                case 0:
                    tabTitle = getString(R.string.upcoming);
                    break;
                case 1:
                    tabTitle = getString(R.string.completed);
                    break;
            }

            return tabTitle;

        }
    }

    /**
     * Reads all completed rows off the main thread only to learn whether any exist, then, on the
     * main thread, either reports that there is nothing to delete or asks for confirmation.
     */
    private class ConfirmDeleteTask extends AsyncTask<Void, Void, List<HomeworkItem>> {

        @Override
        protected List<HomeworkItem> doInBackground(Void... params) {

            List<HomeworkItem> completedList = null;

            // Opens its own helper rather than the activity's dbHelper, and closes that database
            // after reading.
            DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
            SQLiteDatabase database = dbHelper.getWritableDatabase();

            completedList = new ArrayList<>();

            // Completed rows are those whose homework_completed column holds the text TRUE;
            // DeleteCompletedTask and CompletedFragment use the same test.
            Cursor cursor = database.rawQuery("SELECT * FROM homework WHERE homework_completed = \"TRUE\"", null);

            // moveToFirst returns false on an empty result, so the loop is skipped and the list
            // stays empty.
            if (cursor.moveToFirst()) {
                do {
                    HomeworkItem homeworkItem = new HomeworkItem();
                    homeworkItem.setId(cursor.getString(cursor.getColumnIndex("homework_id")));
                    homeworkItem.setTitle(cursor.getString(cursor.getColumnIndex("homework_subject")));
                    homeworkItem.setType(cursor.getString(cursor.getColumnIndex("homework_type")));
                    homeworkItem.setDescription(cursor.getString(cursor.getColumnIndex("homework_description")));
                    homeworkItem.setDeadline(cursor.getString(cursor.getColumnIndex("homework_deadline")));
                    homeworkItem.setColor(cursor.getString(cursor.getColumnIndex("homework_color")));
                    homeworkItem.setCompleted(cursor.getString(cursor.getColumnIndex("homework_completed")));

                    completedList.add(homeworkItem);
                } while (cursor.moveToNext());
            }

            cursor.close();
            database.close();

            // Sorting uses HomeworkItem's compareTo, although onPostExecute only checks whether
            // the list is empty.
            Collections.sort(completedList);

            return completedList;
        }

        @Override
        protected void onPostExecute(List<HomeworkItem> completedList) {

            // Runs on the main thread, so it can show the snackbar or the dialog directly.
            if (completedList.isEmpty()) {
                Snackbar.make(mViewPager, R.string.there_is_nothing_to_delete, Snackbar.LENGTH_LONG)
                        .show();
            } else {
                AlertDialog.Builder dialog = new AlertDialog.Builder(HomeworkActivity.this);
                dialog.setTitle(R.string.delete_all_the_completed_homeworks);
                dialog.setMessage(R.string.you_can_not_undo_this_action);
                dialog.setIcon(R.drawable.ic_delete_dark);
                dialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new DeleteCompletedTask().execute();
                    }
                });
                // A null listener means Cancel only closes the dialog.
                dialog.setNegativeButton(android.R.string.cancel, null);
                dialog.create().show();
            }

        }
    }

    /**
     * Deletes every completed row, one delete per id read from the query, then refreshes the
     * pager.
     */
    private class DeleteCompletedTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // Uses the activity's shared helper; getWritableDatabase opens the database again on a
            // later call after it is closed below.
            SQLiteDatabase database = dbHelper.getWritableDatabase();

            Cursor cursor = database.rawQuery("SELECT * FROM homework WHERE homework_completed = \"TRUE\"", null);

            if (cursor.moveToFirst()) {
                do {
                    String id = cursor.getString(cursor.getColumnIndex("homework_id"));
                    // The id is passed as a bound argument instead of being joined into the SQL
                    // text.
                    database.delete("homework", "homework_id = ?",
                            new String[] { id });
                } while (cursor.moveToNext());
            }

            cursor.close();
            database.close();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // setAdapter returns the pager to page 0, so setCurrentItem moves back to the
            // completed tab, and onPageSelected(1) puts the delete action back on the button.
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.setCurrentItem(1, true);
        }
    }
}
