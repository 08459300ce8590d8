/*
 * Binding used by ButterKnife.bind(this, v) in TestAdapter.ViewHolder. The constructor finds the
 * row's five views by id inside the inflated item view and assigns them to the holder, each cast
 * to its field's type. unbind clears those fields once, and calling it again throws.
 */
package com.dorlator.android.timetable.tests.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlator.android.timetable.R;

public class TestAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TestAdapter.ViewHolder target;

  public TestAdapter$ViewHolder_ViewBinding(TestAdapter.ViewHolder target, View source) {
    this.target = target;

    // Ids are searched within source, the row view, so each holder gets the views of its own row.
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mOptions = Utils.findRequiredViewAsType(source, R.id.options_button, "field 'mOptions'", ImageButton.class);
  }

  @Override
  public void unbind() {
    TestAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackground = null;
    target.mTitle = null;
    target.mDescription = null;
    target.mIcon = null;
    target.mOptions = null;
  }
}
