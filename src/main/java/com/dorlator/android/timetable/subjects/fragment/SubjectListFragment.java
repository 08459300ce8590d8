package com.dorlator.android.timetable.subjects.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlator.android.timetable.MainActivity;
import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.database.AppPreferences;
import com.dorlator.android.timetable.database.DatabaseHelper;

/**
 * Base for the per-day subject lists; it owns one database helper and the week string that
 * subclasses use to filter their rows.
 */
public class SubjectListFragment extends ListFragment {
    DatabaseHelper dbHelper;
    String currentWeek;

    // Sets up the database helper, the list view and its empty view.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created here, so subclasses can only use dbHelper after this method has run.
        dbHelper = new DatabaseHelper(getContext());

        // A drag over the list calls hide() on the activity's fab and any other touch event calls show()
        // on it; the host activity must be a MainActivity or the cast throws.
        getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        ((MainActivity) getActivity()).getFab().hide();
                        break;
                    default:
                        ((MainActivity) getActivity()).getFab().show();
                        break;
                }
                // Returning false leaves the event unconsumed, so the list still scrolls and
                // handles clicks.
                return false;
            }
        });

        getListView().setDivider(null);
        getListView().setVerticalScrollBarEnabled(false);

        // The empty view is added to the list's own parent, because setEmptyView only switches
        // visibility and does not attach the view.
        ViewGroup parent = (ViewGroup) getListView().getParent();
        View v = getActivity().getLayoutInflater().inflate(R.layout.empty_view, parent, false);
        TextView text = (TextView) v.findViewById(R.id.empty_text);
        text.setText(getString(R.string.no_lessons_for_today));
        parent.addView(v);
        getListView().setEmptyView(v);
    }

    // Reads the current week each time the list comes back, before the subclass reloads its rows.
    @Override
    public void onResume() {
        super.onResume();
        currentWeek = new AppPreferences(getContext()).getString("CURRENT_WEEK");
    }

    // Releases the database helper.
    @Override
    public void onPause() {
        dbHelper.close();
        super.onPause();
    }

    // Releases the database helper if it was created.
    @Override
    public void onStop() {
        super.onStop();
        // Guarded because this call can come without dbHelper ever having been set.
        if (dbHelper != null) {
            dbHelper.close();
        }
    }
}
