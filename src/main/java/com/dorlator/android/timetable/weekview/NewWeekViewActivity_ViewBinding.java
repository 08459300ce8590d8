/*
 * Binds the WeekView with id week_view into a NewWeekViewActivity and nulls it again on unbind.
 * The lookup throws if the view is missing or of another type, and a second unbind throws
 * IllegalStateException.
 */
package com.dorlator.android.timetable.weekview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.dorlator.weekview_lib.widget.WeekView;

import com.dorlator.android.timetable.R;

public class NewWeekViewActivity_ViewBinding implements Unbinder {
  private NewWeekViewActivity target;

  public NewWeekViewActivity_ViewBinding(NewWeekViewActivity target, View source) {
    this.target = target;

    target.mWeekView = Utils.findRequiredViewAsType(source, R.id.week_view, "field 'mWeekView'", WeekView.class);
  }

  @Override
  public void unbind() {
    NewWeekViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeekView = null;
  }
}
