/*
 * Attaches a CompletedAdapter.ViewHolder to the child views of one inflated row, and detaches them
 * again. The constructor looks up each child by id and stores it in the holder's fields. unbind
 * clears those fields and the stored target, so it works once per binding.
 */
package com.dorlator.android.timetable.homework.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlator.android.timetable.R;

public class CompletedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CompletedAdapter.ViewHolder target;

  public CompletedAdapter$ViewHolder_ViewBinding(CompletedAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view found there has another type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.homework_title, "field 'mTitle'", TextView.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.homework_type, "field 'mType'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.homework_description, "field 'mDescription'", TextView.class);
    target.mDeadline = Utils.findRequiredViewAsType(source, R.id.homework_deadline, "field 'mDeadline'", TextView.class);
    target.mCard = Utils.findRequiredViewAsType(source, R.id.homework_cardView, "field 'mCard'", CardView.class);
  }

  @Override
  public void unbind() {
    CompletedAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mType = null;
    target.mDescription = null;
    target.mDeadline = null;
    target.mCard = null;
  }
}
