package com.dorlator.android.timetable.utils2;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.d;

import com.dorlator.android.timetable.R;

public class ExitDialog {
    public static void showLeaveDialog(final Activity activity) {
        d.a exitDialog = new d.a(activity);
        // Title, message and icon for the leave prompt.
        exitDialog.a(activity.getString(R.string.are_you_sure_want_to_leave));
        exitDialog.b(activity.getString(R.string.got_to_settings_and_add_your_school_url));
        exitDialog.c(R.drawable.ic_exit_dark);
        exitDialog.a(activity.getString(android.R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        activity.setResult(Activity.RESULT_CANCELED);
                        activity.finish();
                    }
                });
        // A null listener makes this button only dismiss the dialog.
        exitDialog.b(activity.getString(android.R.string.cancel), null);
        d alertDialog = exitDialog.b();
        alertDialog.show();
    }
}
