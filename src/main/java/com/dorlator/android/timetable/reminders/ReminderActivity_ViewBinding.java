/*
 * Connects ReminderActivity's four annotated view fields to a layout. The constructor finds each
 * required view by id and type and throws if one is missing or has another type.
 */
package com.dorlator.android.timetable.reminders;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.utils.EmptyRecyclerView;

public class ReminderActivity_ViewBinding implements Unbinder {
  private ReminderActivity target;

  public ReminderActivity_ViewBinding(ReminderActivity target, View source) {
    this.target = target;

    target.mEmptyRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mEmptyRecyclerView'", EmptyRecyclerView.class);
    target.mFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", CoordinatorLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  /**
   * Clears target before nulling the fields, so a second call finds null and throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    ReminderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyRecyclerView = null;
    target.mFab = null;
    target.mBackground = null;
    target.mToolbar = null;
  }
}
