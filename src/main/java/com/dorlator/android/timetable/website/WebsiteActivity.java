/*
 * Displays the school website stored under SettingsActivity.SCHOOL_WEBSITE_KEY in a WebView below
 * a toolbar whose up arrow closes the screen; when no address is set it shows a toast asking for
 * one instead.
 */
package com.dorlator.android.timetable.website;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.database.AppPreferences;
import com.dorlator.android.timetable.settings.SettingsActivity;

/**
 * Shows the school website whose address is set in the settings.
 */
public class WebsiteActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.web_view)
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website);
        // Binding must follow setContentView, because it looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        // getSupportActionBar returns this toolbar only after the setSupportActionBar call above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String url = new AppPreferences(this).getString(SettingsActivity.SCHOOL_WEBSITE_KEY);
        // A null and an empty address are both treated as unset, and the WebView is then left
        // blank.
        if (url == null || url.isEmpty()) {
            Toast.makeText(this, R.string.got_to_settings_and_add_your_school_url,
                    Toast.LENGTH_LONG).show();
        } else {
            // Links of the site open in this view instead of in a browser.
            mWebView.setWebViewClient(new WebViewClient());
            mWebView.loadUrl(url);
        }
    }
}
