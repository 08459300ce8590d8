/*
 * Binds each Reminder of a list to a card row that shows its colour, title, optional description,
 * date and time, and gives every row a popup menu. Choosing edit opens EditReminderActivity from
 * the hosting ReminderActivity with the reminder as an extra. Choosing delete cancels the
 * reminder's alarm, deletes its database row on a background task and removes it from the list the
 * adapter holds.
 */
package com.dorlator.android.timetable.reminders.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.reminders.EditReminderActivity;
import com.dorlator.android.timetable.reminders.ReminderActivity;
import com.dorlator.android.timetable.reminders.model.Reminder;
import com.dorlator.android.timetable.utils2.MuteScheduler;
import com.dorlator.android.timetable.utils2.TimeFormat;

import java.util.List;

/**
 * Shows the sorted reminders; each row's menu edits the reminder or deletes it with its alarm.
 */
public class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.ViewHolder> {

    /**
     * Held by reference and not copied, so the delete action removes from the caller's own list
     * too.
     */
    private List<Reminder> reminders;

    public ReminderAdapter(List<Reminder> reminders) {
        this.reminders = reminders;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent so the row gets its layout params, but not attached, because
        // RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.reminder_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Reminder reminder = reminders.get(position);

        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so every
        // stored colour must be in a form it accepts, such as "#FFFFFFFF".
        holder.mCard.setCardBackgroundColor(Color.parseColor(reminder.getColor()));
        holder.mTitle.setText(reminder.getTitle());
        // An empty description hides its line instead of leaving a blank gap; getDescription must
        // not return null here.
        holder.mDescription.setVisibility(reminder.getDescription().isEmpty() ? View.GONE : View.VISIBLE);
        holder.mDescription.setText(reminder.getDescription());
        holder.mDate.setText(TimeFormat.formatDate(reminder.getYear(), reminder.getMonth(), reminder.getDay()));
        holder.mTime.setText(TimeFormat.formatTime(reminder.getHour(), reminder.getMinute()));

        holder.mOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                PopupMenu popup = new PopupMenu(view.getContext(), view);
                popup.getMenuInflater().inflate(R.menu.reminder_item_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_edit:
                                ((ReminderActivity) view.getContext()).startActivityForResult(new Intent(view.getContext(), EditReminderActivity.class).putExtra("INTENT_EXTRA", reminder), 0);
                                break;
                            case R.id.action_delete:
                                // The position is read at click time rather than captured at bind
                                // time, because earlier deletions shift the rows below.
                                int position = holder.getAdapterPosition();
                                // The alarm is cancelled under the same request code it was set
                                // with, derived from reminder_id, so the matching alarm is the one
                                // removed.
                                MuteScheduler.cancelAlarm(view.getContext(), reminder.getAlarmId());
                                // The row is deleted on a background thread, and the list below
                                // updates at once without waiting for it.
                                new DeleteReminderTask(view.getContext(), reminder).execute();
                                reminders.remove(position);
                                notifyItemRemoved(position);
                                // Rows from the removed position on are rebound, so the rows that
                                // moved up get fresh bindings.
                                notifyItemRangeChanged(position, reminders.size());
                                break;
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return reminders.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.reminder_card)
        CardView mCard;
        @BindView(R.id.reminder_title)
        TextView mTitle;
        @BindView(R.id.reminder_description)
        TextView mDescription;
        @BindView(R.id.reminder_date)
        TextView mDate;
        @BindView(R.id.reminder_time)
        TextView mTime;
        @BindView(R.id.reminder_options)
        ImageButton mOptions;

        ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the @BindView fields from itemView; the fields are not private
            // because ButterKnife cannot set private fields.
            ButterKnife.bind(this, itemView);
        }
    }

    private class DeleteReminderTask extends AsyncTask<Void, Void, Void> {
        private Context context;
        private Reminder reminder;

        DeleteReminderTask(Context context, Reminder reminder) {
            this.context = context;
            this.reminder = reminder;
        }

        @Override
        protected Void doInBackground(Void... params) {
            DatabaseHelper helper = new DatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            // Deletes only the row whose reminder_id matches; the task opens and closes its own
            // connection.
            db.delete("reminder", "reminder_id = ?", new String[]{reminder.getReminderId()});
            db.close();
            return null;
        }
    }
}
