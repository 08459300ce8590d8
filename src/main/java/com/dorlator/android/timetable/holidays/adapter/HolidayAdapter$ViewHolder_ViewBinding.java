/*
 * Assigns the six view fields of a HolidayAdapter.ViewHolder from views found by id inside one
 * item's root view, and releases them later. The constructor fails if any id is missing or the
 * view has the wrong type. unbind nulls every field and may be called only once, after which the
 * holder has no view references.
 */
package com.dorlator.android.timetable.holidays.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlator.android.timetable.R;

public class HolidayAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * This becomes null once unbind has run, which is how a second unbind is detected.
     */
    private HolidayAdapter.ViewHolder target;

    public HolidayAdapter$ViewHolder_ViewBinding(HolidayAdapter.ViewHolder target, View source) {
        this.target = target;

        // The quoted name identifies the field in the error thrown when the id is missing from the
        // item layout.
        target.mCard = Utils.findRequiredViewAsType(source, R.id.holiday_card, "field 'mCard'", CardView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.holiday_title, "field 'mTitle'", TextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.holiday_description, "field 'mDescription'", TextView.class);
        target.mStartDate = Utils.findRequiredViewAsType(source, R.id.holiday_start, "field 'mStartDate'", TextView.class);
        target.mEndDate = Utils.findRequiredViewAsType(source, R.id.holiday_end, "field 'mEndDate'", TextView.class);
        // mOptions is the button that the adapter uses to open the edit/delete popup menu.
        target.mOptions = Utils.findRequiredViewAsType(source, R.id.holiday_options, "field 'mOptions'", ImageButton.class);
    }

    @Override
    public void unbind() {
        HolidayAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCard = null;
        target.mTitle = null;
        target.mDescription = null;
        target.mStartDate = null;
        target.mEndDate = null;
        target.mOptions = null;
    }
}
