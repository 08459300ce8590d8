/*
 * An abstract full-screen week screen built on a third-party WeekView. It opens on Monday of the
 * current week with five or seven visible days and labels hours and weekdays through TimeFormat. A
 * long press in an empty slot opens AddSubjectActivity with the pressed time. Events come from
 * onMonthChange of the MonthChangeListener interface, which this class leaves to its subclasses.
 */
package com.dorlator.android.timetable.weekview;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alamkanak.weekview.WeekView;
import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.database.AppPreferences;
import com.dorlator.android.timetable.utils2.AdHelper;
import com.dorlator.android.timetable.utils2.TimeFormat;
import com.dorlator.android.timetable.subjects.AddSubjectActivity;

import java.util.Calendar;

public abstract class WeekActivity extends AppCompatActivity implements com.alamkanak.weekview.MonthLoader.MonthChangeListener {

    @BindView(R.id.weekView)
    WeekView mWeekView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_weekview);
        ButterKnife.bind(this);

        AppPreferences preferences = new AppPreferences(getApplicationContext());

        AdHelper.showInterstitialAd(preferences, this, getString(R.string.interstitial_weekview));

        // Both branches jump to Monday of the current week. Only the visible day count differs:
        // seven when the preference is set and five otherwise.
        if (preferences.readBoolean("7_DAYS_WEEK_ENABLED")) {
            mWeekView.setNumberOfVisibleDays(7);
            Calendar today = Calendar.getInstance();
            today.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            mWeekView.goToDate(today);
        } else {
            mWeekView.setNumberOfVisibleDays(5);
            Calendar today = Calendar.getInstance();
            today.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            mWeekView.goToDate(today);
        }

        mWeekView.setMonthChangeListener(this);

        mWeekView.setEmptyViewLongPressListener(new WeekView.EmptyViewLongPressListener() {
            @Override
            public void onEmptyViewLongPress(Calendar time) {
                startActivity(new Intent(WeekActivity.this, AddSubjectActivity
                        .class).putExtra("INTENT_EXTRA", time));
            }
        });

        mWeekView.setDateTimeInterpreter(new com.alamkanak.weekview.DateTimeInterpreter() {
            @Override
            public String interpretTime(int hour) {
                // Hour labels always pass minute 0, so every label shows a whole hour.
                return TimeFormat.formatTime(hour, 0);
            }

            @Override
            public String interpretDate(Calendar date) {
                return TimeFormat.formatWeekday(date);
            }
        });

        // A horizontal scroll speed of zero keeps the view on the week chosen above.
        mWeekView.setXScrollingSpeed(0f);
        mWeekView.setEventTextColor(Color.DKGRAY);
        // Scrolls vertically so the visible day starts at 8:00.
        mWeekView.goToHour(8.0);
    }
}
