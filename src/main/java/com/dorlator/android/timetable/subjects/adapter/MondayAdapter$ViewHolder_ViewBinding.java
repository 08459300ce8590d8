/*
 * Looks up the six views of one subject row and stores them in a MondayAdapter.ViewHolder, then
 * sets those fields back to null on unbind. ButterKnife.bind in the holder's constructor reaches
 * the constructor here. unbind can succeed only once per binding.
 */
package com.dorlator.android.timetable.subjects.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlator.android.timetable.R;

public class MondayAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MondayAdapter.ViewHolder target;

    public MondayAdapter$ViewHolder_ViewBinding(MondayAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup searches source by id and casts the view to the given class. A missing view,
        // or one of another type, fails with an exception whose message uses the quoted field
        // description.
        target.mSubjectName = Utils.findRequiredViewAsType(source, R.id.subject_name, "field 'mSubjectName'", TextView.class);
        target.mSubjectTeacher = Utils.findRequiredViewAsType(source, R.id.subject_teacher, "field 'mSubjectTeacher'", TextView.class);
        target.mSubjectRoom = Utils.findRequiredViewAsType(source, R.id.subject_room, "field 'mSubjectRoom'", TextView.class);
        target.mSubjectTime = Utils.findRequiredViewAsType(source, R.id.subject_time, "field 'mSubjectTime'", TextView.class);
        target.mSubjectCardView = Utils.findRequiredViewAsType(source, R.id.subject_cardView, "field 'mSubjectCardView'", CardView.class);
        target.mOptionsButton = Utils.findRequiredViewAsType(source, R.id.button_options, "field 'mOptionsButton'", ImageButton.class);
    }

    @Override
    public void unbind() {
        MondayAdapter.ViewHolder target = this.target;
        // A null target means the binding was already cleared, so a second unbind throws instead
        // of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSubjectName = null;
        target.mSubjectTeacher = null;
        target.mSubjectRoom = null;
        target.mSubjectTime = null;
        target.mSubjectCardView = null;
        target.mOptionsButton = null;
    }
}
