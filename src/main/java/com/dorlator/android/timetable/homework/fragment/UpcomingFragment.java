/*
 * Lists homework not yet completed, for the pager's first tab. The view setup matches
 * CompletedFragment: list touches hide or show the host's floating button, and an empty view
 * stands in for an empty list. UpcomingLoadTask runs on every resume. It selects rows whose
 * homework_completed is the text FALSE, sorts them and hands them to a new UpcomingAdapter on the
 * main thread.
 */
package com.dorlator.android.timetable.homework.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.homework.HomeworkActivity;
import com.dorlator.android.timetable.homework.adapter.UpcomingAdapter;
import com.dorlator.android.timetable.homework.model.HomeworkItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UpcomingFragment extends ListFragment {

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A move hides the button, and down, up and cancel show it again. Returning false
                // keeps scrolling and clicks working, and the cast requires a HomeworkActivity
                // host.
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    ((HomeworkActivity) getActivity()).getFab().hide();
                } else {
                    ((HomeworkActivity) getActivity()).getFab().show();
                }

                return false;
            }
        });

        getListView().setDivider(null);
        getListView().setVerticalScrollBarEnabled(false);

        // The empty view is inflated for the list's parent, added to it directly, then registered
        // so the list shows it while no items are loaded.
        ViewGroup parent = (ViewGroup) getListView().getParent();
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.empty_view, parent, false);
        ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.empty_image);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_text);

        emptyImage.setImageResource(R.drawable.ic_homework_dark);
        emptyText.setText(R.string.there_are_no_homeworks);
        parent.addView(emptyView);

        getListView().setEmptyView(emptyView);

    }

    /**
     * Loads in onResume() instead of at view creation, so items added in another activity show up when
     * this screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Each resume starts a new task without cancelling an earlier one, and whichever task
        // finishes last sets the adapter.
        new UpcomingLoadTask().execute();
    }

    private class UpcomingLoadTask extends AsyncTask<Void, Void, List<HomeworkItem>> {

        @Override
        protected List<HomeworkItem> doInBackground(Void... params) {

            DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
            SQLiteDatabase database = dbHelper.getWritableDatabase();

            List<HomeworkItem> upcomingList = new ArrayList<HomeworkItem>();

            // Only rows holding the text FALSE are selected; the completed tab selects TRUE, so a
            // row holding any other value shows in neither tab.
            Cursor cursor = database.rawQuery("SELECT * FROM homework WHERE homework_completed = \"FALSE\"", null);

            // An empty result makes moveToFirst return false, leaving the list empty so the empty
            // view shows.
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

                    upcomingList.add(homeworkItem);
                } while (cursor.moveToNext());
            }

            cursor.close();
            database.close();

            // The order comes from HomeworkItem's compareTo.
            Collections.sort(upcomingList);

            return upcomingList;
        }

        @Override
        protected void onPostExecute(List<HomeworkItem> upcomingList) {

            // Each load builds a new adapter, replacing the list shown before the resume.
            UpcomingAdapter adapter = new UpcomingAdapter(getActivity(), upcomingList);
            setListAdapter(adapter);

        }
    }
}
