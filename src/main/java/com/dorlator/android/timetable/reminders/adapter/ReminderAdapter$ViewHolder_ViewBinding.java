/*
 * Binds a reminder row holder: each of its six views (card, title, description, date, time and
 * options button) is looked up by id inside the row view and stored in the holder's field. A
 * lookup throws when an id is absent from the row or names a view of another type. unbind clears
 * the six fields and the stored holder, and throws IllegalStateException on a second call.
 */
package com.dorlator.android.timetable.reminders.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlator.android.timetable.R;

/**
 * Binds the row views of ReminderAdapter.ViewHolder by id from the reminder_item layout.
 */
public class ReminderAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields are filled; unbind sets it to null, which is how a repeated unbind
     * is detected.
     */
    private ReminderAdapter.ViewHolder target;

    public ReminderAdapter$ViewHolder_ViewBinding(ReminderAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mCard = Utils.findRequiredViewAsType(source, R.id.reminder_card, "field 'mCard'", CardView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.reminder_title, "field 'mTitle'", TextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.reminder_description, "field 'mDescription'", TextView.class);
        target.mDate = Utils.findRequiredViewAsType(source, R.id.reminder_date, "field 'mDate'", TextView.class);
        target.mTime = Utils.findRequiredViewAsType(source, R.id.reminder_time, "field 'mTime'", TextView.class);
        target.mOptions = Utils.findRequiredViewAsType(source, R.id.reminder_options, "field 'mOptions'", ImageButton.class);
    }

    @Override
    public void unbind() {
        ReminderAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCard = null;
        target.mTitle = null;
        target.mDescription = null;
        target.mDate = null;
        target.mTime = null;
        target.mOptions = null;
    }
}
