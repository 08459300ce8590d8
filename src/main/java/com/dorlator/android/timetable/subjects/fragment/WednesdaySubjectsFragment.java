package com.dorlator.android.timetable.subjects.fragment;

import com.dorlator.android.timetable.subjects.adapter.WednesdayAdapter;
import com.dorlator.android.timetable.subjects.model.Subject;

import java.util.List;

public class WednesdaySubjectsFragment extends com.dorlator.android.timetable.subjects.fragment.SubjectListFragment {
    // Loads the subjects of the current week into the list.
    @Override
    public void q() {
        super.q();

        // Day number 3 selects Wednesday's subjects; this load runs on the calling thread.
        List<Subject> subjects = dbHelper.loadSubjects(currentWeek, 3);
        WednesdayAdapter adapter = new WednesdayAdapter(i(), subjects);
        a(adapter);
        adapter.notifyDataSetChanged();
    }
}
