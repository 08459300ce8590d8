/*
 * Looks up the six child views of one subject row and stores them in a
 * WednesdayAdapter.ViewHolder, then releases them again. The constructor resolves every view from
 * source by id and assigns it directly into the holder's package-visible fields, so nothing is
 * left unset once the binding exists. unbind clears them and may run only once per binding.
 */
package com.dorlator.android.timetable.subjects.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlator.android.timetable.R;

public class WednesdayAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WednesdayAdapter.ViewHolder target;

  public WednesdayAdapter$ViewHolder_ViewBinding(WednesdayAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row layout or the view has
    // another type; the quoted field name only labels that error.
    target.mSubjectName = Utils.findRequiredViewAsType(source, R.id.subject_name, "field 'mSubjectName'", TextView.class);
    target.mSubjectTeacher = Utils.findRequiredViewAsType(source, R.id.subject_teacher, "field 'mSubjectTeacher'", TextView.class);
    target.mSubjectRoom = Utils.findRequiredViewAsType(source, R.id.subject_room, "field 'mSubjectRoom'", TextView.class);
    target.mSubjectTime = Utils.findRequiredViewAsType(source, R.id.subject_time, "field 'mSubjectTime'", TextView.class);
    target.mSubjectCardView = Utils.findRequiredViewAsType(source, R.id.subject_cardView, "field 'mSubjectCardView'", CardView.class);
    target.mOptionsButton = Utils.findRequiredViewAsType(source, R.id.button_options, "field 'mOptionsButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    WednesdayAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a repeated call throws rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubjectName = null;
    target.mSubjectTeacher = null;
    target.mSubjectRoom = null;
    target.mSubjectTime = null;
    target.mSubjectCardView = null;
    target.mOptionsButton = null;
  }
}
