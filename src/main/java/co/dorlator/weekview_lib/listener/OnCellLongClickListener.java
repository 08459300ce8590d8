package co.dorlator.weekview_lib.listener;

import android.view.View;

/**
 * This interface must be implemented by activities that contain this
 * widget to allow an interaction in this widget and detect "Long Press" action
 * on a cell within the Table.
 */
public interface OnCellLongClickListener {
    /**
     * Method fired when an Long click event occurs on the cell.
     * The parent Activity should implement this method to respond to
     * the click
     */
    public void onCellLongClick(View view, int hour, int minute);
}
