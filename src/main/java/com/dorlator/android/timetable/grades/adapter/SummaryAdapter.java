/*
 * Lists subjects as cards, each showing its average grade in a round gray badge, and tapping a
 * card opens GradesAverage for that subject. Each bind starts a SubjectAverageTask and waits on
 * get() for its result, so the row is drawn only after that subject's query finishes. The task
 * reads the subject's grades from the grade table, weighs them, and returns the average after
 * rounding.
 */
package com.dorlator.android.timetable.grades.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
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
import com.dorlator.android.timetable.grades.GradesAverage;
import com.dorlator.android.timetable.grades.model.Grade;
import com.dorlator.android.timetable.subjects.model.Subject;
import com.dorlator.android.timetable.utils2.NumberUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class SummaryAdapter extends RecyclerView.Adapter<SummaryAdapter.ViewHolder> {

    /**
     * Only SubjectAverageTask uses this, to open the database; the click handler uses the view's
     * own context.
     */
    private Context context;
    private List<Subject> subjects;

    public SummaryAdapter(Context context, List<Subject> subjects) {
        this.context = context;
        this.subjects = subjects;
    }

    @Override
    public SummaryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View subjectView = LayoutInflater.from(parent.getContext()).inflate(R.layout.subject_summary_item, parent, false);
        return new ViewHolder(subjectView);
    }

    @Override
    public void onBindViewHolder(SummaryAdapter.ViewHolder holder, int position) {
        final Subject subject = subjects.get(position);
        try {
            // get() blocks the calling thread until doInBackground returns, so the average is
            // known before the badge is built.
            double avg = new SubjectAverageTask(subject.getName()).execute().get();

            String score = Double.toString(avg);

            int defaultColor = Color.GRAY;
            com.amulyakhare.textdrawable.TextDrawable drawable =
                    com.amulyakhare.textdrawable.TextDrawable.builder().buildRound(score
                            , defaultColor);

            holder.mImageView.setImageDrawable(drawable);
        } catch (InterruptedException | ExecutionException e) {
            // If the task is interrupted or fails, the stack trace is printed and the recycled
            // holder keeps whatever badge it already showed.
            e.printStackTrace();
        }
        // The subject name is the visible text and also the key sent to GradesAverage.
        holder.mSubjectName.setText(subject.getName());

        // The cast expects the view's context to be an Activity. startActivityForResult is called
        // with request code 0.
        holder.mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) view.getContext()).startActivityForResult(
                        new Intent(view.getContext(), GradesAverage.class)
                                .putExtra("INTENT_EXTRA", subject.getName())
                        , 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_view)
        ImageView mImageView;
        @BindView(R.id.subject_name)
        TextView mSubjectName;
        @BindView(R.id.card_view)
        CardView mCardView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * This is an inner class, so it can use the adapter's context field. A new task is built on
     * every bind, for one subject name.
     */
    private class SubjectAverageTask extends AsyncTask<Void, Void, Double> {

        private String subjectName;

        SubjectAverageTask(String subjectName) {
            this.subjectName = subjectName;
        }

        @Override
        protected Double doInBackground(Void... voids) {

            int gradeCount = 0;
            double markSum = 0.0;

            List<Grade> grades = new ArrayList<>();

            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            SQLiteDatabase database = databaseHelper.getWritableDatabase();
            // The reads below assume the column order is id, subject, description, date, mark,
            // weight.
            Cursor cursor = database.rawQuery("SELECT * FROM grade WHERE grade_subject = ?",
                    new String[]{subjectName});

            // An empty result skips the loop, which leaves grades empty and gradeCount at 0.
            if (cursor.moveToFirst()) {
                do {
                    Grade grade = new Grade();
                    grade.setId(cursor.getString(0));
                    grade.setSubject(cursor.getString(1));
                    grade.setDescription(cursor.getString(2));
                    grade.setDate(cursor.getString(3));
                    grade.setMark(cursor.getInt(4));
                    grade.setWeight(cursor.getInt(5));

                    grades.add(grade);
                } while (cursor.moveToNext());
            }
            cursor.close();
            database.close();

            // Example: mark 5 with weight 10 adds 10 and counts 2, while mark 4 with weight 1 adds
            // 4 and counts 1. That gives 14 / 3, about 4.67, before rounding.
            for (Grade grade : grades) {
                // A grade whose weight is twice its mark counts as two grades
                if (grade.getWeight() == grade.getMark() * 2) {
                    markSum += grade.getWeight();
                    gradeCount += 2;
                } else {
                    markSum += grade.getMark();
                    gradeCount++;
                }
            }

            // With no grades this divides 0.0 by 0, which is NaN in double arithmetic, and that
            // NaN goes to roundDecimal with 1 as its second argument.
            return NumberUtils.roundDecimal((markSum / gradeCount), 1);
        }
    }
}
