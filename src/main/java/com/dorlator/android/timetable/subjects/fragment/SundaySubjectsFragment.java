/*
 * Shows the Sunday subjects of the current week, loaded through dbHelper with day number 7 on each
 * resume.
 */
package com.dorlator.android.timetable.subjects.fragment;

import com.dorlator.android.timetable.subjects.adapter.SundayAdapter;
import com.dorlator.android.timetable.subjects.model.Subject;

import java.util.List;

public class SundaySubjectsFragment extends SubjectListFragment {
    // Loads the subjects of the current week into the list.
    @Override
    public void onResume() {
        // This must run first, because it reads the week used below.
        super.onResume();

        List<Subject> subjects = dbHelper.loadSubjects(currentWeek, 7);
        SundayAdapter adapter = new SundayAdapter(getActivity(), subjects);
        setListAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
