/*
 * A base activity that assembles a navigation drawer with an account header holding one fixed
 * profile and twelve entries split by three dividers. Each entry's click opens a matching screen.
 * onCreate only fills drawerBuilder, and the drawer itself exists only once buildDrawer runs. An
 * extending activity must therefore call buildDrawer after super.onCreate and before back can be
 * pressed, since onBackPressed reads drawer. The click handler tells entries apart purely by
 * position.
 */
package com.dorlator.android.timetable.utils;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class NavigationDrawerActivity extends AppCompatActivity {
    /**
     * Filled in onCreate; it stays open to further configuration until buildDrawer turns it into
     * drawer.
     */
    public DrawerBuilder drawerBuilder;
    /**
     * Null until buildDrawer is called.
     */
    public Drawer drawer;

    /**
     * Must run after onCreate has filled drawerBuilder, otherwise it throws a
     * NullPointerException.
     */
    public void buildDrawer() {
        drawer = drawerBuilder.build();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and only a press with the drawer closed finishes the
        // activity. This throws a NullPointerException if buildDrawer was never called.
        if (drawer.isDrawerOpen()) {
            drawer.closeDrawer();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The single profile shows the app name and a logo. The header's selection list and click
        // listener are turned off below, so tapping the header does nothing.
        ProfileDrawerItem profile = new ProfileDrawerItem().withName(getString(R.string.app_name)).withEmail("contact@mail.example").withIcon(getResources().getDrawable(R.drawable.btk_software_logo));
        AccountHeader header = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.header)
                .withSelectionListEnabledForSingleProfile(false)
                .withOnAccountHeaderSelectionViewClickListener(null)
                .addProfiles(profile)
                .build();

        // Each entry gets a name, a dark icon and black text but no identifier, which is why the
        // click handler must recognise them by position alone.
        PrimaryDrawerItem schoolWebsite = new PrimaryDrawerItem().withName(R.string.school_website).withIcon(R.drawable.ic_web_dark).withTextColor(Color.BLACK);
        PrimaryDrawerItem teacher = new PrimaryDrawerItem().withName(R.string.teachers).withIcon(R.drawable.ic_teachers_dark).withTextColor(Color.BLACK);
        PrimaryDrawerItem grades = new PrimaryDrawerItem().withName(R.string.grades).withIcon(R.drawable.ic_grade_track_dark).withTextColor(Color.BLACK);
        PrimaryDrawerItem holidays = new PrimaryDrawerItem().withName(R.string.holidays).withIcon(R.drawable.ic_holiday_dark).withTextColor(Color.BLACK);
        PrimaryDrawerItem reminders = new PrimaryDrawerItem().withName(R.string.reminders).withIcon(R.drawable.ic_notification_dark).withTextColor(Color.BLACK);
        PrimaryDrawerItem homeworks = new PrimaryDrawerItem().withName(R.string.homeworks).withIcon(R.drawable.ic_homework_dark).withTextColor(Color.BLACK);
        PrimaryDrawerItem tests = new PrimaryDrawerItem().withName(R.string.tests).withIcon(R.drawable.ic_test_dark).withTextColor(Color.BLACK);
        PrimaryDrawerItem weekView = new PrimaryDrawerItem().withName(R.string.weekView).withIcon(R.drawable.ic_week_dark).withTextColor(Color.BLACK);
        PrimaryDrawerItem backup = new PrimaryDrawerItem().withName(R.string.backup).withIcon(R.drawable.ic_backup_dark).withTextColor(Color.BLACK);
        PrimaryDrawerItem settings = new PrimaryDrawerItem().withName(R.string.settings).withIcon(R.drawable.ic_settings_dark).withTextColor(Color.BLACK);
        PrimaryDrawerItem helpAndFeedback = new PrimaryDrawerItem().withName(R.string.help_and_feedback).withIcon(R.drawable.ic_help_dark).withTextColor(Color.BLACK);
        PrimaryDrawerItem about = new PrimaryDrawerItem().withName(R.string.about).withIcon(R.drawable.ic_info_dark).withTextColor(Color.BLACK);

        // The order of this list fixes the click positions below; the three DividerDrawerItems
        // and take up positions 2, 11 and 14.
        drawerBuilder = new DrawerBuilder()
                .withActivity(this)
                .withTranslucentStatusBar(true)
                .withActionBarDrawerToggle(true)
                .withCloseOnClick(true)
                .withAccountHeader(header)
                .addDrawerItems(schoolWebsite,
                        new DividerDrawerItem(),
                        teacher,
                        grades,
                        holidays,
                        reminders,
                        homeworks,
                        tests,
                        weekView,
                        backup,
                        new DividerDrawerItem(),
                        settings,
                        helpAndFeedback,
                        new DividerDrawerItem(),
                        about);
        // Positions count the dividers as items
        drawerBuilder.withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {

                // Positions without a case, such as the dividers, open nothing.
                switch (position) {
                    case 1:
                        startActivity(new Intent(NavigationDrawerActivity.this, WebsiteActivity.class));
                        break;
                    // Positions 3 to 10 are the eight entries between the first two dividers in
                    // list order, from teacher at 3 to backup at 10.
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
                    // Any entry or divider added above shifts every later case. For example,
                    // inserting one entry before settings would make settings 13, and this case
                    // would then open the help screen instead.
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

                // Returning false leaves the click unconsumed, so the drawer still closes itself
                // as withCloseOnClick(true) asks.
                return false;
            }
        });
    }
}
