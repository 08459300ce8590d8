/*
 * Connects the nine view fields of AddTeacherActivity to its layout. The constructor finds each
 * view by id under source and assigns it, and unbind sets all nine fields back to null. The
 * activity's handlers read these fields, so the constructor has to run before any of them. unbind
 * works only once, and a second call throws IllegalStateException.
 */
package com.dorlator.android.timetable.teachers;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlator.android.timetable.R;
import com.google.android.gms.ads.AdView;
import com.rengwuxian.materialedittext.MaterialEditText;

public class AddTeacherActivity_ViewBinding implements Unbinder {

    private AddTeacherActivity target;

    public AddTeacherActivity_ViewBinding(AddTeacherActivity target, View source) {
        this.target = target;

        // Each lookup searches the source view by id and casts the result. A missing view, or one
        // of another type, throws with the quoted field name in its message.
        target.mToolbar             = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTeacherName         = Utils.findRequiredViewAsType(source, R.id.teacher_name, "field 'mTeacherName'", MaterialEditText.class);
        target.mTeacherPost         = Utils.findRequiredViewAsType(source, R.id.teacher_post, "field 'mTeacherPost'", MaterialEditText.class);
        target.mTeacherPhone        = Utils.findRequiredViewAsType(source, R.id.teacher_phone, "field 'mTeacherPhone'", MaterialEditText.class);
        target.mTeacherEmail        = Utils.findRequiredViewAsType(source, R.id.teacher_email, "field 'mTeacherEmail'", MaterialEditText.class);
        target.mFab                 = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
        target.mTeacherOffice       = Utils.findRequiredViewAsType(source, R.id.teacher_office, "field 'mTeacherOffice'", MaterialEditText.class);
        target.mTeacherOfficeHours  = Utils.findRequiredViewAsType(source, R.id.teacher_office_hours, "field 'mTeacherOfficeHours'", MaterialEditText.class);
        target.mAdView              = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    }

    @Override
    public void unbind() {
        AddTeacherActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any second unbind hit the guard above.
        this.target = null;

        target.mToolbar             = null;
        target.mTeacherName         = null;
        target.mTeacherPost         = null;
        target.mTeacherPhone        = null;
        target.mTeacherEmail        = null;
        target.mFab                 = null;
        target.mTeacherOffice       = null;
        target.mTeacherOfficeHours  = null;
        target.mAdView              = null;
    }
}
