/*
 * Exercises the screens reached from the navigation drawer: the school website page, backup and
 * restore, about, help and feedback, the intro pager, and a form's leave warning. Each test sets
 * up one activity and clicks views through click(), so that the main looper runs between clicks.
 * It then checks the intents, toasts, dialogs or database state left behind. install() registers
 * fake activities in the shadow package manager, so that the fallback and mail tests can steer
 * intent resolution.
 */
package com.dorlator.android.timetable.helpandabout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.dorlator.android.timetable.JobsTestSupport.subjectValues;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.backup.BackupActivity;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.intro.Intro;
import com.dorlator.android.timetable.settings.SettingsActivity;
import com.dorlator.android.timetable.teachers.AddTeacherActivity;
import com.dorlator.android.timetable.website.WebsiteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DrawerPagesJobsTest {

    private Application app;

    @Before
    public void setUp() {
        // Fetched again for every test.
        app = RuntimeEnvironment.getApplication();
        // AsyncTasks run on the calling thread; their results still go through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void click(Activity activity, int id) {
        // Clicks whatever view has that id in the activity's current layout.
        activity.findViewById(id).performClick();
        // ButterKnife's debouncing listener takes the next click only after the main looper ran.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Installs an activity that takes the action on URIs of the scheme. */
    private void install(ComponentName activity, String action, String scheme) {
        IntentFilter filter = new IntentFilter(action);
        // Implicit startActivity only resolves to filters that carry the default category.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        // The activity is registered before its filter is attached to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    private static View withText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole content view for views whose shown text contains the given string and
        // returns the first match, or null.
        activity.findViewById(android.R.id.content).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    // --- School website

    @Test
    public void websiteLoadsTheAddressSetInTheSettings() {
        // commit writes synchronously, so the activity sees the address when it is created.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(SettingsActivity.SCHOOL_WEBSITE_KEY, "https://school.example/").commit();
        WebsiteActivity activity = Robolectric.setupActivity(WebsiteActivity.class);

        WebView webView = (WebView) activity.findViewById(R.id.web_view);
        // The web view must load exactly the stored address.
        assertEquals("https://school.example/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void websiteWithoutAddressSendsToTheSettings() {
        WebsiteActivity activity = Robolectric.setupActivity(WebsiteActivity.class);

        // With no address stored, the activity points the user to the settings and loads nothing.
        assertEquals(app.getString(R.string.got_to_settings_and_add_your_school_url),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    // --- Backup

    private static void addSubject(SQLiteDatabase db, String id) {
        // A single monday row built by the shared helper, with the given id.
        db.insert("monday", null, subjectValues(id, "Maths", "", "", "08 : 00   -   08 : 45", "#FFFFFFFF", "1"));
    }

    private int countSubjects() {
        DatabaseHelper helper = new DatabaseHelper(app);
        // A fresh helper counts the rows and then closes, so every call sees the committed state.
        Cursor cursor = helper.getWritableDatabase().rawQuery("SELECT * FROM monday", null);
        int count = cursor.getCount();
        helper.close();
        return count;
    }

    @Test
    public void restoringABackupBringsBackADeletedSubject() {
        // This connection stays open and is used again after the backup.
        SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
        addSubject(db, "s1");
        BackupActivity activity = Robolectric.setupActivity(BackupActivity.class);

        click(activity, R.id.button_backup);
        assertEquals(app.getString(R.string.backup_saved), ShadowToast.getTextOfLatestToast());

        // Deleted outside the activity, so only the restore can bring the row back.
        db.delete("monday", "subject_id = ?", new String[]{"s1"});
        assertEquals(0, countSubjects());

        // Restore must replace the data with the saved copy, bringing the row back.
        click(activity, R.id.button_restore);
        assertEquals(app.getString(R.string.backup_restored), ShadowToast.getTextOfLatestToast());
        assertEquals(1, countSubjects());
    }

    @Test
    public void restoringWithoutABackupKeepsTheTimetable() {
        addSubject(new DatabaseHelper(app).getWritableDatabase(), "s1");
        BackupActivity activity = Robolectric.setupActivity(BackupActivity.class);

        // Restore is pressed before any backup exists.
        click(activity, R.id.button_restore);

        // It fails with a toast, and the existing row survives.
        assertEquals(app.getString(R.string.restore_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(1, countSubjects());
    }

    // --- About

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);

        assertEquals("Version 1", ((TextView) activity.findViewById(R.id.version)).getText().toString());
    }

    // --- Help & feedback

    @Test
    public void helpEntriesOpenTheirPages() {
        HelpAndFeedbackActivity activity = Robolectric.setupActivity(HelpAndFeedbackActivity.class);

        // Each social entry starts a view intent aimed at that app's package, with the page
        // address as data.
        click(activity, R.id.youtube);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.youtube.com/watch?v=exampleVid0", intent.getDataString());
        assertEquals("com.google.android.youtube", intent.getPackage());

        click(activity, R.id.twitter);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://twitter.com/#!/northwind_apps", intent.getDataString());
        assertEquals("com.twitter.android", intent.getPackage());

        // Parallel arrays: entry i must target package i.
        int[] apps = {R.id.googlePlus, R.id.googlePlay, R.id.facebook, R.id.instagram};
        String[] packages = {"com.google.android.apps.plus", "com.android.vending",
                "com.facebook.katana", "com.instagram.android"};
        for (int i = 0; i < apps.length; i++) {
            click(activity, apps[i]);
            intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(packages[i], intent.getPackage());
        }

        // The pages entry reopens the intro activity.
        click(activity, R.id.pages);
        assertEquals(Intro.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        click(activity, R.id.privacy_policy_linear_layout);
        assertEquals(PrivacyPolicyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpLinkFallsBackToTheBrowserWhenTheAppIsMissing() {
        // Only a browser handles https, and checkActivities makes startActivity check resolution
        // against the shadow package manager.
        install(new ComponentName("org.example.browser", "org.example.browser.Browser"), Intent.ACTION_VIEW, "https");
        shadowOf(app).checkActivities(true);
        HelpAndFeedbackActivity activity = Robolectric.setupActivity(HelpAndFeedbackActivity.class);

        click(activity, R.id.youtube);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.youtube.com/watch?v=exampleVid0", intent.getDataString());
        // No package is set, so the link goes to whatever handles the address.
        assertNull(intent.getPackage());
    }

    @Test
    public void helpEmailNeedsAMailApp() {
        HelpAndFeedbackActivity activity = Robolectric.setupActivity(HelpAndFeedbackActivity.class);

        // No mail app is installed yet.
        click(activity, R.id.email);
        // Nothing is started, and a toast says there is no app to send mail.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.there_are_no_apps_to_send_email),
                ShadowToast.getTextOfLatestToast());

        // Now a mail app handles mailto, and the same button is pressed again.
        install(new ComponentName("org.example.mail", "org.example.mail.Compose"), Intent.ACTION_SENDTO, "mailto");

        click(activity, R.id.email);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The mail intent carries the support address and a subject line with the app version.
        assertEquals("mailto:northwindapps@mail.example", intent.getDataString());
        assertEquals("Timetable application v.1", intent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    // --- Intro

    @Test
    public void introPagesThroughSixPagesAndFinishes() {
        Intro intro = Robolectric.setupActivity(Intro.class);

        // Five Next presses move from page 1 to page 6.
        for (int page = 1; page < 6; page++) {
            ((Button) withText(intro, "Next")).performClick();
        }
        // The last page shows the ready text, and Finish takes the place of Next.
        assertNotNull(withText(intro, intro.getString(R.string.ready)));
        Button finish = (Button) withText(intro, "Finish");
        assertNull(withText(intro, "Next"));

        finish.performClick();
        assertTrue(intro.isFinishing());
    }

    // --- Leave dialog of the forms

    @Test
    public void leavingAFilledFormWarnsThatChangesWillBeLost() {
        AddTeacherActivity activity = Robolectric.setupActivity(AddTeacherActivity.class);
        ((TextView) activity.findViewById(R.id.teacher_name)).setText("Smith");

        // Back does not leave at once; it shows the warning dialog.
        activity.onBackPressed();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.your_changes_will_be_lost),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((android.support.v7.app.AlertDialog) dialog)
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Leaving this way sets RESULT_CANCELED, so the caller gets no new teacher.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
