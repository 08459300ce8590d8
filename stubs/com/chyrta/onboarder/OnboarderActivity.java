// Stand-in for com.chyrta.onboarder.OnboarderActivity (AndroidOnboarder 0.7, not served on Maven
// Central), with only the members the app calls. It shows its pages one at a time (image, title,
// description on the page's background colour) with Back and Next buttons; Next on the last page
// reads Finish and calls onFinishButtonPressed(). Its views are built in code.
package com.chyrta.onboarder;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class OnboarderActivity extends AppCompatActivity {
    private static final String STATE_PAGE = "onboarder_page";

    private final List<OnboarderPage> pages = new ArrayList<>();
    private int current;
    private LinearLayout root;
    private LinearLayout buttons;
    private ImageView image;
    private TextView title;
    private TextView description;
    private Button back;
    private Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            current = savedInstanceState.getInt(STATE_PAGE);
        }
        int padding = Math.round(24 * getResources().getDisplayMetrics().density);

        LinearLayout pageLayout = new LinearLayout(this);
        pageLayout.setOrientation(LinearLayout.VERTICAL);
        pageLayout.setGravity(Gravity.CENTER);
        pageLayout.setPadding(padding, padding, padding, padding);
        image = new ImageView(this);
        title = new TextView(this);
        description = new TextView(this);
        for (TextView text : new TextView[]{title, description}) {
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.WHITE);
            text.setPadding(0, padding / 2, 0, 0);
        }
        pageLayout.addView(image);
        pageLayout.addView(title);
        pageLayout.addView(description);

        buttons = new LinearLayout(this);
        back = new Button(this);
        back.setText("Back");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(current - 1);
            }
        });
        next = new Button(this);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current < pages.size() - 1) {
                    showPage(current + 1);
                } else {
                    onFinishButtonPressed();
                }
            }
        });
        buttons.addView(back, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(next, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(pageLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_PAGE, current);
    }

    public void setOnboardPagesReady(List<OnboarderPage> pages) {
        this.pages.clear();
        this.pages.addAll(pages);
        showPage(Math.min(current, pages.size() - 1));
    }

    public void shouldDarkenButtonsLayout(boolean darken) {
        buttons.setBackgroundColor(darken ? 0x33000000 : Color.TRANSPARENT);
    }

    public abstract void onFinishButtonPressed();

    /**
     * Pages change here only through the Back and Next buttons, with the background colour set at
     * once; the library's own OnboarderActivity holds its pages in a swipeable ViewPager.
     */
    private void showPage(int index) {
        current = index;
        OnboarderPage page = pages.get(index);
        if (page.backgroundColorRes != 0) {
            root.setBackgroundColor(ContextCompat.getColor(this, page.backgroundColorRes));
        }
        image.setImageResource(page.imageResourceId);
        title.setText(page.title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, page.titleTextSize);
        description.setText(page.description);
        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, page.descriptionTextSize);
        back.setVisibility(index > 0 ? View.VISIBLE : View.INVISIBLE);
        next.setText(index == pages.size() - 1 ? "Finish" : "Next");
    }
}
