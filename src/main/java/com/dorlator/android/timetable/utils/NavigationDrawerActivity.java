package com.dorlator.android.timetable.utils;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.e;
import android.view.View;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.backup.BackupActivity;
import com.dorlator.android.timetable.grades.GradesSummary;
import com.dorlator.android.timetable.helpandabout.AboutActivity;
import com.dorlator.android.timetable.helpandabout.HelpAndFeedbackActivity;
import com.dorlator.android.timetable.holidays.HolidayActivity;
import com.dorlator.android.timetable.homework.HomeworkActivity;
import com.dorlator.android.timetable.reminders.ReminderActivity;
import com.dorlator.android.timetable.settings.SettingsActivity;
import com.dorlator.android.timetable.teachers.TeacherActivity;
import com.dorlator.android.timetable.tests.TestActivity;
import com.dorlator.android.timetable.website.WebsiteActivity;
import com.dorlator.android.timetable.weekview.NewWeekViewActivity;
import com.mikepenz.materialdrawer.a_2;
import com.mikepenz.materialdrawer.b_2;
import com.mikepenz.materialdrawer.c_2;
import com.mikepenz.materialdrawer.d.g;
import com.mikepenz.materialdrawer.d.j;
import com.mikepenz.materialdrawer.d.k;
import com.mikepenz.materialdrawer.d_2;

/**
 * Base activity that owns the shared navigation drawer; subclasses call buildDrawer after
 * onCreate.
 */
public class NavigationDrawerActivity extends e {
    public d_2 drawerBuilder;
    public c_2 drawer;

    /**
     * Must run after onCreate has filled drawerBuilder, otherwise drawerBuilder is still null.
     */
    public void buildDrawer() {
        drawer = drawerBuilder.e();
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first; only a second back press finishes the activity.
        if (drawer.d()) {
            drawer.c();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        k profile = new k().a(getString(R.string.app_name)).b("contact@mail.example").a(getResources().getDrawable(R.drawable.btk_software_logo));
        // Header with one profile entry built from the app name and logo.
        a_2 header = new b_2()
                .a(this)
                .a(R.drawable.header)
                .a(false)
                .a((a_2.d) null)
                .a(new com.mikepenz.materialdrawer.d.a.b[]{profile})
                .a();

        j schoolWebsite = new j().b(R.string.school_website).a(R.drawable.ic_web_dark).c(Color.BLACK);
        j teacher = new j().b(R.string.teachers).a(R.drawable.ic_teachers_dark).c(Color.BLACK);
        j grades = new j().b(R.string.grades).a(R.drawable.ic_grade_track_dark).c(Color.BLACK);
        j holidays = new j().b(R.string.holidays).a(R.drawable.ic_holiday_dark).c(Color.BLACK);
        j reminders = new j().b(R.string.reminders).a(R.drawable.ic_notification_dark).c(Color.BLACK);
        j homeworks = new j().b(R.string.homeworks).a(R.drawable.ic_homework_dark).c(Color.BLACK);
        j tests = new j().b(R.string.tests).a(R.drawable.ic_test_dark).c(Color.BLACK);
        j weekView = new j().b(R.string.weekView).a(R.drawable.ic_week_dark).c(Color.BLACK);
        j backup = new j().b(R.string.backup).a(R.drawable.ic_backup_dark).c(Color.BLACK);
        j settings = new j().b(R.string.settings).a(R.drawable.ic_settings_dark).c(Color.BLACK);
        j helpAndFeedback = new j().b(R.string.help_and_feedback).a(R.drawable.ic_help_dark).c(Color.BLACK);
        j about = new j().b(R.string.about).a(R.drawable.ic_info_dark).c(Color.BLACK);

        // The order of this list fixes the click positions below; the three g items are dividers
        // and take up positions 2, 11 and 14.
        drawerBuilder = new d_2()
                .a(this)
                .a(true)
                .b(true)
                .c(true)
                .a(header)
                .a(schoolWebsite,
                        new g(),
                        teacher,
                        grades,
                        holidays,
                        reminders,
                        homeworks,
                        tests,
                        weekView,
                        backup,
                        new g(),
                        settings,
                        helpAndFeedback,
                        new g(),
                        about);
        // Positions count the dividers as items
        drawerBuilder.a(new c_2.a() {
            // Positions start at 1 for the first entry after the header, so the website entry is 1
            // and the dividers are never matched.
            @Override
            public boolean a(View view, int position, com.mikepenz.materialdrawer.d.a.a drawerItem) {

                // Inserting or moving an entry above shifts every later case number, which must
                // then be renumbered by hand.
                switch (position) {
                    case 1:
                        startActivity(new Intent(NavigationDrawerActivity.this, WebsiteActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(NavigationDrawerActivity.this, TeacherActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(NavigationDrawerActivity.this, GradesSummary.class));
                        break;
                    case 5:
                        startActivity(new Intent(NavigationDrawerActivity.this, HolidayActivity.class));
                        break;
                    case 6:
                        startActivity(new Intent(NavigationDrawerActivity.this, ReminderActivity.class));
                        break;
                    case 7:
                        startActivity(new Intent(NavigationDrawerActivity.this, HomeworkActivity.class));
                        break;
                    case 8:
                        startActivity(new Intent(NavigationDrawerActivity.this, TestActivity.class));
                        break;
                    case 9:
                        startActivity(new Intent(NavigationDrawerActivity.this, NewWeekViewActivity.class));
                        break;
                    case 10:
                        startActivity(new Intent(NavigationDrawerActivity.this, BackupActivity.class));
                        break;
                    case 12:
                        startActivity(new Intent(NavigationDrawerActivity.this, SettingsActivity.class));
                        break;
                    case 13:
                        startActivity(new Intent(NavigationDrawerActivity.this, HelpAndFeedbackActivity.class));
                        break;
                    case 15:
                        startActivity(new Intent(NavigationDrawerActivity.this, AboutActivity.class));
                        break;
                }

                // Returning false lets the drawer close itself after the click.
                return false;
            }
        });
    }
}
