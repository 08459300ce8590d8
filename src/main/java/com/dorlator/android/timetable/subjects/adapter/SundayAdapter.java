/*
 * Shows Sunday's subjects as cards in a list and handles each card's options menu. getView reuses
 * rows through a ViewHolder kept in the row's tag, fills the card from the Subject at that
 * position and installs a fresh click listener on the options button. The menu opens the edit,
 * reminder or homework screen with the Subject as an extra, or deletes it. A delete drops the card
 * at once, has a DeleteSubjectTask remove the database row off the main thread, and tells both
 * home screen widget lists to reload.
 */
package com.dorlator.android.timetable.subjects.adapter;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.homework.AddHomeworkActivity;
import com.dorlator.android.timetable.reminders.AddReminderActivity;
import com.dorlator.android.timetable.subjects.EditSubjectActivity;
import com.dorlator.android.timetable.subjects.model.Subject;
import com.dorlator.android.timetable.widget.large.LargeWidget;
import com.dorlator.android.timetable.widget.small.SmallWidget;

import java.util.List;

public class SundayAdapter extends ArrayAdapter<Subject> {
    public SundayAdapter(Context context, List<Subject> subjects) {
        // The resource id 0 given to the superclass is never inflated, because getView below
        // builds every row itself from R.layout.subject_item.
        super(context, 0, subjects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The Subject is captured as final so the listeners created below act on this position's
        // subject, not on the one the recycled row showed before.
        final Subject subject = getItem(position);
        ViewHolder viewHolder;
        // A recycled row already carries the ViewHolder that the else branch stored as its tag, so
        // the inflate and the six view lookups happen only for new rows.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // Passing parent with attachToRoot false gives the row the list's layout params while
            // leaving it to the ListView to add the row.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.subject_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // Visibility is set in both branches because a recycled row keeps the state of the subject
        // it last showed; an empty teacher hides the line so it takes no space, and a later
        // subject with a teacher must show it again.
        if (subject.getTeacher().isEmpty()) {
            viewHolder.mSubjectTeacher.setVisibility(View.GONE);
        } else {
            viewHolder.mSubjectTeacher.setVisibility(View.VISIBLE);
        }
        // Same rule for the room: an empty room hides its line, any other value shows it.
        if (subject.getRoom().isEmpty()) {
            viewHolder.mSubjectRoom.setVisibility(View.GONE);
        } else {
            viewHolder.mSubjectRoom.setVisibility(View.VISIBLE);
        }
        viewHolder.mSubjectName.setText(subject.getName());
        viewHolder.mSubjectTeacher.setText(subject.getTeacher());
        viewHolder.mSubjectRoom.setText(subject.getRoom());
        viewHolder.mSubjectTime.setText(subject.getTime());
        // Color.parseColor accepts strings such as "#FF5722" or "#80FF5722" and throws
        // IllegalArgumentException for other formats, which would stop this row from being built.
        viewHolder.mSubjectCardView.setCardBackgroundColor(Color.parseColor(subject.getColor()));
        // A new listener replaces the old one on every bind, so a recycled button always opens the
        // menu for the current subject.
        viewHolder.mOptionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is anchored to the tapped options button and filled from
                // R.menu.subject_menu; the ids switched on below come from that menu.
                PopupMenu options = new PopupMenu(view.getContext(), view);
                options.getMenuInflater().inflate(R.menu.subject_menu, options.getMenu());
                options.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            // The cast needs the adapter to be built with an Activity context,
                            // otherwise it throws ClassCastException; the table name "sunday" and
                            // day key 7 travel with the subject, and the result returns to that
                            // Activity with request code 0.
                            case R.id.action_edit:
                                ((Activity) getContext()).startActivityForResult(new Intent(getContext(),
                                        EditSubjectActivity.class).putExtra("INTENT_EXTRA", subject)
                                        .putExtra("TABLE_EXTRA", "sunday").putExtra("SUBJECT_DAY_KEY", 7), 0);
                                break;
                            case R.id.action_delete:
                                // The database delete runs in the background while remove() takes
                                // the card out of the list at once and, with ArrayAdapter's
                                // default notify-on-change, redraws it.
                                new DeleteSubjectTask(subject).execute();
                                SundayAdapter.this.remove(subject);
                                // Refresh the lists shown by both home screen widgets
                                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getContext());
                                // getAppWidgetIds returns the ids of every placed instance of each
                                // widget class, so each placed widget is refreshed.
                                int[] small = appWidgetManager.getAppWidgetIds(new ComponentName(getContext(), SmallWidget.class));
                                int[] large = appWidgetManager.getAppWidgetIds(new ComponentName(getContext(), LargeWidget.class));
                                // Notifying R.id.list_view makes each widget's collection reload
                                // its data, so a deleted subject also leaves the home screen
                                // lists.
                                appWidgetManager.notifyAppWidgetViewDataChanged(small, R.id.list_view);
                                appWidgetManager.notifyAppWidgetViewDataChanged(large, R.id.list_view);
                                break;
                            case R.id.set_reminder:
                                // Uses the same day key 7 as the edit branch, so a change to
                                // Sunday's key has to be made in both places.
                                getContext().startActivity(new Intent(getContext(), AddReminderActivity.class)
                                        .putExtra("INTENT_EXTRA", subject).putExtra("SUBJECT_DAY_KEY", 7));
                                break;
                            case R.id.add_homework:
                                // Homework only receives the subject; no table name or day key is
                                // passed.
                                getContext().startActivity(new Intent(getContext(), AddHomeworkActivity.class)
                                        .putExtra("INTENT_EXTRA", subject));
                                break;
                        }
                        // Every branch returns false; the chosen action has already run by this
                        // point.
                        return false;
                    }
                });
                options.show();
            }
        });
        return convertView;
    }

    /**
     * Holds the six card views for one row; the binding class assigns these package-private fields
     * directly, so their names and types must stay in step with it.
     */
    class ViewHolder {
        @BindView(R.id.subject_name)
        TextView mSubjectName;

        @BindView(R.id.subject_teacher)
        TextView mSubjectTeacher;

        @BindView(R.id.subject_room)
        TextView mSubjectRoom;

        @BindView(R.id.subject_time)
        TextView mSubjectTime;

        @BindView(R.id.subject_cardView)
        CardView mSubjectCardView;

        @BindView(R.id.button_options)
        ImageButton mOptionsButton;

        ViewHolder(View view) {
            // ButterKnife.bind fills the @BindView fields through
            // SundayAdapter$ViewHolder_ViewBinding; the returned Unbinder is dropped, so the
            // fields stay set for the row's lifetime.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Deletes one subject row from the sunday table off the main thread; it returns no result and
     * has no completion callback.
     */
    private class DeleteSubjectTask extends AsyncTask<Void, Void, Void> {
        /**
         * The subject whose id selects the row to delete; set once by the constructor.
         */
        private Subject subject;

        DeleteSubjectTask(Subject subject) {
            this.subject = subject;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Opens a writable database through a new DatabaseHelper built with the adapter's
            // context, and closes it once the delete is done.
            SQLiteDatabase db = new DatabaseHelper(getContext()).getWritableDatabase();
            // The id is bound to the ? placeholder, so for id "12" this deletes rows whose
            // subject_id is '12'; if no row matches, nothing changes.
            db.delete("sunday", "subject_id = ?", new String[]{subject.getId()});
            db.close();
            return null;
        }
    }
}
