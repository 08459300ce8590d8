/*
 * Looks up each view of a teacher list row by its id and stores it in the matching field of a
 * TeacherAdapter.ViewHolder. It clears those fields again on unbind. The constructor must run once
 * for each holder before any field is read, and unbind may run only once.
 */
package com.dorlator.android.timetable.teachers.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlator.android.timetable.R;

public class TeacherAdapter$ViewHolder_ViewBinding implements Unbinder {

    /**
     * Held until unbind. A null value marks the bindings as cleared.
     */
    private TeacherAdapter.ViewHolder target;

    public TeacherAdapter$ViewHolder_ViewBinding(TeacherAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view is not of the given
        // class. The quoted text names the field in that error.
        target.mName = Utils.findRequiredViewAsType(source, R.id.teacher_name, "field 'mName'", TextView.class);
        target.mPost = Utils.findRequiredViewAsType(source, R.id.teacher_post, "field 'mPost'", TextView.class);
        target.mOptions = Utils.findRequiredViewAsType(source, R.id.button_options, "field 'mOptions'", ImageButton.class);
        target.mPhone = Utils.findRequiredViewAsType(source, R.id.teacher_phone, "field 'mPhone'", TextView.class);
        target.mEmail = Utils.findRequiredViewAsType(source, R.id.teacher_email, "field 'mEmail'", TextView.class);
        target.mOffice = Utils.findRequiredViewAsType(source, R.id.teacher_office, "field 'mOffice'", TextView.class);
        target.mOfficeHours = Utils.findRequiredViewAsType(source, R.id.teacher_office_hours, "field 'mOfficeHours'", TextView.class);
    }

    @Override
    public void unbind() {
        TeacherAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to its row views.
        target.mName = null;
        target.mPost = null;
        target.mOptions = null;
        target.mPhone = null;
        target.mEmail = null;
        target.mOffice = null;
        target.mOfficeHours = null;
    }
}
