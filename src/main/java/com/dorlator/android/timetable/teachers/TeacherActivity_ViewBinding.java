/*
 * Connects the toolbar, list, button and background layout of TeacherActivity to the views with
 * matching ids under source, and unbind sets the four fields back to null. A missing or mistyped
 * view throws from the constructor with the quoted field name. A second unbind throws
 * IllegalStateException because the first one clears target.
 */
package com.dorlator.android.timetable.teachers;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.utils.EmptyRecyclerView;

public class TeacherActivity_ViewBinding implements Unbinder {

    private TeacherActivity target;

    public TeacherActivity_ViewBinding(TeacherActivity target, View source) {
        this.target = target;

        target.mToolbar                 = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mEmptyRecyclerView       = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mEmptyRecyclerView'", EmptyRecyclerView.class);
        target.mFab                     = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
        target.mBackground              = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", CoordinatorLayout.class);
    }

    @Override
    public void unbind() {
        TeacherActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first turns any later unbind into the exception above.
        this.target = null;

        target.mToolbar                 = null;
        target.mEmptyRecyclerView       = null;
        target.mFab                     = null;
        target.mBackground              = null;
    }
}
