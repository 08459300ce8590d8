/*
 * Assigns each @BindView field of EditHomeworkActivity from the inflated layout and clears them on
 * unbind. Each lookup finds the id under source and checks the view against the field's declared
 * class. The type field is checked as a MaterialAutoCompleteTextView, so the layout must use that
 * view. The constructor must run before the activity reads any view. unbind clears the stored
 * target before nulling the fields, so a repeated call is caught by the null check and throws
 * IllegalStateException.
 */
package com.dorlator.android.timetable.homework;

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

public class EditHomeworkActivity_ViewBinding implements Unbinder {

    /**
     * Null after unbind, which marks the bindings as already cleared.
     */
    private EditHomeworkActivity target;

    public EditHomeworkActivity_ViewBinding(EditHomeworkActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar,
                "field 'mToolbar'", Toolbar.class);
        target.mBackground = Utils.findRequiredViewAsType(source, R.id.background,
                "field 'mBackground'", CoordinatorLayout.class);
        target.mHomeworkTitle = Utils.findRequiredViewAsType(source, R.id.homework_title,
                "field 'mHomeworkTitle'", MaterialEditText.class);
        target.mHomeworkType = Utils.findRequiredViewAsType(source, R.id.homework_type,
                "field 'mHomeworkType'", MaterialAutoCompleteTextView.class);
        target.mHomeworkDescription = Utils.findRequiredViewAsType(source, R.id.homework_description,
                "field 'mHomeworkDescription'", MaterialEditText.class);
        target.mDateButton = Utils.findRequiredViewAsType(source, R.id.button_date,
                "field 'mDateButton'", Button.class);
        target.mColorButton = Utils.findRequiredViewAsType(source, R.id.button_color,
                "field 'mColorButton'", AppCompatButton.class);
        target.mFab = Utils.findRequiredViewAsType(source, R.id.fab,
                "field 'mFab'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        EditHomeworkActivity target = this.target;
        // Guards against a second unbind.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.mBackground = null;
        target.mHomeworkTitle = null;
        target.mHomeworkType = null;
        target.mHomeworkDescription = null;
        target.mDateButton = null;
        target.mColorButton = null;
        target.mFab = null;
    }
}
