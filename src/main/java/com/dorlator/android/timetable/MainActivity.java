/*
 * Runs the launcher screen: a ViewPager of seven day fragments with tab titles from DAY_NAMES, the
 * navigation drawer inherited from NavigationDrawerActivity, and a fab. A fab tap starts
 * AddSubjectActivity for a result, passing the index of the tab shown in INTENT_EXTRA. When that
 * activity returns RESULT_OK, onActivityResult moves the pager to the day named in the result.
 * onCreate sets the layout and binds the views before it hands the toolbar to the drawer and
 * attaches the adapter, because both steps use the bound fields.
 */
package com.dorlator.android.timetable;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlator.android.timetable.subjects.AddSubjectActivity;
import com.dorlator.android.timetable.subjects.fragment.FridaySubjectsFragment;
import com.dorlator.android.timetable.subjects.fragment.MondaySubjectsFragment;
import com.dorlator.android.timetable.subjects.fragment.SaturdaySubjectsFragment;
import com.dorlator.android.timetable.subjects.fragment.SundaySubjectsFragment;
import com.dorlator.android.timetable.subjects.fragment.ThursdaySubjectsFragment;
import com.dorlator.android.timetable.subjects.fragment.TuesdaySubjectsFragment;
import com.dorlator.android.timetable.subjects.fragment.WednesdaySubjectsFragment;
import com.dorlator.android.timetable.utils.NavigationDrawerActivity;

/**
 * Launcher screen: one tab per weekday (0 = Monday), the drawer, and the fab that adds a subject to
 * the day shown.
 */
public class MainActivity extends NavigationDrawerActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, and null until then.
     */
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.tabs) TabLayout mTabs;
    @BindView(R.id.container) ViewPager mViewPager;
    @BindView(R.id.fab) FloatingActionButton mFab;

    /**
     * Tab titles in pager order; the array's length sets the page count, so it must stay in step
     * with the cases in getItem.
     */
    private static final int[] DAY_NAMES = {R.string.monday, R.string.tuesday, R.string.wednesday,
            R.string.thursday, R.string.friday, R.string.saturday, R.string.sunday};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        // The drawer wraps the content view, so it is built once the layout is set.
        drawerBuilder.withToolbar(mToolbar);
        buildDrawer();

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0 to 5 map to Monday through Saturday; any other position, which with
                // seven pages can only be 6, gives Sunday.
                switch (position) {
                    case 0: return new MondaySubjectsFragment();
                    case 1: return new TuesdaySubjectsFragment();
                    case 2: return new WednesdaySubjectsFragment();
                    case 3: return new ThursdaySubjectsFragment();
                    case 4: return new FridaySubjectsFragment();
                    case 5: return new SaturdaySubjectsFragment();
                    default: return new SundaySubjectsFragment();
                }
            }

            @Override
            public int getCount() {
                return DAY_NAMES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // position is always below getCount, so the index stays within 0 to 6.
                return getString(DAY_NAMES[position]);
            }
        });
        // Runs after the adapter is set, so the tabs take their titles from getPageTitle.
        mTabs.setupWithViewPager(mViewPager);

        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses request code 0; the extra is the 0-based tab, for example 4 while Friday is
                // shown.
                startActivityForResult(new Intent(MainActivity.this, AddSubjectActivity.class)
                        .putExtra("INTENT_EXTRA", mViewPager.getCurrentItem()), 0);
            }
        });
    }

    public FloatingActionButton getFab() {
        return mFab;
    }

    /**
     * The day lists reload themselves in onResume, which follows this call; here the day the subject
     * went to is shown: "ADDED" carries the 0-based tab, "EDITED" the 1-based SUBJECT_DAY_KEY.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            int day = data.getIntExtra("INTENT_EXTRA", 0);
            // Example: EDITED with day 3 selects tab 2, Wednesday, while ADDED with 3 selects tab
            // 3, Thursday; false switches pages without the scroll animation.
            mViewPager.setCurrentItem("EDITED".equals(data.getStringExtra("ACTION")) ? day - 1 : day, false);
        }
    }
}
