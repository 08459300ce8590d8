/*
 * Finds BackupActivity's toolbar and its backup and restore buttons by id inside the given root
 * view and sets them on the activity; unbind sets the fields and the target back to null. A
 * missing or wrongly typed view makes the constructor throw, and a second unbind throws
 * IllegalStateException.
 */
package com.dorlator.android.timetable.backup;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlator.android.timetable.R;

/**
 * Binds the toolbar and the two buttons of BackupActivity from its inflated layout.
 */
public class BackupActivity_ViewBinding implements Unbinder {
  private BackupActivity target;

  public BackupActivity_ViewBinding(BackupActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBackupButton = Utils.findRequiredViewAsType(source, R.id.button_backup, "field 'mBackupButton'", Button.class);
    target.mRestoreButton = Utils.findRequiredViewAsType(source, R.id.button_restore, "field 'mRestoreButton'", Button.class);
  }

  @Override
  public void unbind() {
    BackupActivity target = this.target;
    // A null target is the only record that the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mBackupButton = null;
    target.mRestoreButton = null;
  }
}
