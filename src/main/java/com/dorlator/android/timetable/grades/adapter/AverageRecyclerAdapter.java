/*
 * Shows a list of grades as cards and lets the user delete one. onBindViewHolder draws each
 * grade's mark in a round gray badge, with the grade's date and description beside it. A long
 * press opens a confirmation dialog, and answering yes starts DeleteGradeTask. That task deletes
 * the database row by id on a background thread. Back on the main thread, it removes the same
 * object from the shared grades list and notifies the adapter so the rows below shift up.
 */
package com.dorlator.android.timetable.grades.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.grades.model.Grade;

import java.util.List;

public class AverageRecyclerAdapter extends RecyclerView.Adapter<AverageRecyclerAdapter.ViewHolder> {

    /**
     * The list handed in is kept as is, not copied, so when DeleteGradeTask removes a grade, the
     * caller's list shrinks too.
     */
    private final List<Grade> grades;

    public AverageRecyclerAdapter(List<Grade> grades) {
        this.grades = grades;
    }

    @Override
    public AverageRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself, while the
        // parent still supplies the layout params.
        View gradeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.subject_average_item, parent, false);

        return new ViewHolder(gradeView);
    }

    @Override
    public void onBindViewHolder(AverageRecyclerAdapter.ViewHolder holder, final int position) {
        // The listeners below capture position, and it keeps its bind-time value until this row is
        // bound again.
        final Grade grade = grades.get(position);

        int defaultColor = Color.GRAY;
        com.amulyakhare.textdrawable.TextDrawable drawable =
                com.amulyakhare.textdrawable.TextDrawable.builder().buildRound(String.valueOf(grade.getMark())
                        , defaultColor);

        holder.mImageView.setImageDrawable(drawable);
        holder.mDescription.setText(grade.getDescription());
        holder.mDate.setText(grade.getDate());

        holder.mCardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getContext());
                alertDialogBuilder.setTitle(view.getContext().getString(R.string.are_you_sure_want_to_delete_this_grade));
                alertDialogBuilder.setMessage(view.getContext().getString(R.string.you_can_not_undo_this_action));
                alertDialogBuilder.setPositiveButton(view.getContext().getString(android.R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The task gets the Grade object itself, so onPostExecute can
                                // remove it from the list by reference (Grade does not override
                                // equals). It also gets the bind-time position for the notify
                                // calls.
                                new DeleteGradeTask(view.getContext(), grade, position).execute();
                                dialogInterface.cancel();
                            }
                        });
                alertDialogBuilder.setNegativeButton(view.getContext().getString(android.R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

                // Returning false leaves the long press unconsumed, so other handling of the event
                // may still run.
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        return grades.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageView)
        ImageView mImageView;
        @BindView(R.id.date)
        TextView mDate;
        @BindView(R.id.description)
        TextView mDescription;
        @BindView(R.id.card_view)
        CardView mCardView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * This is an inner class, not a static one, so onPostExecute can reach the adapter's grades
     * list and its notify methods.
     */
    private class DeleteGradeTask extends AsyncTask<Void, Void, Void> {

        private Context context;
        private Grade grade;
        private int position;

        DeleteGradeTask(Context context, Grade grade, int position) {
            this.context = context;
            this.grade = grade;
            this.position = position;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            SQLiteDatabase database = databaseHelper.getWritableDatabase();

            // The row is matched on grade_id, and the id is bound as a parameter rather than
            // joined into the SQL text.
            database.delete("grade", "grade_id = ?",
                    new String[]{grade.getId()});

            database.close();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // This runs on the main thread after the delete. The range update rebinds the rows
            // from position onward, so their listeners capture their new positions.
            grades.remove(grade);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, grades.size());
        }

    }
}
