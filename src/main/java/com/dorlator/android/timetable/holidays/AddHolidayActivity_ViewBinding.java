/*
 * Connects the views of the AddHolidayActivity layout to that activity's view fields and later
 * clears them again. The constructor looks up each of the eight views in the supplied root view by
 * resource id and writes it straight into the activity's field, so those fields must stay
 * reachable from this class. unbind reverses that by nulling the same fields and dropping the
 * stored activity, and it may be called only once per binding.
 */
package com.dorlator.android.timetable.holidays;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlator.android.timetable.R;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Bind the views with ButterKnife to specific java objects.
 */
public class AddHolidayActivity_ViewBinding implements Unbinder {
    /**
     * Held only so unbind knows which activity to clear; it is null once unbind has run.
     */
    private AddHolidayActivity target;

    public AddHolidayActivity_ViewBinding(AddHolidayActivity target, View source) {
        this.target = target;

        // Each lookup requires a view to exist under that id with the given class; the quoted
        // field name is used to describe the failure if it does not.
        target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", CoordinatorLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mHolidayTitle = Utils.findRequiredViewAsType(source, R.id.holiday_title, "field 'mHolidayTitle'", MaterialEditText.class);
        target.mHolidayDescription = Utils.findRequiredViewAsType(source, R.id.holiday_description, "field 'mHolidayDescription'", MaterialEditText.class);
        target.mButtonFrom = Utils.findRequiredViewAsType(source, R.id.button_from, "field 'mButtonFrom'", Button.class);
        target.mButtonTo = Utils.findRequiredViewAsType(source, R.id.button_to, "field 'mButtonTo'", Button.class);
        target.mButtonColor = Utils.findRequiredViewAsType(source, R.id.button_color, "field 'mButtonColor'", AppCompatButton.class);
        target.mFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
    }

    /**
     * When the {@link Unbinder#unbind()} method is called, all unbinding logic will be performed here.
     */
    @Override
    public void unbind() {
        AddHolidayActivity target = this.target;
        // A second unbind call lands here, because the first one nulled the stored target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackground = null;
        target.mToolbar = null;
        target.mHolidayTitle = null;
        target.mHolidayDescription = null;
        target.mButtonFrom = null;
        target.mButtonTo = null;
        target.mButtonColor = null;
        target.mFab = null;
    }
}
