/*
 * Binds the six fields of an UpcomingAdapter.ViewHolder to views found by id in a row, including
 * the options button. unbind later sets every field and the target to null. unbind must follow
 * construction, and a second call throws IllegalStateException because the target has already been
 * cleared.
 */
package com.dorlator.android.timetable.homework.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlator.android.timetable.R;

public class UpcomingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UpcomingAdapter.ViewHolder target;

  public UpcomingAdapter$ViewHolder_ViewBinding(UpcomingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.homework_title, "field 'mTitle'", TextView.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.homework_type, "field 'mType'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.homework_description, "field 'mDescription'", TextView.class);
    target.mDeadline = Utils.findRequiredViewAsType(source, R.id.homework_deadline, "field 'mDeadline'", TextView.class);
    // The options ImageButton is the one view this binding has beyond the completed-row binding. A
    // row layout without button_options fails at this lookup.
    target.mOptions = Utils.findRequiredViewAsType(source, R.id.button_options, "field 'mOptions'", ImageButton.class);
    target.mCard = Utils.findRequiredViewAsType(source, R.id.homework_cardView, "field 'mCard'", CardView.class);
  }

  @Override
  public void unbind() {
    UpcomingAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mType = null;
    target.mDescription = null;
    target.mDeadline = null;
    target.mOptions = null;
    target.mCard = null;
  }
}
