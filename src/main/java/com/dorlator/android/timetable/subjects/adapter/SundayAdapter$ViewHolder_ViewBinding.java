/*
 * Fills the six view fields of a SundayAdapter.ViewHolder from one subject row view, and clears
 * them again on unbind, so the holder can reach the row's text views, card and options button
 * without repeated lookups.
 */
package com.dorlator.android.timetable.subjects.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlator.android.timetable.R;

public class SundayAdapter$ViewHolder_ViewBinding implements Unbinder {
	/**
	 * Holder being bound; unbind sets it to null, which is how a second unbind call is detected.
	 */
	private SundayAdapter.ViewHolder target;

	/**
	 * Each lookup searches source by id and checks the view's class; a missing or wrongly typed
	 * view throws an IllegalStateException whose message includes the quoted field description.
	 */
	public SundayAdapter$ViewHolder_ViewBinding(SundayAdapter.ViewHolder target, View source) {
		this.target = target;

		target.mSubjectName = Utils.findRequiredViewAsType(source, R.id.subject_name, "field 'mSubjectName'", TextView.class);
		target.mSubjectTeacher = Utils.findRequiredViewAsType(source, R.id.subject_teacher, "field 'mSubjectTeacher'", TextView.class);
		target.mSubjectRoom = Utils.findRequiredViewAsType(source, R.id.subject_room, "field 'mSubjectRoom'", TextView.class);
		target.mSubjectTime = Utils.findRequiredViewAsType(source, R.id.subject_time, "field 'mSubjectTime'", TextView.class);
		target.mSubjectCardView = Utils.findRequiredViewAsType(source, R.id.subject_cardView, "field 'mSubjectCardView'", CardView.class);
		target.mOptionsButton = Utils.findRequiredViewAsType(source, R.id.button_options, "field 'mOptionsButton'", ImageButton.class);
	}

	@Override
	public void unbind() {
		SundayAdapter.ViewHolder target = this.target;
		// Copying target to a local and clearing the field before nulling the views lets unbind
		// succeed only once; a second call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mSubjectName = null;
		target.mSubjectTeacher = null;
		target.mSubjectRoom = null;
		target.mSubjectTime = null;
		target.mSubjectCardView = null;
		target.mOptionsButton = null;
	}
}
