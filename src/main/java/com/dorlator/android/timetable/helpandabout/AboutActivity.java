/*
 * Shows a screen whose toolbar back arrow closes it and whose version text is filled in from the
 * package's versionCode. The number comes from AppPreferences.getAppVersionCode, which returns 0
 * if the package lookup fails.
 */
package com.dorlator.android.timetable.helpandabout;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.database.AppPreferences;

/**
 * App name, logo and version.
 */
public class AboutActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.version)
    TextView mVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // getString formats the int version code into the placeholder of the version string
        // resource.
        mVersion.setText(getString(R.string.version, AppPreferences.getAppVersionCode(this)));
    }
}
