/*
 * Connects the nine @OnClick views of HelpAndFeedbackActivity to its onClick method. The
 * constructor finds each required view by id, stores it in a field, and sets a debouncing listener
 * that passes the tapped view to target.onClick. unbind clears the target, then removes each
 * listener and drops each view, so a later click no longer reaches the activity.
 * ButterKnife.bind(this) in the activity's onCreate creates this object.
 */
package com.dorlator.android.timetable.helpandabout;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlator.android.timetable.R;

public class HelpAndFeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can detect a second call; unbind sets it to null.
   */
  private HelpAndFeedbackActivity target;

  /**
   * Each view field is kept only so that unbind can remove its listener.
   */
  private View youtubeView;

  private View pagesView;

  private View emailView;

  private View twitterView;

  private View googlePlusView;

  private View googlePlayView;

  private View facebookView;

  private View instagramView;

  private View privacyPolicyView;

  /**
   * The parameter is final because the anonymous listeners below read it after the constructor
   * returns.
   */
  public HelpAndFeedbackActivity_ViewBinding(final HelpAndFeedbackActivity target, View source) {
    this.target = target;

    View view;
    // The message names the method, so if the layout lacks this view, the exception points at
    // onClick.
    view = Utils.findRequiredView(source, R.id.youtube, "method 'onClick'");
    youtubeView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap does not act twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every view calls the same onClick, which tells them apart by view.getId().
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pages, "method 'onClick'");
    pagesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.email, "method 'onClick'");
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.twitter, "method 'onClick'");
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.googlePlus, "method 'onClick'");
    googlePlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.googlePlay, "method 'onClick'");
    googlePlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.facebook, "method 'onClick'");
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.instagram, "method 'onClick'");
    instagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy_linear_layout, "method 'onClick'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Checking target first makes a repeated unbind throw before it touches any view field, which
    // would already be null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Setting the listener to null releases the anonymous class, which holds the activity through
    // target.
    youtubeView.setOnClickListener(null);
    youtubeView = null;
    pagesView.setOnClickListener(null);
    pagesView = null;
    emailView.setOnClickListener(null);
    emailView = null;
    twitterView.setOnClickListener(null);
    twitterView = null;
    googlePlusView.setOnClickListener(null);
    googlePlusView = null;
    googlePlayView.setOnClickListener(null);
    googlePlayView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    instagramView.setOnClickListener(null);
    instagramView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
  }
}
