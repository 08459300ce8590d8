// Stand-in for com.chyrta.onboarder.OnboarderPage (AndroidOnboarder 0.7, not served on Maven
// Central), with only the members the app calls: one page of OnboarderActivity.
package com.chyrta.onboarder;

public class OnboarderPage {
    final String title;
    final String description;
    final int imageResourceId;
    int backgroundColorRes;
    float titleTextSize = 22f;
    float descriptionTextSize = 16f;

    public OnboarderPage(String title, String description, int imageResourceId) {
        this.title = title;
        this.description = description;
        this.imageResourceId = imageResourceId;
    }

    public void setBackgroundColor(int backgroundColorRes) {
        this.backgroundColorRes = backgroundColorRes;
    }

    public void setTitleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public void setDescriptionTextSize(float descriptionTextSize) {
        this.descriptionTextSize = descriptionTextSize;
    }
}
