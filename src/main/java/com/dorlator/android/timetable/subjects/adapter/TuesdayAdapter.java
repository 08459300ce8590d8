/*
 * Shows the subjects of the tuesday table as a list of coloured cards and handles each card's
 * options menu. getView recycles rows through a ViewHolder kept in the row's tag, fills in name,
 * teacher, room, time and colour, and gives the options button a popup menu. The menu either opens
 * the edit, reminder or homework screen with the subject as an extra, or deletes the subject. A
 * delete removes the subject from the adapter's list at once, deletes its rows from the tuesday
 * table on a background task, and tells both widget types to reload their lists.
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

public class TuesdayAdapter extends ArrayAdapter<Subject> {

    public TuesdayAdapter(Context context, List<Subject> subjects) {
        // Resource id 0 is passed because getView below always inflates subject_item itself, so
        // ArrayAdapter's own row creation is never used.
        super(context, 0, subjects);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The subject is final so the listeners below capture it; each menu then acts on the
        // subject this row showed when it was bound.
        final Subject subject = getItem(position);
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag, so the view lookups happen
        // only once per inflated row.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // Inflating with attachToRoot false lets parent supply layout params while the
            // ListView adds the row itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.subject_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // Visibility is set in both branches because a recycled row may still be hidden from an
        // earlier subject; getTeacher must not be null.
        if (subject.getTeacher().isEmpty()) {
            viewHolder.mSubjectTeacher.setVisibility(View.GONE);
        } else {
            viewHolder.mSubjectTeacher.setVisibility(View.VISIBLE);
        }
        // The room line collapses when getRoom is empty; a null value would throw here.
        if (subject.getRoom().isEmpty()) {
            viewHolder.mSubjectRoom.setVisibility(View.GONE);
        } else {
            viewHolder.mSubjectRoom.setVisibility(View.VISIBLE);
        }
        viewHolder.mSubjectName.setText(subject.getName());
        viewHolder.mSubjectTeacher.setText(subject.getTeacher());
        viewHolder.mSubjectRoom.setText(subject.getRoom());
        viewHolder.mSubjectTime.setText(subject.getTime());
        // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB"; any stored colour it
        // cannot parse throws IllegalArgumentException and the row cannot be drawn.
        viewHolder.mSubjectCardView.setCardBackgroundColor(Color.parseColor(subject.getColor()));
        // A new listener replaces the old one on every bind, which keeps a recycled row from
        // opening the menu for the subject it showed before.
        viewHolder.mOptionsButton.setOnClickListener(new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View view) {
                                                             // The popup is anchored to the tapped button and
                                                             // built fresh from subject_menu on each tap.
                                                             PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                                                             popupMenu.getMenuInflater().inflate(R.menu.subject_menu, popupMenu.getMenu());
                                                             popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                                                 @Override
                                                                 public boolean onMenuItemClick(MenuItem item) {
                                                                     switch (item.getItemId()) {
                                                                         // Edit is started for a result with request code 0,
                                                                         // so the adapter's context must be an Activity or
                                                                         // the cast throws; the table name "tuesday" and day
                                                                         // key 2 travel with the subject.
                                                                         case R.id.action_edit:
                                                                             ((Activity) getContext()).startActivityForResult(new Intent(getContext(), EditSubjectActivity.class)
                                                                                     .putExtra("INTENT_EXTRA", subject)
                                                                                     .putExtra("TABLE_EXTRA", "tuesday")
                                                                                     .putExtra("SUBJECT_DAY_KEY", 2), 0);
                                                                             break;
                                                                         case R.id.action_delete:
                                                                             // The database delete runs on a background thread,
                                                                             // while remove takes the subject out of the list and
                                                                             // refreshes the ListView at once, so the row
                                                                             // disappears without waiting for the write.
                                                                             new DeleteTuesdaySubjectTask(subject).execute();
                                                                             remove(subject);
                                                                             // Refresh both home screen widgets so they drop the deleted subject
                                                                             AppWidgetManager manager = AppWidgetManager.getInstance(getContext());
                                                                             // Ids are fetched per provider class; when no widget
                                                                             // of a type is placed, its array is empty and the
                                                                             // notify call has nothing to update.
                                                                             int[] smallWidgetIds = manager.getAppWidgetIds(new ComponentName(getContext(), SmallWidget.class));
                                                                             int[] largeWidgetIds = manager.getAppWidgetIds(new ComponentName(getContext(), LargeWidget.class));
                                                                             manager.notifyAppWidgetViewDataChanged(smallWidgetIds, R.id.list_view);
                                                                             manager.notifyAppWidgetViewDataChanged(largeWidgetIds, R.id.list_view);
                                                                             break;
                                                                         // Reminder and homework screens are plain starts
                                                                         // with no result expected; only the reminder screen
                                                                         // receives the day key.
                                                                         case R.id.set_reminder:
                                                                             getContext().startActivity(new Intent(getContext(), AddReminderActivity.class)
                                                                                            .putExtra("INTENT_EXTRA", subject)
                                                                                            .putExtra("SUBJECT_DAY_KEY", 2));
                                                                             break;
                                                                         case R.id.add_homework:
                                                                             getContext().startActivity(new Intent(getContext(), AddHomeworkActivity.class)
                                                                                     .putExtra("INTENT_EXTRA", subject));
                                                                             break;
                                                                     }
                                                                     // false is returned for every item, whether or not a
                                                                     // case matched.
                                                                     return false;
                                                                 }
                                                             });
                                                             popupMenu.show();
                                                         }
                                                     }
        );
        return convertView;
    }

    /**
     * Holds the subject to delete and removes it from the tuesday table on AsyncTask's background
     * thread; nothing is reported back to the adapter.
     */
    private class DeleteTuesdaySubjectTask extends AsyncTask<Void,Void,Void> {
        private Subject subject;

        DeleteTuesdaySubjectTask(Subject subject) {
            this.subject = subject;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Rows are matched on subject_id against getId; every row with that value is removed.
            SQLiteDatabase db = new DatabaseHelper(getContext()).getWritableDatabase();
            db.delete("tuesday", "subject_id = ?", new String[]{subject.getId()});
            // Each deletion opens its own helper and connection and closes it right after the
            // single delete.
            db.close();
            return null;
        }
    }


    /**
     * Caches the six row views; ButterKnife.bind fills these fields through the matching
     * ViewBinding class, and they stay non-null until that binding is unbound.
     */
    class ViewHolder {
         @BindView(R.id.subject_name) TextView mSubjectName;
         @BindView(R.id.subject_teacher) TextView mSubjectTeacher;
         @BindView(R.id.subject_room) TextView mSubjectRoom;
         @BindView(R.id.subject_time) TextView mSubjectTime;
         @BindView(R.id.subject_cardView) CardView mSubjectCardView;
         @BindView(R.id.button_options) ImageButton mOptionsButton;
         ViewHolder(View view) {
             ButterKnife.bind(this, view);
         }
    }
}
