/*
 * Drives the grade screens end to end under Robolectric. Subjects and grades are seeded straight
 * into the database and GradesSummary is started. A tap on one of its cards yields the intent that
 * builds GradesAverage, and a cancelled result is sent back to the summary so that it reloads.
 * AsyncTask work runs inline, and each step ends with settle() so that posted results reach the
 * lists before assertions. Averages and marks are read by drawing a card's badge drawable onto a
 * shadow canvas and taking its text.
 */
package com.dorlator.android.timetable.grades;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.database.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class GradeJobsTest {

    @Before
    public void runTasksInline() {
        // AsyncTask background work runs on the calling thread at execute time, but onPostExecute
        // still waits for the main looper, hence settle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static SQLiteDatabase db() {
        return new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    private static long grades(String where) {
        SQLiteDatabase db = db();
        // A null where clause counts every row of the grade table.
        long count = DatabaseUtils.queryNumEntries(db, "grade", where);
        // Every helper opens and closes its own connection, so no handle is shared with the
        // activities.
        db.close();
        return count;
    }

    private static void timetableSubject(String day, String name) {
        // Only the columns the grade screens use are filled; teacher, room and colour stay null.
        ContentValues values = new ContentValues();
        values.put("subject_id", name + day);
        values.put("subject_name", name);
        values.put("subject_time", "08 : 00   -   09 : 00");
        values.put("subject_week", "1");
        SQLiteDatabase db = db();
        db.insert(day, null, values);
        db.close();
    }

    private static void grade(String id, String subject, int mark, int weight) {
        SQLiteDatabase db = db();
        // Positional insert of six values: id, subject, a description built from the id, a fixed
        // fourth value, then mark and weight, matching the six-column grade table.
        db.execSQL("INSERT INTO grade VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{id, subject, "test " + id, "2024.05.06.", mark, weight});
        db.close();
    }

    private static void settle() {
        // Advancing the main looper clock by 100 ms also runs tasks posted with a short delay, not
        // only those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View card(RecyclerView list, int position) {
        // Needs the card to be a laid-out child at that position.
        return list.getChildAt(position).findViewById(R.id.card_view);
    }

    /** The text the round badge draws: the average on a summary card, the mark on a grade card. */
    private static String badge(View card, int imageId) {
        Drawable drawable = ((ImageView) card.findViewById(imageId)).getDrawable();
        Canvas canvas = new Canvas();
        // The drawable gets fixed bounds before it is drawn; the shadow canvas records draw calls
        // rather than pixels.
        drawable.setBounds(0, 0, 48, 48);
        drawable.draw(canvas);
        // The first text drawn is taken as the badge value.
        return shadowOf(canvas).getDrawnTextEvent(0).text;
    }

    private static GradesSummary startSummary() {
        GradesSummary summary = Robolectric.buildActivity(GradesSummary.class).setup().get();
        settle();
        return summary;
    }

    /** Taps the summary card and starts the GradesAverage it asks for. */
    private static GradesAverage openCard(GradesSummary summary, int position) {
        card(summary.mRecyclerView, position).performClick();
        // The tap must start GradesAverage for a result with request code 0. The captured intent
        // builds the activity, so the activity gets whatever the card put in it.
        ShadowActivity.IntentForResult started = shadowOf(summary).getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);
        GradesAverage average = Robolectric.buildActivity(GradesAverage.class, started.intent).setup().get();
        settle();
        return average;
    }

    private static void returnTo(GradesSummary summary) {
        // A cancelled result with no data, as a back press would give. The summary must still
        // reload its averages on it.
        shadowOf(summary).receiveResult(new Intent(summary, GradesAverage.class), Activity.RESULT_CANCELED, null);
        settle();
    }

    private static void longPressAndAnswer(GradesAverage average, int position, int button) {
        // A long press opens the delete dialog, and the chosen button is pressed on the latest
        // dialog.
        card(average.mRecyclerView, position).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        settle();
    }

    @Test
    public void addingAGradeAndADoubleGradeShowsTheWeightedAverageOnTheCard() {
        timetableSubject("monday", "Maths");
        GradesSummary summary = startSummary();
        GradesAverage average = openCard(summary, 0);
        assertEquals("Maths", average.getSupportActionBar().getTitle());

        // First grade: mark 4 with a description, not double.
        average.mMark.setText("4");
        average.mDescription.setText("Essay");
        average.mAddButton.performClick();
        // Second grade: mark 2 with the double box checked.
        average.mMark.setText("2");
        average.mDouble.setChecked(true);
        average.mAddButton.performClick();
        settle();

        // Both grades appear as cards, and card 0 is the first one added.
        assertEquals(2, average.mRecyclerView.getChildCount());
        assertEquals("Essay", ((TextView) card(average.mRecyclerView, 0).findViewById(R.id.description)).getText().toString());
        // stored in the order SummaryAdapter reads: the double grade's weight is twice its mark
        assertEquals(1, grades("grade_subject = 'Maths' AND grade_mark = 2 AND grade_weight = 4"));
        returnTo(summary);
        // (4 + 2 * 2) / 3 = 2.67
        assertEquals("2.7", badge(card(summary.mRecyclerView, 0), R.id.image_view));
    }

    @Test
    public void everySubjectNameOfTheTimetableHasACardEvenWithoutGrades() {
        timetableSubject("monday", "Maths");
        // Maths sits on two days but must give a single card, and names sort Art before Maths.
        timetableSubject("thursday", "Maths");
        timetableSubject("friday", "Art");

        GradesSummary summary = startSummary();

        // Two cards appear even though no grades exist, one per distinct subject name.
        assertEquals(2, summary.mRecyclerView.getChildCount());
        assertEquals("Art", ((TextView) card(summary.mRecyclerView, 0).findViewById(R.id.subject_name)).getText().toString());
        assertEquals("Maths", ((TextView) card(summary.mRecyclerView, 1).findViewById(R.id.subject_name)).getText().toString());
    }

    @Test
    public void deletingAGradeRemovesItAndTheAverageFollows() {
        timetableSubject("monday", "Maths");
        // Weights equal the marks, as for single grades, so the summary shows (4 + 2) / 2 = 3.0.
        grade("g1", "Maths", 4, 4);
        grade("g2", "Maths", 2, 2);
        GradesSummary summary = startSummary();
        assertEquals("3.0", badge(card(summary.mRecyclerView, 0), R.id.image_view));
        GradesAverage average = openCard(summary, 0);

        // Confirms deleting the second card.
        longPressAndAnswer(average, 1, DialogInterface.BUTTON_POSITIVE);

        assertEquals(1, average.mRecyclerView.getChildCount());
        // The remaining card's badge shows its mark with no decimal, and one row is left in the
        // table.
        assertEquals("4", badge(card(average.mRecyclerView, 0), R.id.imageView));
        assertEquals(1, grades(null));
        returnTo(summary);
        assertEquals("4.0", badge(card(summary.mRecyclerView, 0), R.id.image_view));
    }

    @Test
    public void cancellingTheDeleteDialogKeepsTheGrade() {
        timetableSubject("monday", "Maths");
        grade("g1", "Maths", 4, 4);
        GradesAverage average = openCard(startSummary(), 0);

        // The negative button closes the dialog and keeps both the card and the row.
        longPressAndAnswer(average, 0, DialogInterface.BUTTON_NEGATIVE);

        assertEquals(1, average.mRecyclerView.getChildCount());
        assertEquals(1, grades(null));
    }

    @Test
    public void aGradeWithoutAMarkIsNotAdded() {
        timetableSubject("monday", "Maths");
        GradesAverage average = openCard(startSummary(), 0);

        // Add is pressed with the mark field still empty.
        average.mAddButton.performClick();
        settle();

        assertEquals(0, grades(null));
        // Nothing is stored, and the mark field carries the empty-field error.
        assertEquals(average.getString(R.string.this_field_can_not_be_empty), average.mMark.getError().toString());
    }
}
