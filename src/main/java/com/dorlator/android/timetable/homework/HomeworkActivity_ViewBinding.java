/*
 * Fills HomeworkActivity's four view fields from the inflated layout and clears them again on
 * unbind.
 */
package com.dorlator.android.timetable.homework;

import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlator.android.timetable.R;

public class HomeworkActivity_ViewBinding implements Unbinder {
  private HomeworkActivity activity;

  /**
   * Each lookup throws, naming the field, if the id is missing from the view or the view has a
   * different type, so the layout must provide all four.
   */
  public HomeworkActivity_ViewBinding(HomeworkActivity activity, View view) {
    this.activity = activity;

    activity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    activity.mTabs = Utils.findRequiredViewAsType(view, R.id.tabs, "field 'mTabs'", TabLayout.class);
    activity.mViewPager = Utils.findRequiredViewAsType(view, R.id.container, "field 'mViewPager'", ViewPager.class);
    activity.mFab = Utils.findRequiredViewAsType(view, R.id.fab, "field 'mFab'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    HomeworkActivity target = activity;
    // activity is set to null before the fields are cleared, so a second unbind reaches this check
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.mToolbar = null;
    target.mTabs = null;
    target.mViewPager = null;
    target.mFab = null;
  }
}
