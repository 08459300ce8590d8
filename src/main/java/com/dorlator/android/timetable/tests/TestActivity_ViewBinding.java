/*
 * Binding that ButterKnife.bind(this) in TestActivity uses. The constructor looks up the five
 * views by id in the given root view and stores each, cast to its field's type, in the activity's
 * fields. unbind nulls those fields and drops the activity.
 */
package com.dorlator.android.timetable.tests;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.utils.EmptyRecyclerView;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when no view with that id exists or it has
    // another type.
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'mCalendarView'", CompactCalendarView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mEmptyRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mEmptyRecyclerView'", EmptyRecyclerView.class);
    target.mFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCalendarView = null;
    target.mToolbar = null;
    target.mEmptyRecyclerView = null;
    target.mFab = null;
    target.mBackground = null;
  }
}
