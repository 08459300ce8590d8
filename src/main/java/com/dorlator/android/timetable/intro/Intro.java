package com.dorlator.android.timetable.intro;

import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;

import com.dorlator.android.timetable.R;
import com.chyrta.onboarder.a_2;
import com.chyrta.onboarder.d;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * First-run walkthrough of six pages; it records the start and end of the tutorial in analytics.
 */
public class Intro extends a_2{
  private FirebaseAnalytics analytics;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
      analytics = FirebaseAnalytics.getInstance(this);
      // Collection is switched on before the first event so "tutorial_begin" is recorded.
      analytics.setAnalyticsCollectionEnabled(true);
      analytics.logEvent("tutorial_begin", null);
      List<d> pagerItems = new ArrayList<>();
      // Enabled before the pages are built because their images are drawable resources.
      AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
      d page1 = new d(
          getString(R.string.app_name)
          ,getString(R.string.welcome_to_timetable_and_thank_you_for_giving_it_a_try)
          ,R.drawable.btk_software_logo
      );
    d page2 = new d(
        getString(R.string.homeworks)
        ,getString(R.string.keep_track_of_your_homework)
        ,R.drawable.illustration_homework
    );
    d page3 = new d(
        getString(R.string.reminders)
        ,getString(R.string.set_reminders_for_tasks_so_you_do_not_have_to_keep_everything_in_mind)
        ,R.drawable.illustration_reminder
    );
      d page4 = new d(
          getString(R.string.weekView)
          ,getString(R.string.brand_new_week_view_for_the_sake_of_transparency_and_you)
          ,R.drawable.illustration_weekview
      );
      d page5 = new d(
          getString(R.string.widget)
          ,getString(R.string.awesome_widgets_to_display_the_upcoming_subjects_on_the_go)
          ,R.drawable.illustration_widget
      );
    d page6 = new d(
        getString(R.string.ready)
        ,getString(R.string.now_your_are_familiar_with_the_basic_features_but_if_you_stuck_feel_free_to_contact_us)
        ,R.drawable.illustration_ready
    );
    // Every page gets the same colour resource and the same two size values so the pages look
    // alike.
    page1.a(R.color.md_blue_grey_500);
    page2.a(R.color.md_blue_grey_500);
    page3.a(R.color.md_blue_grey_500);
    page4.a(R.color.md_blue_grey_500);
    page5.a(R.color.md_blue_grey_500);
    page6.a(R.color.md_blue_grey_500);
    page1.a(24.0F);
    page2.a(24.0F);
    page3.a(24.0F);
    page4.a(24.0F);
    page5.a(24.0F);
    page6.a(24.0F);
    page1.b(18.0F);
    page2.b(18.0F);
    page3.b(18.0F);
    page4.b(18.0F);
    page5.b(18.0F);
    page6.b(18.0F);
    // Pages are shown in the order they are added here.
    pagerItems.add(page1);
    pagerItems.add(page2);
    pagerItems.add(page3);
    pagerItems.add(page4);
    pagerItems.add(page5);
    pagerItems.add(page6);

    a(pagerItems);
    c(true);
  }

  @Override
  public void j() {
    // Logged before finish so the completion event is sent while the activity is still alive.
    analytics.logEvent("tutorial_complete", null);
    finish();
  }
}
