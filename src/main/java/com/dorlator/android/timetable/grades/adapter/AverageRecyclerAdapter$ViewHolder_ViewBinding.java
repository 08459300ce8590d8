/*
 * Connects an AverageRecyclerAdapter.ViewHolder to the views of its row. ButterKnife.bind in the
 * holder's constructor finds this class by name. The constructor fills the four holder fields from
 * the inflated row, and unbind clears them again.
 */
package com.dorlator.android.timetable.grades.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlator.android.timetable.R;

public class AverageRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AverageRecyclerAdapter.ViewHolder target;

  public AverageRecyclerAdapter$ViewHolder_ViewBinding(AverageRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup by id throws if the row layout lacks the view or the view has another type, so
    // the layout and the field types must match.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
  }

  @Override
  public void unbind() {
    AverageRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mDate = null;
    target.mDescription = null;
    target.mCardView = null;
  }
}
