/*
 * Looks up the six views of the lecture details layout by id under the given root and stores them
 * in the matching DetailsDialog fields. unbind nulls all six and forgets the target, so it works
 * once and a second call throws IllegalStateException.
 */
package com.dorlator.android.timetable.weekview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlator.android.timetable.R;

public class DetailsDialog_ViewBinding implements Unbinder {
  private DetailsDialog target;

  public DetailsDialog_ViewBinding(DetailsDialog target, View source) {
    this.target = target;

    // Every lookup is required. If an id is missing or its view is not of the stated type,
    // construction stops with an exception naming the field, and fields assigned before it stay
    // set.
    target.mLectureSubject = Utils.findRequiredViewAsType(source, R.id.lecture_subject, "field 'mLectureSubject'", TextView.class);
    target.mLectureTeacher = Utils.findRequiredViewAsType(source, R.id.lecture_teacher, "field 'mLectureTeacher'", TextView.class);
    target.mLectureRoom = Utils.findRequiredViewAsType(source, R.id.lecture_room, "field 'mLectureRoom'", TextView.class);
    target.mLectureStart = Utils.findRequiredViewAsType(source, R.id.lecture_start, "field 'mLectureStart'", TextView.class);
    target.mLectureEnd = Utils.findRequiredViewAsType(source, R.id.lecture_end, "field 'mLectureEnd'", TextView.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DetailsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLectureSubject = null;
    target.mLectureTeacher = null;
    target.mLectureRoom = null;
    target.mLectureStart = null;
    target.mLectureEnd = null;
    target.mBackground = null;
  }
}
