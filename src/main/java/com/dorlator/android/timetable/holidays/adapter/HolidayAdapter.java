/*
 * Binds a list of Holiday objects to cards in a RecyclerView and handles each card's popup menu.
 * onCreateViewHolder inflates the card layout, whose views ViewHolder binds. onBindViewHolder
 * fills them from the holiday at that position and attaches the menu. Edit starts
 * EditHolidayActivity through the hosting HolidayActivity with request code 0, so an OK result
 * triggers that activity's reload. Delete starts a background database delete and removes the item
 * from the shared list at once, without waiting for the delete to finish.
 */
package com.dorlator.android.timetable.holidays.adapter;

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
import com.dorlator.android.timetable.holidays.EditHolidayActivity;
import com.dorlator.android.timetable.holidays.HolidayActivity;
import com.dorlator.android.timetable.holidays.model.Holiday;

import java.util.List;

public class HolidayAdapter extends RecyclerView.Adapter<HolidayAdapter.ViewHolder> {

    /**
     * This is the same list the activity's loader built; delete removes items from it in place.
     */
    private List<Holiday> holidays;

    public HolidayAdapter(List<Holiday> holidays) {
        this.holidays = holidays;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Holiday holiday = holidays.get(position);

        // Color.parseColor expects a stored string such as "#RRGGBB" and throws
        // IllegalArgumentException if it cannot parse it.
        holder.mCard.setCardBackgroundColor(Color.parseColor(holiday.getColor()));
        holder.mTitle.setText(holiday.getTitle());

        // Visibility is set in both branches because holders are reused: a card that hid an empty
        // description for one holiday must show it again for the next.
        if (holiday.getDescription().isEmpty())
            holder.mDescription.setVisibility(View.GONE);
        else
            holder.mDescription.setVisibility(View.VISIBLE);
        // The text is set even when hidden, so the view never keeps a previous item's description.
        holder.mDescription.setText(holiday.getDescription());
        holder.mStartDate.setText(holiday.getStartDate());
        holder.mEndDate.setText(holiday.getEndDate());

        holder.mOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Anchoring the menu to the tapped options button makes it open beside that card.
                PopupMenu popup = new PopupMenu(view.getContext(), view);
                popup.getMenuInflater().inflate(R.menu.holiday_item_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_edit:
                                ((HolidayActivity) view.getContext()).startActivityForResult(new Intent(view.getContext(), EditHolidayActivity.class).putExtra("INTENT_EXTRA", holiday), 0);
                                break;
                            case R.id.action_delete:
                                // The task captures this holiday's id now; the list item is
                                // removed below without waiting for the database delete.
                                new DeleteHolidayTask(view.getContext(), holiday).execute();
                                // The position is read once: after notifyItemRemoved the holder
                                // no longer has one.
                                int position = holder.getAdapterPosition();
                                holidays.remove(position);
                                notifyItemRemoved(position);
                                // For three items with the second deleted, position is 1, the list
                                // drops to two items, and the range call is made with (1, 2).
                                notifyItemRangeChanged(position, holidays.size());
                                notifyDataSetChanged();
                                break;
                        }
                        // Both actions have already run by this point; false reports the click as
                        // not consumed.
                        return false;
                    }
                });
                popup.show();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params only; RecyclerView attaches the returned view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return holidays.size();
    }

    /**
     * The fields are package-private so that the binding class in this package can assign and
     * clear them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.holiday_card)
        CardView mCard;
        @BindView(R.id.holiday_title)
        TextView mTitle;
        @BindView(R.id.holiday_description)
        TextView mDescription;
        @BindView(R.id.holiday_start)
        TextView mStartDate;
        @BindView(R.id.holiday_end)
        TextView mEndDate;
        @BindView(R.id.holiday_options)
        ImageButton mOptions;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The task holds the context and holiday only for the delete; it has no onPostExecute, so
     * nothing reports back when the delete finishes.
     */
    private class DeleteHolidayTask extends AsyncTask<Void, Void, Void> {
        private Context context;
        private Holiday holiday;

        DeleteHolidayTask(Context context, Holiday holiday) {
            this.context = context;
            this.holiday = holiday;
        }

        @Override
        protected Void doInBackground(Void... params) {
            DatabaseHelper helper = new DatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();

            // The id is passed as a bound argument; if no row has that id, nothing is deleted and
            // no error is raised.
            db.delete("holidays", "holiday_id = ?", new String[]{holiday.getId()});

            db.close();

            return null;
        }
    }
}
