/*
 * Lets the user save the timetable database to a file of the same name in the app's external files
 * directory, or copy that file back over the database. Each button starts a new CopyTask, which
 * copies the bytes on a background thread and shows the outcome in a toast on the main thread. A
 * backup first forces a full write-ahead-log checkpoint, so the copied file holds every committed
 * change. A restore first deletes the live database and its companion files.
 */
package com.dorlator.android.timetable.backup;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.database.DatabaseHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the timetable database to a file in the app's external files folder, and back.
 */
public class BackupActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.button_backup)
    Button mBackupButton;

    @BindView(R.id.button_restore)
    Button mRestoreButton;

    /**
     * Copies the database to the backup file, or back when restoring, off the main thread; then
     * says whether it worked.
     */
    private class CopyTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * true copies the backup over the database and false copies the database to the backup; it
         * is fixed for the task's single run.
         */
        boolean restore;

        CopyTask(boolean restore) {
            this.restore = restore;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Both paths use DATABASE_NAME, so the backup file in getExternalFilesDir(null) has
            // the same name as the database, timetable.db.
            File database = getDatabasePath(DatabaseHelper.DATABASE_NAME);
            File backup = new File(getExternalFilesDir(null), DatabaseHelper.DATABASE_NAME);
            try {
                if (!restore) {
                    // Changes still in a write-ahead log are moved into the file before it is copied.
                    DatabaseHelper databaseHelper = new DatabaseHelper(BackupActivity.this);
                    Cursor cursor = databaseHelper.getWritableDatabase()
                            .rawQuery("PRAGMA wal_checkpoint(FULL)", null);
                    cursor.moveToFirst();
                    cursor.close();
                    databaseHelper.close();
                }
                // The input is opened before the delete, so a restore with no backup file fails
                // here with FileNotFoundException, an IOException, and the database stays in
                // place.
                InputStream in = new FileInputStream(restore ? backup : database);
                if (restore) {
                    // The journal files of the replaced database must not meet the restored one.
                    deleteDatabase(DatabaseHelper.DATABASE_NAME);
                }
                OutputStream out = new FileOutputStream(restore ? database : backup);
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 at end of stream, so the loop stops on any count that is not
                // above zero.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                in.close();
                out.close();
                return true;
            } catch (IOException e) {
                // Any IOException, including a missing source file, becomes a failed result and is
                // reported in the toast.
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean copied) {
            // The direction and the success flag together pick one of four string resources.
            int message;
            if (restore) {
                message = copied ? R.string.backup_restored : R.string.restore_failed;
            } else {
                message = copied ? R.string.backup_saved : R.string.backup_failed;
            }
            Toast.makeText(BackupActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBackupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creates a fresh task on every click, because an AsyncTask can execute only once.
                new CopyTask(false).execute();
            }
        });

        mRestoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CopyTask(true).execute();
            }
        });
    }
}
