/*
 * Connects AddSubjectActivity's annotated view fields to the views of its layout. The constructor
 * looks up each view by id in the given source view and assigns it to the matching field of the
 * activity. unbind nulls all the same fields and drops the activity reference, so it can run only
 * once per binding.
 */
package com.dorlator.android.timetable.subjects;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlator.android.timetable.R;
import com.google.android.gms.ads.AdView;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import com.rengwuxian.materialedittext.MaterialEditText;

public class AddSubjectActivity_ViewBinding implements Unbinder {
  private AddSubjectActivity target;

  /**
   * Each lookup fails with an exception naming the field if the id is missing from the layout or
   * the view has a different type.
   */
  public AddSubjectActivity_ViewBinding(AddSubjectActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
    target.mSubjectName = Utils.findRequiredViewAsType(source, R.id.subject_name, "field 'mSubjectName'", MaterialEditText.class);
    target.mSubjectTeacher = Utils.findRequiredViewAsType(source, R.id.subject_teacher, "field 'mSubjectTeacher'", MaterialAutoCompleteTextView.class);
    target.mSubjectRoom = Utils.findRequiredViewAsType(source, R.id.subject_room, "field 'mSubjectRoom'", MaterialEditText.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", CoordinatorLayout.class);
    target.mStartTimeButton = Utils.findRequiredViewAsType(source, R.id.button_from, "field 'mStartTimeButton'", Button.class);
    target.mEndTimeButton = Utils.findRequiredViewAsType(source, R.id.button_to, "field 'mEndTimeButton'", Button.class);
    target.mColorButton = Utils.findRequiredViewAsType(source, R.id.button_color, "field 'mColorButton'", AppCompatButton.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
  }

  @Override
  public void unbind() {
    AddSubjectActivity target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above instead of nulling
    // the fields again.
    this.target = null;

    target.mToolbar = null;
    target.mFab = null;
    target.mSubjectName = null;
    target.mSubjectTeacher = null;
    target.mSubjectRoom = null;
    target.mBackground = null;
    target.mStartTimeButton = null;
    target.mEndTimeButton = null;
    target.mColorButton = null;
    target.mAdView = null;
  }
}
