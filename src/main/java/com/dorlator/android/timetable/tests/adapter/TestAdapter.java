/*
 * Shows a list of tests as rows, each with a coloured letter icon, a title, an optional
 * description and an options menu to edit or delete. Edit hands the Test, serialized, to
 * EditTestActivity for a result with request code 0, which returns to the hosting activity. Delete
 * asks for confirmation and then deletes the row from the database in a background task. Without
 * waiting for that task, it removes the item from the list and tells the RecyclerView. The list it
 * removes from is the same object passed to the constructor.
 */
package com.dorlator.android.timetable.tests.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amulyakhare.textdrawable.TextDrawable;
import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.tests.EditTestActivity;
import com.dorlator.android.timetable.tests.model.Test;

import java.util.List;

public class TestAdapter extends RecyclerView.Adapter<TestAdapter.ViewHolder> {

    /**
     * Holds one row's views, filled in by ButterKnife from the row layout so onBindViewHolder can
     * reuse them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.background)
        LinearLayout mBackground;

        @BindView(R.id.title)
        TextView mTitle;

        @BindView(R.id.description)
        TextView mDescription;

        @BindView(R.id.icon)
        ImageView mIcon;

        @BindView(R.id.options_button)
        ImageButton mOptions;

        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Backing list, kept by reference, so deletes here also shrink the caller's list.
     */
    private List<Test> items;

    public TestAdapter(List<Test> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the layout's sizes apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.test_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // test is final so the menu and dialog listeners below can use the item this row was bound
        // to.
        final Test test = items.get(position);

        // Letter icon from the first character of the title, in the test's colour
        TextDrawable icon = TextDrawable.builder().buildRound(String.valueOf(test.getTitle().charAt(0)), Integer.valueOf(test.getColor()));

        holder.mIcon.setImageDrawable(icon);
        holder.mTitle.setText(test.getTitle());

        // Visibility is set on both branches because holders are reused, and a row that once hid
        // its description must show it again.
        if (test.getDescription().isEmpty()) {
            holder.mDescription.setVisibility(View.GONE);
        } else {
            holder.mDescription.setVisibility(View.VISIBLE);
            holder.mDescription.setText(test.getDescription());
        }

        holder.mOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // The menu is built on each click and anchored to the options button.
                PopupMenu popup = new PopupMenu(view.getContext(), view);
                popup.getMenuInflater().inflate(R.menu.test_item_menu, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {

                            // The view's context is cast to Activity so the result returns to the
                            // screen hosting the list; the Test goes in as the INTENT_EXTRA
                            // Serializable extra.
                            case R.id.action_edit:
                                ((Activity) view.getContext()).startActivityForResult(new Intent(view.getContext(), EditTestActivity.class)
                                        .putExtra("INTENT_EXTRA", test), 0);
                                break;

                            case R.id.action_delete:

                                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                                builder.setTitle(R.string.are_you_sure_want_to_delete_this_test);
                                builder.setMessage(R.string.you_can_not_undo_this_action);
                                builder.setIcon(R.drawable.ic_delete_dark);
                                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        // The background delete is keyed by the test's id, and the
                                        // list update below does not wait for it.
                                        new DeleteTestTask(view.getContext(), test).execute();

                                        // Uses the holder's current position, not the bound
                                        // position, since earlier deletions can shift rows after
                                        // binding. It is read once, as after notifyItemRemoved the
                                        // holder no longer has one.
                                        int position = holder.getAdapterPosition();
                                        items.remove(position);
                                        notifyItemRemoved(position);
                                        notifyItemRangeChanged(position, items.size());
                                        notifyDataSetChanged();
                                    }
                                });
                                // Cancel passes no listener, so it only closes the dialog.
                                builder.setNegativeButton(android.R.string.cancel, null);

                                builder.create().show();

                                break;
                        }
                        return false;
                    }
                });

                popup.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Deletes one test row by its test_id, opening and closing its own database connection off the
     * main thread. An id that matches no row leaves the table unchanged.
     */
    private class DeleteTestTask extends AsyncTask<Void, Void, Void> {

        private Test test;

        private Context context;

        DeleteTestTask(Context context, Test test) {
            this.context = context;
            this.test = test;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            DatabaseHelper dbHelper = new DatabaseHelper(context);
            SQLiteDatabase database = dbHelper.getWritableDatabase();

            database.delete("test", "test_id = ?", new String[]{test.getId()});
            database.close();
            return null;
        }
    }
}
