/*
 * Robolectric tests of the two week views. Rows are inserted into per-day subject tables with the
 * JobsTestSupport helpers. NewWeekViewActivity is then built, and its day columns of 5-minute
 * cells are searched for CardView lectures, whose RelativeLayout rules anchor each card between
 * two cells. Taps and long presses are followed through the intents they start into DetailsDialog
 * and AddSubjectActivity, and a lesson saved there is looked up in MainActivity's Wednesday list.
 * The last test calls WeekViewActivity's month-change and empty-slot listeners directly.
 */
package com.dorlator.android.timetable.weekview;

import static org.junit.Assert.assertEquals;
import static com.dorlator.android.timetable.JobsTestSupport.dayList;
import static com.dorlator.android.timetable.JobsTestSupport.idle;
import static com.dorlator.android.timetable.JobsTestSupport.insertRow;
import static com.dorlator.android.timetable.JobsTestSupport.subjectValues;
import static com.dorlator.android.timetable.JobsTestSupport.text;
import static com.dorlator.android.timetable.JobsTestSupport.type;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.dorlator.weekview_lib.R;
import co.dorlator.weekview_lib.listener.OnCellLongClickListener;

import com.alamkanak.weekview.WeekViewEvent;
import com.dorlator.android.timetable.MainActivity;
import com.dorlator.android.timetable.subjects.AddSubjectActivity;
import com.dorlator.android.timetable.subjects.fragment.WednesdaySubjectsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WeekViewJobsTest {

    @Before
    public void runTasksInline() {
        // AsyncTask bodies now run at once on the calling thread, so database loads finish during
        // setup and idle() instead of racing the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void subject(String day, String name, String teacher, String room, String time,
                                String color, String week) {
        // The id is the name followed by the day, for example "Mathsmonday", so one subject name
        // on two days gets two distinct ids.
        insertRow(day, subjectValues(name + day, name, teacher, room, time, color, week));
    }

    private static NewWeekViewActivity startNewWeekView() {
        // setup() drives the activity to resumed, and idle() then drains work posted while
        // building the columns.
        NewWeekViewActivity activity = Robolectric.buildActivity(NewWeekViewActivity.class).setup().get();
        idle();
        return activity;
    }

    private static LinearLayout columns(NewWeekViewActivity activity) {
        return (LinearLayout) activity.findViewById(R.id.layout_content_right);
    }

    private static ViewGroup cells(NewWeekViewActivity activity, int column) {
        // Each day column holds its own cell group under layout_content_row_cell.
        return (ViewGroup) columns(activity).getChildAt(column).findViewById(R.id.layout_content_row_cell);
    }

    /** The lecture cards drawn in one day column (the other children are its 5-minute cells). */
    private static List<View> lectures(NewWeekViewActivity activity, int column) {
        // Only CardView children are kept, because the same group also holds the 5-minute cells.
        List<View> found = new ArrayList<>();
        ViewGroup cells = cells(activity, column);
        for (int i = 0; i < cells.getChildCount(); i++) {
            if (cells.getChildAt(i) instanceof CardView) found.add(cells.getChildAt(i));
        }
        return found;
    }

    @Test
    public void subjectsAppearAsLecturesInTheirDayColumnsAtTheirTimes() {
        subject("monday", "Maths", "Mr Smith", "A1", "08 : 30   -   09 : 15", "#FF2196F3", "1");
        subject("wednesday", "Physics", "Ms Jones", "B2", "10 : 00   -   11 : 45", "#FF4CAF50", "2");

        NewWeekViewActivity activity = startNewWeekView();

        // Without the seven-day setting only Monday to Friday are drawn.
        assertEquals(5, columns(activity).getChildCount());
        View maths = lectures(activity, 0).get(0);
        assertEquals("Maths", text(maths, R.id.tv_event_title));
        assertEquals("A1", text(maths, R.id.tv_event_desc));
        // 5-minute slots from midnight: 8:30 is below cell 102, 9:15 above cell 112
        int[] rules = ((RelativeLayout.LayoutParams) maths.getLayoutParams()).getRules();
        assertEquals(102, rules[RelativeLayout.BELOW]);
        assertEquals(112, rules[RelativeLayout.ABOVE]);
        // Tuesday has no rows, so its column has no cards.
        assertEquals(0, lectures(activity, 1).size());
        View physics = lectures(activity, 2).get(0);
        assertEquals("Physics", text(physics, R.id.tv_event_title));
        rules = ((RelativeLayout.LayoutParams) physics.getLayoutParams()).getRules();
        // 10:00 is 600 minutes, and cell 120 covers minutes 595 to 600, so the card sits below it.
        // 11:45 is 705 minutes, the start of cell 142, so the card sits above it.
        assertEquals(120, rules[RelativeLayout.BELOW]);
        assertEquals(142, rules[RelativeLayout.ABOVE]);
    }

    @Test
    public void tappingALectureOpensDetailsDialogWithItsTexts() {
        subject("monday", "Maths", "Mr Smith", "A1", "08 : 30   -   09 : 05", "#FF2196F3", "1");
        NewWeekViewActivity activity = startNewWeekView();

        lectures(activity, 0).get(0).performClick();

        // The click starts DetailsDialog through an intent. Robolectric records that intent
        // instead of launching it, so the dialog is built from it by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsDialog.class.getName(), intent.getComponent().getClassName());
        DetailsDialog dialog = Robolectric.buildActivity(DetailsDialog.class, intent).setup().get();
        View root = dialog.findViewById(com.dorlator.android.timetable.R.id.background);
        assertEquals("Maths", text(root, com.dorlator.android.timetable.R.id.lecture_subject));
        assertEquals("Mr Smith", text(root, com.dorlator.android.timetable.R.id.lecture_teacher));
        assertEquals("A1", text(root, com.dorlator.android.timetable.R.id.lecture_room));
        // The start and end labels are the two halves of the stored time string.
        assertEquals("08 : 30", text(root, com.dorlator.android.timetable.R.id.lecture_start));
        assertEquals("09 : 05", text(root, com.dorlator.android.timetable.R.id.lecture_end));
        // The dialog background is the subject's stored colour, parsed from its hex string.
        assertEquals(0xFF2196F3, ((ColorDrawable) root.getBackground()).getColor());
    }

    @Test
    public void sevenDaySettingAddsTheWeekendColumns() {
        // commit() writes synchronously, so the flag is stored before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("7_DAYS_WEEK_ENABLED", true).commit();
        subject("saturday", "Chess", "", "", "09 : 00   -   10 : 00", "#FF795548", "1");

        NewWeekViewActivity activity = startNewWeekView();

        assertEquals(7, columns(activity).getChildCount());
        // Columns run from Monday, so index 5 is Saturday.
        assertEquals("Chess", text(lectures(activity, 5).get(0), R.id.tv_event_title));
    }

    @Test
    public void longPressListenerReceivesTheHourAndMinuteOfThePressedSlot() {
        NewWeekViewActivity activity = startNewWeekView();
        // A final array lets the anonymous listener hand values back to the test.
        final int[] pressed = new int[2];
        activity.mWeekView.setOnCellLongClickListener(new OnCellLongClickListener() {
            @Override
            public void onCellLongClick(View view, int hour, int minute) {
                pressed[0] = hour;
                pressed[1] = minute;
            }
        });
        ViewGroup cells = cells(activity, 0);

        // cell ids count 5-minute slots from 1: 109 is 9:00, 120 is 9:55
        ((ViewGroup) cells.getChildAt(108)).getChildAt(0).performLongClick();
        // Index 108 is cell id 109, and (109 - 1) * 5 = 540 minutes, which is 9:00. The long press
        // goes to the cell's first child.
        assertEquals(9, pressed[0]);
        assertEquals(0, pressed[1]);
        ((ViewGroup) cells.getChildAt(119)).getChildAt(0).performLongClick();
        assertEquals(9, pressed[0]);
        // Index 119 is cell 120, and 119 * 5 = 595 minutes, which is 9:55.
        assertEquals(55, pressed[1]);
    }

    @Test
    public void longPressOnAFreeCellAddsALessonAtItsDayAndTime() {
        NewWeekViewActivity activity = startNewWeekView();

        // Wednesday's column; cell 121 is 10:00
        ((ViewGroup) cells(activity, 2).getChildAt(120)).getChildAt(0).performLongClick();
        // Index 120 is cell 121, and 120 * 5 = 600 minutes, which is 10:00.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddSubjectActivity.class.getName(), intent.getComponent().getClassName());
        // INTENT_EXTRA carries a Calendar whose weekday matches the pressed column.
        assertEquals(Calendar.WEDNESDAY, ((Calendar) intent.getSerializableExtra("INTENT_EXTRA")).get(Calendar.DAY_OF_WEEK));
        AddSubjectActivity add = Robolectric.buildActivity(AddSubjectActivity.class, intent).setup().get();
        // The form's start button is prefilled with the pressed slot's time.
        assertEquals("10 : 00", text(add.findViewById(android.R.id.content), com.dorlator.android.timetable.R.id.button_from));
        type(add, com.dorlator.android.timetable.R.id.subject_name, "Chemistry");
        type(add, com.dorlator.android.timetable.R.id.button_to, "10 : 45");
        // The fab saves the lesson, and idle() lets the insert and any posted work finish before
        // MainActivity is built.
        add.findViewById(com.dorlator.android.timetable.R.id.fab).performClick();
        idle();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(com.dorlator.android.timetable.R.id.container)).setCurrentItem(2, false);
        // Page 2 of the pager holds the Wednesday fragment, whose list dayList reads back as
        // names.
        idle();
        assertEquals(Collections.singletonList("Chemistry"), dayList(main, WednesdaySubjectsFragment.class));
    }

    @Test
    public void weekViewActivityShowsTheCurrentWeeksSubjectsAsEvents() {
        subject("monday", "Maths", "Mr Smith", "A1", "08 : 30   -   09 : 15", "#FF2196F3", "1");
        subject("monday", "Latin", "", "C3", "12 : 00   -   13 : 00", "#FF2196F3", "2");
        subject("sunday", "Choir", "", "A2", "10 : 00   -   11 : 00", "#FF2196F3", "1");
        // A US locale starts weeks on Sunday. This exercises the rule that a Sunday lesson lands
        // after the Monday shown rather than before it.
        Locale.setDefault(Locale.US);   // a week that starts on Sunday
        WeekViewActivity activity = Robolectric.buildActivity(WeekViewActivity.class).setup().get();
        Calendar now = Calendar.getInstance();

        // The listener is called with a 1-based month, so MONTH is shifted by one.
        List<? extends WeekViewEvent> events = activity.mWeekView.getMonthChangeListener()
                .onMonthChange(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);

        // Only the two week-1 rows become events. Latin, stored for week 2, is left out.
        assertEquals(2, events.size());
        WeekViewEvent event = events.get(0);
        assertEquals("Maths", event.getName());
        assertEquals("A1", event.getLocation());
        assertEquals(0xFF2196F3, event.getColor());
        assertEquals(Calendar.MONDAY, event.getStartTime().get(Calendar.DAY_OF_WEEK));
        // Start and end hours and minutes come from the two halves of "08 : 30   -   09 : 15".
        assertEquals(8, event.getStartTime().get(Calendar.HOUR_OF_DAY));
        assertEquals(30, event.getStartTime().get(Calendar.MINUTE));
        assertEquals(9, event.getEndTime().get(Calendar.HOUR_OF_DAY));
        assertEquals(15, event.getEndTime().get(Calendar.MINUTE));
        // Sunday comes after Saturday of the shown Monday-to-Sunday week, not before its Monday
        Calendar sunday = events.get(1).getStartTime();
        Calendar sixDaysOn = (Calendar) event.getStartTime().clone();
        // Sunday is expected on Monday's date plus 6.
        sixDaysOn.add(Calendar.DATE, 6);
        assertEquals(Calendar.SUNDAY, sunday.get(Calendar.DAY_OF_WEEK));
        assertEquals(sixDaysOn.get(Calendar.DAY_OF_YEAR), sunday.get(Calendar.DAY_OF_YEAR));
        assertEquals(sixDaysOn.get(Calendar.DAY_OF_YEAR), events.get(1).getEndTime().get(Calendar.DAY_OF_YEAR));

        // a long press on an empty slot opens AddSubjectActivity with that time
        activity.mWeekView.getEmptyViewLongPressListener().onEmptyViewLongPress(now);
        // The empty-slot long press starts AddSubjectActivity with the pressed time as its extra.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddSubjectActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(now, intent.getSerializableExtra("INTENT_EXTRA"));
    }
}
