/*
 * Connects EditReminderActivity's annotated view fields to the views of a layout. The constructor
 * looks each one up by id and type and assigns it, and unbind sets them all back to null.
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

public class EditReminderActivity_ViewBinding implements Unbinder {
  private EditReminderActivity target;

  /**
   * Utils.findRequiredViewAsType throws if an id is missing from source or its view has another
   * type, so the layout must contain all eight views.
   */
  public EditReminderActivity_ViewBinding(EditReminderActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mReminderTitle = Utils.findRequiredViewAsType(source, R.id.reminder_title, "field 'mReminderTitle'", MaterialEditText.class);
    target.mReminderDescription = Utils.findRequiredViewAsType(source, R.id.reminder_description, "field 'mReminderDescription'", MaterialEditText.class);
    target.mDateButton = Utils.findRequiredViewAsType(source, R.id.button_date, "field 'mDateButton'", Button.class);
    target.mTimeButton = Utils.findRequiredViewAsType(source, R.id.button_time, "field 'mTimeButton'", Button.class);
    target.mColorButton = Utils.findRequiredViewAsType(source, R.id.button_color, "field 'mColorButton'", AppCompatButton.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", CoordinatorLayout.class);
    target.mFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
  }

  /**
   * Clears target before the fields, so a second call finds null and throws instead of running
   * twice.
   */
  @Override
  public void unbind() {
    EditReminderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
