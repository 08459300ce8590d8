/*
 * Gives each widget list its row factory, built from the application context and the widget's
 * binding intent.
 */
package com.dorlator.android.timetable.widget.small;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class SmallWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetViewsFactory(this.getApplicationContext(), intent);
    }

}
