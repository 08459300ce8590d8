/*
 * Shows a confirmation dialog before leaving an activity with pending changes; confirming ends the
 * activity, while the cancel button only closes the dialog.
 */
package com.dorlator.android.timetable.utils2;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.dorlator.android.timetable.R;

public class ExitDialog {
    public static void showLeaveDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.are_you_sure_want_to_leave));
        builder.setMessage(activity.getString(R.string.your_changes_will_be_lost));
        builder.setIcon(R.drawable.ic_exit_dark);
        builder.setPositiveButton(activity.getString(android.R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // If a caller started this activity for a result, it receives
                        // RESULT_CANCELED.
                        activity.setResult(Activity.RESULT_CANCELED);
                        activity.finish();
                    }
                });
        // A null listener leaves the activity open; the dialog simply closes.
        builder.setNegativeButton(activity.getString(android.R.string.cancel), null);
        builder.create().show();
    }
}
