/*
 * Binds the activity's annotated view fields to views found by id in a source view, and clears
 * them again on unbind. The constructor must run before the fields are used, and unbind works only
 * once, because a second call finds the target already cleared and throws.
 */
package com.dorlator.android.timetable.subjects;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlator.android.timetable.R;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import com.rengwuxian.materialedittext.MaterialEditText;

public class EditSubjectActivity_ViewBinding implements Unbinder {
    private EditSubjectActivity target;

    public EditSubjectActivity_ViewBinding(EditSubjectActivity target, View source) {
        this.target = target;

        // Each lookup is required: an id missing from the layout, or a view of the wrong type,
        // makes findRequiredViewAsType throw with the quoted field name in its message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
        target.mSubjectName = Utils.findRequiredViewAsType(source, R.id.subject_name, "field 'mSubjectName'", MaterialEditText.class);
        target.mSubjectTeacher = Utils.findRequiredViewAsType(source, R.id.subject_teacher, "field 'mSubjectTeacher'", MaterialAutoCompleteTextView.class);
        target.mSubjectRoom = Utils.findRequiredViewAsType(source, R.id.subject_room, "field 'mSubjectRoom'", MaterialEditText.class);
        target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", CoordinatorLayout.class);
        target.mStartTimeButton = Utils.findRequiredViewAsType(source, R.id.button_from, "field 'mStartTimeButton'", Button.class);
        target.mEndTimeButton = Utils.findRequiredViewAsType(source, R.id.button_to, "field 'mEndTimeButton'", Button.class);
        target.mColorButton = Utils.findRequiredViewAsType(source, R.id.button_color, "field 'mColorButton'", AppCompatButton.class);
    }

    @Override
    public void unbind() {
        EditSubjectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the stored target first makes any later unbind call fail the check above.
        this.target = null;

        // Setting each field to null drops the activity's references to its views.
        target.mToolbar = null;
        target.mFab = null;
        target.mSubjectName = null;
        target.mSubjectTeacher = null;
        target.mSubjectRoom = null;
        target.mBackground = null;
        target.mStartTimeButton = null;
        target.mEndTimeButton = null;
        target.mColorButton = null;
    }
}
