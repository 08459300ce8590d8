/*
 * Finds GradesSummary's toolbar and card list by id inside the given root view and writes them
 * into the activity's fields; a missing or wrongly typed view makes the constructor throw. unbind
 * sets both fields and the target to null, and throws IllegalStateException when called again.
 */
package com.dorlator.android.timetable.grades;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlator.android.timetable.R;

/**
 * Binds the toolbar and the card list of GradesSummary.
 */
public class GradesSummary_ViewBinding implements Unbinder {
  private GradesSummary target;

  public GradesSummary_ViewBinding(GradesSummary target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GradesSummary target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
