/*
 * Connects a WebsiteActivity's toolbar and web view fields to the views with those ids under the
 * given root, and clears both fields on unbind. A second unbind throws IllegalStateException.
 */
package com.dorlator.android.timetable.website;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlator.android.timetable.R;

public class WebsiteActivity_ViewBinding implements Unbinder {
  private WebsiteActivity target;

  public WebsiteActivity_ViewBinding(WebsiteActivity target, View source) {
    this.target = target;

    // A missing view, or one of another type, makes this throw with the quoted field name in the
    // message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    WebsiteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mWebView = null;
  }
}
