/*
 * A title-less screen that shows one lecture passed in the launching Intent: subject, teacher,
 * room, start and end time, with the lecture's color as the background.
 */
package com.dorlator.android.timetable.weekview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.dorlator.weekview_lib.model.Lecture;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.utils2.NumberUtils;

public class DetailsDialog extends Activity {

    @BindView(R.id.lecture_subject)
    TextView mLectureSubject;
    @BindView(R.id.lecture_teacher)
    TextView mLectureTeacher;
    @BindView(R.id.lecture_room)
    TextView mLectureRoom;
    @BindView(R.id.lecture_start)
    TextView mLectureStart;
    @BindView(R.id.lecture_end)
    TextView mLectureEnd;

    @BindView(R.id.background)
    LinearLayout mBackground;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because requesting a window feature after content
        // is added makes Android throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_details_dialog);
        ButterKnife.bind(this);

        // The extra is required; without it lecture is null and the next line throws.
        final Lecture lecture = (Lecture) getIntent().getSerializableExtra("LECTURE_EXTRA");

        mLectureSubject.setText(lecture.getTitle());
        // Location holds the teacher and note holds the room, matching how NewWeekViewActivity
        // fills the Lecture.
        mLectureTeacher.setText(lecture.getLocation());
        mLectureRoom.setText(lecture.getNote());

        // Each time reads as the two NumberUtils results joined by " : ". For example, texts "08"
        // and "30" give "08 : 30".
        String startHourText = NumberUtils.padTwoDigits(lecture.getStartHour());
        String startMinuteText = NumberUtils.padTwoDigits(lecture.getStartMinute());
        mLectureStart.setText(startHourText + " : " + startMinuteText);

        String endHourText = NumberUtils.padTwoDigits(lecture.getEndHour());
        String endMinuteText = NumberUtils.padTwoDigits(lecture.getEndMinute());
        mLectureEnd.setText(endHourText + " : " + endMinuteText);

        // parseColor throws for color text it cannot parse, and a null color fails here as well.
        mBackground.setBackgroundColor(Color.parseColor(lecture.getColor()));
    }
}
