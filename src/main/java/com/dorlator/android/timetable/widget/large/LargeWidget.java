package com.dorlator.android.timetable.widget.large;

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

/**
 * Implementation of Large App Widget functionality.
 */
public class LargeWidget extends AppWidgetProvider {

    /**
     * Rebuilds every listed widget instance: header with today's name, list bound to the service,
     * and a click template that opens the app.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {

            // Set up the intent that starts the LargeWidgetService, which will
            // provide the views for this collection.
            Intent intent = new Intent(context, LargeWidgetService.class);
            // Add the app widget ID to the intent extras.
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Stores the extras in the data URI so intents for different widget ids differ under
            // Intent.filterEquals; otherwise all instances would share one list adapter.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            // Instantiate the RemoteViews object for the app widget layout.
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.large_widget);
            //Displays the current day at the top of the widget
            Calendar calendar = Calendar.getInstance();
            // The header follows the device clock at the moment of the update, so it only changes
            // when onUpdate runs again.
            switch(calendar.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.MONDAY:
                    rv.setTextViewText(R.id.current_day, context.getString(R.string.monday));
                    break;
                case Calendar.TUESDAY:
                    rv.setTextViewText(R.id.current_day, context.getString(R.string.tuesday));
                    break;
                case Calendar.WEDNESDAY:
                    rv.setTextViewText(R.id.current_day, context.getString(R.string.wednesday));
                    break;
                case Calendar.THURSDAY:
                    rv.setTextViewText(R.id.current_day, context.getString(R.string.thursday));
                    break;
                case Calendar.FRIDAY:
                    rv.setTextViewText(R.id.current_day, context.getString(R.string.friday));
                    break;
                case Calendar.SATURDAY:
                    rv.setTextViewText(R.id.current_day, context.getString(R.string.saturday));
                    break;
                case Calendar.SUNDAY:
                    rv.setTextViewText(R.id.current_day, context.getString(R.string.sunday));
                    break;
            }
            // Bind the list to the service and open the app when a row is clicked
            rv.setRemoteAdapter(appWidgetId, R.id.list_view, intent);
            // Row clicks combine this template with each row's fill-in intent, so the extras set
            // per row reach MainActivity.
            Intent showAppIntent = new Intent(context, MainActivity.class);
            // Request code 0 and FLAG_UPDATE_CURRENT make all widget instances share and refresh
            // one PendingIntent.
            PendingIntent appPendingIntent = PendingIntent.getActivity(context, 0, showAppIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setPendingIntentTemplate(R.id.list_view, appPendingIntent);
            //Update the widget
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_view);
            appWidgetManager.updateAppWidget(appWidgetId, rv);
        }
        // Calls the base class after all widgets have been updated.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
