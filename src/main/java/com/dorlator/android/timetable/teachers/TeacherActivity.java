/*
 * Shows the teachers table in a list with an empty-state view and a search box. The search filters
 * on name, post, email, phone and office. Every load goes through LoadTeachersTask, which queries
 * and sorts on a background thread and then installs a new adapter on the main thread. onCreate, a
 * search submit, closing the search and a RESULT_OK from the add screen each start one. The button
 * opens AddTeacherActivity for a result, and onActivityResult answers with a snackbar.
 */
package com.dorlator.android.timetable.teachers;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.teachers.model.Teacher;
import com.dorlator.android.timetable.teachers.adapter.TeacherAdapter;
import com.dorlator.android.timetable.utils.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TeacherActivity extends AppCompatActivity implements
        SearchView.OnCloseListener,
        SearchView.OnQueryTextListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.recycler_view)
    EmptyRecyclerView mEmptyRecyclerView;

    @BindView(R.id.fab)
    FloatingActionButton mFab;

    @BindView(R.id.background)
    CoordinatorLayout mBackground;

    /**
     * A null query loads every teacher and a non-empty one filters. The query also decides whether
     * an empty result shows a toast.
     */
    private class LoadTeachersTask extends AsyncTask<Void, Void, List<Teacher>> {

        private String query;

        LoadTeachersTask() {}

        LoadTeachersTask(String query) {
            this.query = query;
        }

        @Override
        protected List<Teacher> doInBackground(Void... voids) {

            List<Teacher> teacherList = new ArrayList<>();

            DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
            SQLiteDatabase database = databaseHelper.getWritableDatabase();

            Cursor cursor;
            // An empty string is treated like null here and returns all rows.
            if (query != null && !query.isEmpty()) {
                // Wrapping the query in % matches it anywhere, so "ann" becomes "%ann%" and
                // matches "Joanna". The same pattern is bound five times, once per placeholder. A
                // % or _ typed by the user also acts as a wildcard, and office hours are not
                // searched.
                String pattern = "%" + query + "%";
                cursor = database.rawQuery("SELECT * FROM teachers"
                        + " WHERE teacher_name LIKE ?"
                        + " OR teacher_post LIKE ?"
                        + " OR teacher_email LIKE ?"
                        + " OR teacher_phone LIKE ?"
                        + " OR teacher_office LIKE ?",
                        new String[] { pattern, pattern, pattern, pattern, pattern });
            } else {
                cursor = database.rawQuery("SELECT * FROM teachers", null);
            }

            // moveToFirst is false for an empty result, so the loop body never runs and the list
            // stays empty.
            if (cursor.moveToFirst()) {
                do {
                    Teacher teacher = new Teacher();
                    teacher.setId(cursor.getString(cursor.getColumnIndex("teacher_id")));
                    teacher.setName(cursor.getString(cursor.getColumnIndex("teacher_name")));
                    teacher.setPost(cursor.getString(cursor.getColumnIndex("teacher_post")));
                    teacher.setPhone(cursor.getString(cursor.getColumnIndex("teacher_phone")));
                    teacher.setEmail(cursor.getString(cursor.getColumnIndex("teacher_email")));
                    teacher.setOffice(cursor.getString(cursor.getColumnIndex("teacher_office")));
                    teacher.setOfficeHours(cursor.getString(cursor.getColumnIndex("teacher_office_hours")));
                    teacherList.add(teacher);
                } while (cursor.moveToNext());
            }

            cursor.close();
            database.close();
            // Sorting uses Teacher's natural order, so the shown order does not depend on the
            // order in which SQLite returned the rows.
            Collections.sort(teacherList);

            return teacherList;
        }

        @Override
        protected void onPostExecute(List<Teacher> teachers) {
            // A toast appears only for an empty search result. An empty full list is left to the
            // empty view.
            if (query != null) {
                if (teachers.isEmpty()) {
                    Toast.makeText(TeacherActivity.this,
                            getString(R.string.no_result_for) + " " + query, Toast.LENGTH_SHORT).show();
                }
            }
            TeacherAdapter teacherAdapter = new TeacherAdapter(teachers);
            mEmptyRecyclerView.setAdapter(teacherAdapter);
        }
    }

    /**
     * Runs after the first load has started in onCreate. This still works because onPostExecute is
     * posted to the main thread and cannot run before onCreate returns.
     */
    private void setupRecyclerView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setAutoMeasureEnabled(true);
        mEmptyRecyclerView.setLayoutManager(linearLayoutManager);
        mEmptyRecyclerView.setNestedScrollingEnabled(false);

        ViewGroup parentViewGroup = (ViewGroup) mEmptyRecyclerView.getParent();
        // The empty view is inflated without attaching, then added to the RecyclerView's own
        // parent so that it sits beside the list.
        View emptyView = getLayoutInflater()
                .inflate(R.layout.empty_view, parentViewGroup, false);
        ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.empty_image);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_text);

        emptyImage.setImageResource(R.drawable.ic_teachers_dark);
        emptyText.setText(getString(R.string.there_are_no_teachers));

        parentViewGroup.addView(emptyView);
        mEmptyRecyclerView.setEmptyView(emptyView);

        // Hide the button while scrolling down, show it again when scrolling up
        mEmptyRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The visibility checks stop hide or show from being called again while the button
                // is already in that state.
                if (dy > 0 && mFab.getVisibility() == View.VISIBLE) {
                    mFab.hide();
                } else if (dy < 0 && mFab.getVisibility() != View.VISIBLE) {
                    mFab.show();
                }
            }
        });
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // An empty submit starts no load. Returning false leaves the SearchView's default submit
        // handling in place.
        if (!query.isEmpty()) {
            new LoadTeachersTask(query).execute();
        }
        return false;
    }

    @Override
    public boolean onClose() {
        // Closing the search reloads everything with a null query, so no toast appears even if the
        // table is empty.
        new LoadTeachersTask().execute();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing alone does not filter, and results change only on submit or close.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including back from an empty form, only shows the
        // discarded snackbar and does not reload.
        if (resultCode == RESULT_OK) {
            new LoadTeachersTask().execute();
            Snackbar.make(mBackground,
                    R.string.teacher_successfully_added, Snackbar.LENGTH_LONG).show();
        } else {
            Snackbar.make(mBackground,
                    R.string.changes_discarded, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        new LoadTeachersTask().execute();

        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onActivityResult never checks the request code and looks only at the result
                // code.
                startActivityForResult(new Intent(TeacherActivity.this, AddTeacherActivity.class), 0);
            }
        });

        setupRecyclerView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);

        // getActionView can return null when the menu item has no action view, hence the check
        // before the listeners are attached.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.app_bar_search));
        if (searchView != null) {
            searchView.setOnQueryTextListener(this);
            searchView.setOnCloseListener(this);
        }

        return super.onCreateOptionsMenu(menu);
    }
}
