/*
 * Wires HolidayActivity's five view fields to views found by id under a given root view, and
 * clears them again. The constructor looks up each id and checks the view's type, throwing if a
 * view is missing or of the wrong type. unbind nulls every field and may run only once: a second
 * call throws IllegalStateException.
 */
package com.dorlator.android.timetable.holidays;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.utils.EmptyRecyclerView;
import com.google.android.gms.ads.AdView;

public class HolidayActivity_ViewBinding implements Unbinder {
    /**
     * A null here marks the bindings as cleared; unbind checks this before doing anything.
     */
    private HolidayActivity target;

    public HolidayActivity_ViewBinding(HolidayActivity target, View source) {
        this.target = target;

        // The quoted field name appears in the exception message if the id is not found.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", EmptyRecyclerView.class);
        target.mFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
        target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", CoordinatorLayout.class);
        target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    }

    @Override
    public void unbind() {
        HolidayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a repeat call fails at the check above
        // rather than nulling the fields twice.
        this.target = null;

        target.mToolbar = null;
        target.mRecyclerView = null;
        target.mFab = null;
        target.mBackground = null;
        target.mAdView = null;
    }
}
