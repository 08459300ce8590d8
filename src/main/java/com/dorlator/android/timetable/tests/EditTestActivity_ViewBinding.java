/*
 * Finds the five views of the edit-test screen by id and assigns them to EditTestActivity's
 * fields, then clears them in unbind. Here cancel and save are looked up as AppCompatButton, which
 * matches the field types. A lookup throws if the id is missing or the class differs.
 */
package com.dorlator.android.timetable.tests;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlator.android.timetable.R;

public class EditTestActivity_ViewBinding implements Unbinder {

    private EditTestActivity target;

    public EditTestActivity_ViewBinding(EditTestActivity target, View source) {
        this.target = target;

        target.mColorButton = Utils.findRequiredViewAsType(source, R.id.button_color, "field 'mColorButton'",
                AppCompatButton.class);
        target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", AppCompatButton.class);
        target.mSave = Utils.findRequiredViewAsType(source, R.id.save, "field 'mSave'", AppCompatButton.class);
        target.mTestTitle = Utils.findRequiredViewAsType(source, R.id.test_title, "field 'mTestTitle'", EditText.class);
        target.mTestDescription = Utils.findRequiredViewAsType(source, R.id.test_description, "field 'mTestDescription'",
                EditText.class);
    }

    @Override
    public void unbind() {
        EditTestActivity target = this.target;
        // Only the first unbind succeeds. It nulls target, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields releases the views while the activity object lives on.
        target.mColorButton = null;
        target.mCancel = null;
        target.mSave = null;
        target.mTestTitle = null;
        target.mTestDescription = null;
    }
}
