/*
 * Builds the small timetable widget for each widget id the system passes to onUpdate. Each widget
 * gets today's weekday name as its heading. Its list rows come from SmallWidgetService, keyed by
 * that widget's id, and tapping a row opens MainActivity through one shared PendingIntent
 * template. After binding the adapter, it marks the list data as changed so the row factory
 * reloads, then pushes the finished RemoteViews.
 */
package com.dorlator.android.timetable.widget.small;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.dorlator.android.timetable.MainActivity;
import com.dorlator.android.timetable.R;

import java.util.Calendar;

public class SmallWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            Intent svcIntent = new Intent(context, SmallWidgetService.class);
            svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Setting the data to the intent's own URI makes the intents for different widget ids
            // unequal, because intent equality ignores extras. Without it, the system could give
            // every widget the same list factory.
            svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
            RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.small_widget);

            Calendar c = Calendar.getInstance();
            // DAY_OF_WEEK counts Sunday as 1 through Saturday as 7 in the device's default time
            // zone, and the switch covers all seven values.
            int dayNumber = c.get(Calendar.DAY_OF_WEEK);

            switch (dayNumber) {
                case Calendar.MONDAY:
                    widget.setTextViewText(R.id.current_day, context.getString(R.string.monday));
                    break;
                case Calendar.TUESDAY:
                    widget.setTextViewText(R.id.current_day, context.getString(R.string.tuesday));
                    break;
                case Calendar.WEDNESDAY:
                    widget.setTextViewText(R.id.current_day, context.getString(R.string.wednesday));
                    break;
                case Calendar.THURSDAY:
                    widget.setTextViewText(R.id.current_day, context.getString(R.string.thursday));
                    break;
                case Calendar.FRIDAY:
                    widget.setTextViewText(R.id.current_day, context.getString(R.string.friday));
                    break;
                case Calendar.SATURDAY:
                    widget.setTextViewText(R.id.current_day, context.getString(R.string.saturday));
                    break;
                case Calendar.SUNDAY:
                    widget.setTextViewText(R.id.current_day, context.getString(R.string.sunday));
                    break;
            }

            widget.setRemoteAdapter(appWidgetId, R.id.list_view, svcIntent);
            Intent clickIntent = new Intent(context, MainActivity.class);
            // Request code 0 and a plain intent give all widgets the same PendingIntent, and each
            // row's fill-in intent is merged into it when tapped.
            PendingIntent clickPI = PendingIntent.getActivity(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            widget.setPendingIntentTemplate(R.id.list_view, clickPI);
            // Marking the list as changed makes the factory run onDataSetChanged, so a new day's
            // lessons replace the old ones.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_view);
            appWidgetManager.updateAppWidget(appWidgetId, widget);

        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

}
