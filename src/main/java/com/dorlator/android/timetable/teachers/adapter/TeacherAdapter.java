/*
 * Shows a list of Teacher objects as rows in a RecyclerView and lets the user edit or delete each
 * one from a popup menu. Rows are inflated in onCreateViewHolder, wrapped in a ViewHolder whose
 * fields ButterKnife binds, and filled in onBindViewHolder. Edit starts EditTeacherActivity for a
 * result, with the teacher as an extra. Delete removes the row from the shared list at once and
 * deletes its database row in a background DeleteTeacherTask.
 */
package com.dorlator.android.timetable.teachers.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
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
import com.dorlator.android.timetable.teachers.EditTeacherActivity;
import com.dorlator.android.timetable.teachers.model.Teacher;

import java.util.List;

/**
 * Teacher recycler view adapter
 */
public class TeacherAdapter extends RecyclerView.Adapter<TeacherAdapter.ViewHolder> {

    /**
     * This is the caller's list itself, not a copy, so removals here change it for the caller too.
     * getItemCount reads its size.
     */
    private List<Teacher> teachers;

    public TeacherAdapter(List<Teacher> teachers) {
        this.teachers = teachers;
    }


    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Binds view holder by its UI elements
     * @param holder RecyclerView view holder
     * @param position position
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Post, phone, email, office and office hours must each be non-null, because isEmpty is
        // called on each of them.
        final Teacher teacher = teachers.get(position);

        // Both branches are needed because holders are recycled. Without them, a line hidden for
        // one teacher would stay hidden when the holder is rebound to a teacher who has that
        // value. An empty post, for example, sets GONE so the line takes no space.
        if (teacher.getPost().isEmpty()) {
            holder.mPost.setVisibility(View.GONE);
        } else {
            holder.mPost.setVisibility(View.VISIBLE);
        }

        if (teacher.getPhone().isEmpty()) {
            holder.mPhone.setVisibility(View.GONE);
        } else {
            holder.mPhone.setVisibility(View.VISIBLE);
        }

        if (teacher.getEmail().isEmpty()) {
            holder.mEmail.setVisibility(View.GONE);
        } else {
            holder.mEmail.setVisibility(View.VISIBLE);
        }

        if (teacher.getOffice().isEmpty()) {
            holder.mOffice.setVisibility(View.GONE);
        } else {
            holder.mOffice.setVisibility(View.VISIBLE);
        }

        if (teacher.getOfficeHours().isEmpty()) {
            holder.mOfficeHours.setVisibility(View.GONE);
        } else {
            holder.mOfficeHours.setVisibility(View.VISIBLE);
        }


        holder.mName.setText(teacher.getName());
        holder.mPost.setText(teacher.getPost());
        holder.mPhone.setText(teacher.getPhone());
        holder.mEmail.setText(teacher.getEmail());
        holder.mOffice.setText(teacher.getOffice());
        holder.mOfficeHours.setText(teacher.getOfficeHours());
        // The listener is set anew on each bind so that it captures the teacher now shown in this
        // holder.
        holder.mOptions.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View view) {
                final PopupMenu popup = new PopupMenu(view.getContext(), view);
                popup.getMenuInflater().inflate(R.menu.teacher_item_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            // The context is cast to Activity, so the list must live in an
                            // Activity. The result arrives in that Activity's onActivityResult
                            // with request code 0.
                            case R.id.action_edit:
                                ((Activity) view.getContext()).startActivityForResult(new Intent(view.getContext(),
                                                EditTeacherActivity.class)
                                                .putExtra("INTENT_EXTRA", teacher),
                                        0);
                                break;
                            case R.id.action_delete:
                                // The database delete runs on a background thread, and the list is
                                // changed right away without waiting for it.
                                new DeleteTeacherTask(view.getContext(), teacher).execute();
                                // The position is read from the holder at click time, not the
                                // bound position, since earlier deletions may have shifted it. It is
                                // read once, as after notifyItemRemoved the holder has none.
                                int position = holder.getAdapterPosition();
                                teachers.remove(position);
                                notifyItemRemoved(position);
                                notifyItemRangeChanged(position, teachers.size());
                                notifyDataSetChanged();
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
        return teachers.size();
    }

    /**
     * Holds the views of one row. ButterKnife.bind fills the annotated fields from the inflated
     * view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.teacher_name) TextView mName;
        @BindView(R.id.teacher_post) TextView mPost;
        @BindView(R.id.button_options) ImageButton mOptions;
        @BindView(R.id.teacher_phone) TextView mPhone;
        @BindView(R.id.teacher_email) TextView mEmail;
        @BindView(R.id.teacher_office) TextView mOffice;
        @BindView(R.id.teacher_office_hours) TextView mOfficeHours;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * This is a non-static inner class, so each task keeps a reference to the adapter as well as
     * to the given context.
     */
    private class DeleteTeacherTask extends AsyncTask<Void, Void, Void> {
        private Context context;
        private Teacher teacher;

        DeleteTeacherTask(Context context, Teacher teacher) {
            this.context = context;
            this.teacher = teacher;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Each task opens its own helper and writable database and closes the database after
            // its single delete. The id fills the ? placeholder as a bound argument.
            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
            sqLiteDatabase.delete("teachers", "teacher_id = ?",
                    new String[] {teacher.getId()});

            sqLiteDatabase.close();

            return null;
        }

    }
}
