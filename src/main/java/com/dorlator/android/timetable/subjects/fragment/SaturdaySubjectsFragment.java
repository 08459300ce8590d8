/*
 * Shows the Saturday subjects of the current week, loaded through dbHelper with day number 6 on
 * each resume.
 */
package com.dorlator.android.timetable.subjects.fragment;

import com.dorlator.android.timetable.subjects.adapter.SaturdayAdapter;
import com.dorlator.android.timetable.subjects.model.Subject;

import java.util.List;

public class SaturdaySubjectsFragment extends SubjectListFragment {
    // Loads the subjects of the current week into the list.
    @Override
    public void onResume() {
        // This must run first, because it reads the week used below.
        super.onResume();

        List<Subject> subjects = dbHelper.loadSubjects(currentWeek, 6);
        SaturdayAdapter adapter = new SaturdayAdapter(getActivity(), subjects);
        setListAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
