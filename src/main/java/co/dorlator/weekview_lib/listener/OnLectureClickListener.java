package co.dorlator.weekview_lib.listener;

import android.view.View;

import co.dorlator.weekview_lib.model.Lecture;

/**
 * This interface must be implemented by activities that contain this
 * widget to allow an interaction in this widget. Detect "Click" action on a Lecture.
 * within the Table.
 */
public interface OnLectureClickListener {
    /**
     * Method fired when an Click event occurs on the Lecture View.
     * The parent Activity should implement this method to respond to
     * the click
     */
    public void onLectureClick(View view, Lecture lecture);
}
