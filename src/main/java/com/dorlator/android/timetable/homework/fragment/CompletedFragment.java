/*
 * Lists completed homework in a ListFragment for the pager's second tab. Once the view exists, it
 * links list touches to the host activity's floating button, adds an empty view, and starts
 * CompletedLoadTask. That task reads completed rows from the homework table in the background and
 * hands them, sorted, to a new CompletedAdapter on the main thread. Loading happens once per view
 * creation, so the list changes only when the view is rebuilt, as when HomeworkActivity resets its
 * pager.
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
import com.dorlator.android.timetable.homework.adapter.CompletedAdapter;
import com.dorlator.android.timetable.homework.model.HomeworkItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CompletedFragment extends ListFragment {

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A move hides the button, and down, up and cancel show it again. Returning false
                // leaves scrolling and item clicks to the list. The cast requires the host to be
                // HomeworkActivity.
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

        // The empty view is inflated with the list's parent for its layout params but not
        // attached, then added to that parent directly. setEmptyView then shows it in place of the
        // list while the adapter is missing or has no items.
        ViewGroup parent = (ViewGroup) getListView().getParent();
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.empty_view, parent, false);
        ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.empty_image);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_text);

        emptyImage.setImageResource(R.drawable.ic_homework_dark);
        emptyText.setText(R.string.there_are_no_homeworks);
        parent.addView(emptyView);

        getListView().setEmptyView(emptyView);

        new CompletedLoadTask().execute();

    }

    private class CompletedLoadTask extends AsyncTask<Void, Void, List<HomeworkItem>> {

        @Override
        protected List<HomeworkItem> doInBackground(Void... params) {

            // Uses the fragment's activity as context and closes the database after the read.
            DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
            SQLiteDatabase database = dbHelper.getWritableDatabase();

            List<HomeworkItem> completedList = new ArrayList<HomeworkItem>();

            // Same completed test as in HomeworkActivity: the text TRUE in homework_completed.
            Cursor cursor = database.rawQuery("SELECT * FROM homework WHERE homework_completed = \"TRUE\"", null);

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

            // The order comes from HomeworkItem's compareTo.
            Collections.sort(completedList);

            return completedList;
        }

        @Override
        protected void onPostExecute(List<HomeworkItem> completedList) {

            // Each run installs a new adapter, replacing any list shown before.
            CompletedAdapter adapter = new CompletedAdapter(getActivity(), completedList);
            setListAdapter(adapter);

        }
    }
}
