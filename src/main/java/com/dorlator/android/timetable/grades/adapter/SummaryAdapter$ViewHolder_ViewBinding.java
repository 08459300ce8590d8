/*
 * Connects a SummaryAdapter.ViewHolder to its row in the same way. ButterKnife.bind finds this
 * class by name, the constructor fills the image, subject name and card fields, and unbind sets
 * them back to null.
 */
package com.dorlator.android.timetable.grades.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlator.android.timetable.R;

public class SummaryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SummaryAdapter.ViewHolder target;

  public SummaryAdapter$ViewHolder_ViewBinding(SummaryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
    target.mSubjectName = Utils.findRequiredViewAsType(source, R.id.subject_name, "field 'mSubjectName'", TextView.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
  }

  @Override
  public void unbind() {
    SummaryAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so a binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mSubjectName = null;
    target.mCardView = null;
  }
}
