package com.dorlator.android.timetable.widget.large;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Implementation of Large App Widget functionality.
 */
public class LargeWidgetService extends RemoteViewsService {

    /**
     *
     * @param intent contains the widget id set by the widget provider
     * @return large widget factory is called on, specifying its context, and intent
     */
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // A new factory is created per call, carrying the intent whose data identifies the widget
        // instance.
        return (new LargeWidgetFactory(getApplicationContext(), intent));
    }
}
