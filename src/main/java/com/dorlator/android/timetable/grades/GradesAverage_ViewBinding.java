/*
 * Looks up the seven views GradesAverage binds (toolbar, mark, description and date fields,
 * double-weight box, add button and grade list) by id inside the given root view and stores them
 * in the activity's fields. Each lookup throws if the id is absent or the view has another type.
 * unbind sets every field and the stored target to null, and a second call throws
 * IllegalStateException.
 */
package com.dorlator.android.timetable.grades;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlator.android.timetable.R;

/**
 * Binds the toolbar, the add-grade form and the grade list of GradesAverage.
 */
public class GradesAverage_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means the bindings are already
   * gone.
   */
  private GradesAverage target;

  public GradesAverage_ViewBinding(GradesAverage target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMark = Utils.findRequiredViewAsType(source, R.id.grade_mark, "field 'mMark'", EditText.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.grade_description, "field 'mDescription'", EditText.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.grade_date, "field 'mDate'", EditText.class);
    target.mDouble = Utils.findRequiredViewAsType(source, R.id.grade_double, "field 'mDouble'", CheckBox.class);
    target.mAddButton = Utils.findRequiredViewAsType(source, R.id.add_grade, "field 'mAddButton'", Button.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GradesAverage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mMark = null;
    target.mDescription = null;
    target.mDate = null;
    target.mDouble = null;
    target.mAddButton = null;
    target.mRecyclerView = null;
  }
}
