/*
 * Shows Monday's subjects as cards and handles each row's options menu. getView inflates or reuses
 * a row, fills it from the Subject at that position, and attaches a popup whose items open the
 * edit, reminder or homework screens or delete the subject. A delete removes the row from the
 * monday table in a background task, drops the item from the list at once, and asks both widget
 * kinds to reload.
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

public class MondayAdapter extends ArrayAdapter<Subject> {

    public MondayAdapter(Context context, List<Subject> subjects) {
        // The layout resource id 0 is never used, because getView inflates subject_item itself.
        super(context, 0, subjects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Subject subject = getItem(position);
        ViewHolder holder;

        // A reused row carries its ViewHolder as its tag, so view lookups happen only once per
        // inflated row.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.subject_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // The VISIBLE branch matters because a reused row may still be hidden from an earlier
        // subject with no teacher. GONE also frees the line's space in the layout.
        if (subject.getTeacher().isEmpty()) {
            holder.mSubjectTeacher.setVisibility(View.GONE);
        } else {
            holder.mSubjectTeacher.setVisibility(View.VISIBLE);
        }

        if (subject.getRoom().isEmpty()) {
            holder.mSubjectRoom.setVisibility(View.GONE);
        } else {
            holder.mSubjectRoom.setVisibility(View.VISIBLE);
        }

        holder.mSubjectName.setText(subject.getName());
        holder.mSubjectTeacher.setText(subject.getTeacher());
        holder.mSubjectRoom.setText(subject.getRoom());
        holder.mSubjectTime.setText(subject.getTime());
        // Color.parseColor throws IllegalArgumentException if the stored string is not a color it
        // can parse, such as #RRGGBB.
        holder.mSubjectCardView.setCardBackgroundColor(Color.parseColor(subject.getColor()));

        // The listener is set anew on every call, so a reused button acts on the subject now
        // shown, captured through the final local.
        holder.mOptionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
                popupMenu.getMenuInflater().inflate(R.menu.subject_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        switch (menuItem.getItemId()) {
                            // The cast holds because the fragments pass getActivity(). The table
                            // name monday and day 1 travel with the subject, and the result
                            // returns to that activity with request code 0.
                            case R.id.action_edit:
                                ((Activity) getContext()).startActivityForResult(new Intent(
                                        getContext(), EditSubjectActivity.class)
                                        .putExtra("INTENT_EXTRA", subject)
                                        .putExtra("TABLE_EXTRA", "monday")
                                        .putExtra("SUBJECT_DAY_KEY", 1), 0);
                                break;
                            case R.id.action_delete:
                                // The row is deleted in the background while remove updates the
                                // shown list at once. ArrayAdapter.remove drops the first equal
                                // item and redraws the list.
                                new DeleteMondaySubjectTask(subject).execute();
                                remove(subject);
                                // When no widgets of a kind are placed, getAppWidgetIds returns an
                                // empty array and that notify does nothing.
                                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getContext());
                                final int[] smallWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(getContext(), SmallWidget.class));
                                final int[] largeWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(getContext(), LargeWidget.class));
                                appWidgetManager.notifyAppWidgetViewDataChanged(smallWidgetIds, R.id.list_view);
                                appWidgetManager.notifyAppWidgetViewDataChanged(largeWidgetIds, R.id.list_view);
                                break;
                            case R.id.set_reminder:
                                // Day 1 matches the edit extra. Friday uses 5, and the other
                                // fragments load days 2 to 4, 6 and 7.
                                getContext().startActivity(new Intent(getContext(), AddReminderActivity.class)
                                        .putExtra("INTENT_EXTRA", subject)
                                        .putExtra("SUBJECT_DAY_KEY", 1));
                                break;
                            case R.id.add_homework:
                                getContext().startActivity(new Intent(getContext(), AddHomeworkActivity.class)
                                        .putExtra("INTENT_EXTRA", subject));
                                break;
                        }
                        // Returning false reports the item as not handled here; the chosen action
                        // has already started by this point.
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
        return convertView;
    }

    /**
     * Keeps one row's views for reuse. The fields are not private, so the binding class in this
     * package can set them.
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


        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Keeps the subject it was given, so the delete does not depend on the adapter list, from
     * which the item is removed right after execute.
     */
    private class DeleteMondaySubjectTask extends AsyncTask<Void, Void, Void> {
        private Subject subject;

        DeleteMondaySubjectTask(Subject subject) {
            this.subject = subject;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A new helper and connection serve this one delete, and the connection is closed
            // before returning.
            DatabaseHelper dbHelper = new DatabaseHelper(getContext());
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            // Rows are matched by subject_id, which the load step stored through setId.
            database.delete("monday", "subject_id = ?", new String[]{subject.getId()});
            database.close();

            return null;
        }
    }
}
