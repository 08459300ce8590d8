/*
 * A help and feedback screen. onCreate sets up the layout, the ButterKnife click bindings, a
 * banner ad and an up arrow, and onClick acts on each tapped view by its id. Most social links
 * first try their own app by calling openLink with a package name. If that throws, the same link
 * or a web link opens with no package, so any app that handles it can respond, and the fallback is
 * logged to FirebaseCrash. Email is checked against the installed apps before it starts, and two
 * entries open other screens of this app.
 */
package com.dorlator.android.timetable.helpandabout;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.database.AppPreferences;
import com.dorlator.android.timetable.intro.Intro;
import com.dorlator.android.timetable.utils2.AdHelper;
import com.google.android.gms.ads.AdView;
import com.google.firebase.crash.FirebaseCrash;

public class HelpAndFeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_and_feedback);
        // This attaches the click handlers declared by @OnClick, so every bound view must exist in
        // the layout just set.
        ButterKnife.bind(this);

        AdView adView = (AdView) findViewById(R.id.adView);
        AppPreferences appPreferences = new AppPreferences(this);

        // Banner setup is left to AdHelper, which gets the preferences and the view found above.
        AdHelper.showBannerAd(appPreferences, this, adView);

        // The up arrow shown here arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void openLink(String link, String fromPackage) {
        // With a package set, startActivity throws ActivityNotFoundException when that package
        // cannot handle the link. The callers catch this and retry with null, which removes the
        // package restriction.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setPackage(fromPackage);
        startActivity(intent);
    }

    @OnClick({R.id.youtube, R.id.pages, R.id.twitter, R.id.email, R.id.googlePlus, R.id.googlePlay,
            R.id.facebook, R.id.instagram, R.id.privacy_policy_linear_layout})
    public void onClick(View view) {
        // Only the ids listed in @OnClick are wired to this method, so the switch needs no
        // default.
        switch (view.getId()) {
            case R.id.youtube:
                try {
                    openLink("https://www.youtube.com/watch?v=exampleVid0", "com.google.android.youtube");
                } catch (Exception ex) {
                    openLink("https://www.youtube.com/watch?v=exampleVid0", null);
                    FirebaseCrash.log("Youtube probably not installed, opening in the browser!");
                }
                break;
            case R.id.pages:
                startActivity(new Intent(this, Intro.class));
                break;
            case R.id.email:
                // ACTION_SENDTO with a mailto URI limits the choice to apps that send email.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:northwindapps@mail.example"));
                intent.putExtra(Intent.EXTRA_EMAIL, "northwindapps@mail.example");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Timetable application v."
                        + AppPreferences.getAppVersionCode(this));
                // resolveActivity returns null when no installed app accepts the intent. Checking
                // first avoids the exception startActivity would throw, and a toast tells the user
                // instead.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(this, R.string.there_are_no_apps_to_send_email
                            , Toast.LENGTH_SHORT).show();
                    FirebaseCrash.log("No email app installed!");
                }
                break;
            case R.id.twitter:
                try {
                    openLink("https://twitter.com/#!/northwind_apps", "com.twitter.android");
                } catch (Exception ex) {
                    openLink("https://twitter.com/#!/northwind_apps", null);
                    FirebaseCrash.log("Twitter probably not installed, opening in the browser!");
                }
                break;
            case R.id.googlePlus:
                try {
                    openLink("https://plus.google.com/u/0/communities/100000000000000000000",
                            "com.google.android.apps.plus");
                } catch (Exception ex) {
                    openLink("https://plus.google.com/u/0/communities/100000000000000000000", null);
                    FirebaseCrash.log("Google Plus probably not installed, opening in the browser!");
                }
                break;
            case R.id.googlePlay:
                try {
                    openLink("https://play.google.com/store/apps/details?id=com.dorlator.android.timetable",
                            "com.android.vending");
                } catch (Exception ex) {
                    openLink("https://play.google.com/store/apps/details?id=com.dorlator.android.timetable", null);
                    FirebaseCrash.log("Google Play probably not installed, opening in the browser!");
                }
                break;
            case R.id.facebook:
                try {
                    openLink("fb://facewebmodal/f?href=https://www.facebook.com/northwindapps.co", "com.facebook.katana");
                } catch (Exception ex) {
                    openLink("https://www.facebook.com/northwindapps.co", null);
                    FirebaseCrash.log("Facebook probably not installed, opening in the browser!");
                }
                break;
            case R.id.instagram:
                try {
                    // This intent is built inline rather than through openLink, and the app is
                    // sent a different profile address from the browser fallback.
                    startActivity(new Intent(Intent.ACTION_VIEW).setData(
                            Uri.parse("http://instagram.com/_u/northwindapps"))
                            .setPackage("com.instagram.android"));
                } catch (Exception ex) {
                    openLink("http://instagram.com/northwindapps.co", null);
                    FirebaseCrash.log("Instagram probably not installed, opening in the browser!");
                }
                break;
            case R.id.privacy_policy_linear_layout:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // Only the home (up) item is handled here, and it closes this screen; other items go to
        // the superclass.
        switch (itemId) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
