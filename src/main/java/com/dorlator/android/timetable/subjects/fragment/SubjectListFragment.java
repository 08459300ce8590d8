package com.dorlator.android.timetable.subjects.fragment;

import android.os.Bundle;
import android.support.v4.b.ab;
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
public class SubjectListFragment extends ab {
    DatabaseHelper dbHelper;
    String currentWeek;

    // Sets up the database helper, the current week, the list view and its empty view.
    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

        // Created here, so subclasses can only use dbHelper after this method has run.
        dbHelper = new DatabaseHelper(h());

        AppPreferences mAppPreferences = new AppPreferences(h());
        currentWeek = mAppPreferences.getString("CURRENT_WEEK");

        // A drag over the list calls b() on the activity's fab and any other touch event calls a()
        // on it; the host activity must be a MainActivity or the cast throws.
        a().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        ((MainActivity) i()).getFab().b();
                        break;
                    default:
                        ((MainActivity) i()).getFab().a();
                        break;
                }
                // Returning false leaves the event unconsumed, so the list still scrolls and
                // handles clicks.
                return false;
            }
        });

        a().setDivider(null);
        a().setVerticalScrollBarEnabled(false);

        // The empty view is added to the list's own parent, because setEmptyView only switches
        // visibility and does not attach the view.
        ViewGroup parent = (ViewGroup) a().getParent();
        View v = i().getLayoutInflater().inflate(R.layout.empty_view, parent, false);
        TextView text = (TextView) v.findViewById(R.id.empty_text);
        text.setText(a(R.string.no_lessons_for_today));
        parent.addView(v);
        a().setEmptyView(v);
    }


    // Releases the database helper.
    @Override
    public void r() {
        dbHelper.close();
        super.r();
    }

    // Releases the database helper if it was created.
    @Override
    public void s() {
        super.s();
        // Guarded because this call can come without dbHelper ever having been set.
        if (dbHelper != null) {
            dbHelper.close();
        }
    }
}
