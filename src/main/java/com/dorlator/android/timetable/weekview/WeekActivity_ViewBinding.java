/*
 * Binds the WeekView with id weekView into a WeekActivity or any subclass, and clears it on
 * unbind. A missing view throws, and so does unbinding twice.
 */
package com.dorlator.android.timetable.weekview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alamkanak.weekview.WeekView;
import com.dorlator.android.timetable.R;

public class WeekActivity_ViewBinding implements Unbinder {
  private WeekActivity target;

  public WeekActivity_ViewBinding(WeekActivity target, View source) {
    this.target = target;

    target.mWeekView = Utils.findRequiredViewAsType(source, R.id.weekView, "field 'mWeekView'", WeekView.class);
  }

  @Override
  public void unbind() {
    WeekActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeekView = null;
  }
}
