/*
 * Shows a six-page onboarding walkthrough of the app's features and logs its start and finish to
 * Firebase Analytics. onCreate builds the pages from string and drawable resources and gives each
 * the same background color and text sizes. It then hands the ordered list to the
 * OnboarderActivity base. onFinishButtonPressed logs completion and closes the screen.
 */
package com.dorlator.android.timetable.intro;

import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;

import com.dorlator.android.timetable.R;
import com.chyrta.onboarder.OnboarderActivity;
import com.chyrta.onboarder.OnboarderPage;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class Intro extends OnboarderActivity{
  /**
   * Kept as a field so the finish handler logs through the same instance that onCreate obtained.
   */
  private FirebaseAnalytics analytics;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
      analytics = FirebaseAnalytics.getInstance(this);
      // Collection is switched on before the first event is logged, so tutorial_begin is sent with
      // it enabled.
      analytics.setAnalyticsCollectionEnabled(true);
      analytics.logEvent("tutorial_begin", null);
      List<OnboarderPage> pagerItems = new ArrayList<>();
      // Lets AppCompat load vector drawables from resources, and is set before the pages that
      // reference drawables are created.
      AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
      OnboarderPage page1 = new OnboarderPage(
          getString(R.string.app_name)
          ,getString(R.string.welcome_to_timetable_and_thank_you_for_giving_it_a_try)
          ,R.drawable.btk_software_logo
      );
    OnboarderPage page2 = new OnboarderPage(
        getString(R.string.homeworks)
        ,getString(R.string.keep_track_of_your_homework)
        ,R.drawable.illustration_homework
    );
    OnboarderPage page3 = new OnboarderPage(
        getString(R.string.reminders)
        ,getString(R.string.set_reminders_for_tasks_so_you_do_not_have_to_keep_everything_in_mind)
        ,R.drawable.illustration_reminder
    );
      OnboarderPage page4 = new OnboarderPage(
          getString(R.string.weekView)
          ,getString(R.string.brand_new_week_view_for_the_sake_of_transparency_and_you)
          ,R.drawable.illustration_weekview
      );
      OnboarderPage page5 = new OnboarderPage(
          getString(R.string.widget)
          ,getString(R.string.awesome_widgets_to_display_the_upcoming_subjects_on_the_go)
          ,R.drawable.illustration_widget
      );
    OnboarderPage page6 = new OnboarderPage(
        getString(R.string.ready)
        ,getString(R.string.now_your_are_familiar_with_the_basic_features_but_if_you_stuck_feel_free_to_contact_us)
        ,R.drawable.illustration_ready
    );
    // Each call passes a color resource id, so all six pages share one background.
    page1.setBackgroundColor(R.color.md_blue_grey_500);
    page2.setBackgroundColor(R.color.md_blue_grey_500);
    page3.setBackgroundColor(R.color.md_blue_grey_500);
    page4.setBackgroundColor(R.color.md_blue_grey_500);
    page5.setBackgroundColor(R.color.md_blue_grey_500);
    page6.setBackgroundColor(R.color.md_blue_grey_500);
    // Every page uses title size 24 and description size 18.
    page1.setTitleTextSize(24.0F);
    page2.setTitleTextSize(24.0F);
    page3.setTitleTextSize(24.0F);
    page4.setTitleTextSize(24.0F);
    page5.setTitleTextSize(24.0F);
    page6.setTitleTextSize(24.0F);
    page1.setDescriptionTextSize(18.0F);
    page2.setDescriptionTextSize(18.0F);
    page3.setDescriptionTextSize(18.0F);
    page4.setDescriptionTextSize(18.0F);
    page5.setDescriptionTextSize(18.0F);
    page6.setDescriptionTextSize(18.0F);
    // The pages appear in the order they are added here.
    pagerItems.add(page1);
    pagerItems.add(page2);
    pagerItems.add(page3);
    pagerItems.add(page4);
    pagerItems.add(page5);
    pagerItems.add(page6);

    // Called only after every page is fully configured, so the list handed over is complete.
    setOnboardPagesReady(pagerItems);
    shouldDarkenButtonsLayout(true);
  }

  @Override
  public void onFinishButtonPressed() {
    // This pairs with the tutorial_begin event logged in onCreate and uses the same analytics
    // instance.
    analytics.logEvent("tutorial_complete", null);
    finish();
  }
}
