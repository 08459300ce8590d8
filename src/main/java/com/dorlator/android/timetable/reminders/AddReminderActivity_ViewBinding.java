/*
 * This binder connects the eight view fields of an AddReminderActivity to the views of a layout
 * and later clears them. The constructor looks up each view by id under the given source view and
 * casts it to the field's type. unbind sets every field back to null and can only succeed once.
 */
package com.dorlator.android.timetable.reminders;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlator.android.timetable.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class AddReminderActivity_ViewBinding implements Unbinder {
  /**
   * The constructor sets this and unbind clears it; null afterwards marks the bindings as cleared.
   */
  private AddReminderActivity target;

  public AddReminderActivity_ViewBinding(AddReminderActivity target, View source) {
    this.target = target;

    // Each lookup throws if the view under source is missing or not of the listed type. The quoted
    // string names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mReminderTitle = Utils.findRequiredViewAsType(source, R.id.reminder_title, "field 'mReminderTitle'", MaterialEditText.class);
    target.mReminderDescription = Utils.findRequiredViewAsType(source, R.id.reminder_description, "field 'mReminderDescription'", MaterialEditText.class);
    target.mDateButton = Utils.findRequiredViewAsType(source, R.id.button_date, "field 'mDateButton'", Button.class);
    target.mTimeButton = Utils.findRequiredViewAsType(source, R.id.button_time, "field 'mTimeButton'", Button.class);
    target.mColorButton = Utils.findRequiredViewAsType(source, R.id.button_color, "field 'mColorButton'", AppCompatButton.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", CoordinatorLayout.class);
    target.mFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    AddReminderActivity target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is cleared before the fields, so any later unbind call fails the check above.
    this.target = null;

    target.mToolbar = null;
    target.mReminderTitle = null;
    target.mReminderDescription = null;
    target.mDateButton = null;
    target.mTimeButton = null;
    target.mColorButton = null;
    target.mBackground = null;
    target.mFab = null;
  }
}
