/*
 * Finds the five views of the add-test screen by id and assigns them to AddTestActivity's fields,
 * then clears them again in unbind. Each lookup throws if its id is missing from source or the
 * view has a different class, and the message names the field.
 */
package com.dorlator.android.timetable.tests;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlator.android.timetable.R;

public class AddTestActivity_ViewBinding implements Unbinder {

    private AddTestActivity target;

    public AddTestActivity_ViewBinding(AddTestActivity target, View source) {
        this.target = target;

        target.mColorButton = Utils.findRequiredViewAsType(source, R.id.button_color, "field 'mColorButton'",
                AppCompatButton.class);
        target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", Button.class);
        target.mSave = Utils.findRequiredViewAsType(source, R.id.save, "field 'mSave'", Button.class);
        target.mTestTitle = Utils.findRequiredViewAsType(source, R.id.test_title, "field 'mTestTitle'", EditText.class);
        target.mTestDescription = Utils.findRequiredViewAsType(source, R.id.test_description, "field 'mTestDescription'", EditText.class);
    }

    @Override
    public void unbind() {
        AddTestActivity target = this.target;
        // A second unbind throws, because target is nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.mColorButton = null;
        target.mCancel = null;
        target.mSave = null;
        target.mTestTitle = null;
        target.mTestDescription = null;
    }
}
