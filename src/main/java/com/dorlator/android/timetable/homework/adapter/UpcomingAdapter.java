/*
 * Lists upcoming homework as cards, each with its own options menu. getView fills a row the same
 * way the completed list does, then gives the options button a listener that opens a popup menu.
 * The menu's items start the edit screen or the reminder screen with the HomeworkItem attached, or
 * run MarkCompletedTask. That task writes the completed flag to the homework table off the main
 * thread. Back on the main thread, it drops the item from this adapter and asks the hosting
 * HomeworkActivity to refresh its pager.
 */
package com.dorlator.android.timetable.homework.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.homework.EditHomeworkActivity;
import com.dorlator.android.timetable.homework.HomeworkActivity;
import com.dorlator.android.timetable.homework.model.HomeworkItem;
import com.dorlator.android.timetable.reminders.AddReminderActivity;

import java.util.List;

public class UpcomingAdapter extends ArrayAdapter<HomeworkItem>{
  class ViewHolder{
    @BindView(R.id.homework_title) TextView mTitle;
    @BindView(R.id.homework_type) TextView mType;
    @BindView(R.id.homework_description) TextView mDescription;
    @BindView(R.id.homework_deadline) TextView mDeadline;
    @BindView(R.id.button_options) ImageButton mOptions;
    @BindView(R.id.homework_cardView) CardView mCard;

    ViewHolder(View view){
      ButterKnife.bind(this, view);
    }
  }

  public UpcomingAdapter(Context context, List<HomeworkItem> homeworkItems){
    super(context,0,homeworkItems);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent){
    // Declared final so the anonymous listeners below capture the item shown in this row at the
    // time getView runs.
    final HomeworkItem homework = getItem(position);
    ViewHolder viewHolder;
    if(convertView != null){
      viewHolder = (ViewHolder) convertView.getTag();
    } else {
      convertView = LayoutInflater.from(getContext()).inflate(R.layout.homework_upcoming_item,parent,false);
      viewHolder = new ViewHolder(convertView);
      convertView.setTag(viewHolder);
    }

    // Both branches set visibility because rows are recycled; a row that hid an empty type for one
    // item must show the type again for the next.
    if(homework.getType().isEmpty()){
      viewHolder.mType.setVisibility(View.GONE);
    } else {
      viewHolder.mType.setVisibility(View.VISIBLE);
    }
    if(homework.getDescription().isEmpty()){
      viewHolder.mDescription.setVisibility(View.GONE);
    } else {
      viewHolder.mDescription.setVisibility(View.VISIBLE);
    }
    viewHolder.mTitle.setText(homework.getTitle());
    viewHolder.mType.setText(homework.getType());
    viewHolder.mDescription.setText(homework.getDescription());
    viewHolder.mDeadline.setText(homework.getDeadline());
    viewHolder.mCard.setCardBackgroundColor(Color.parseColor(homework.getColor()));
    // The listener is replaced on each call, so a recycled row's button acts on the item now bound
    // to it, not the one it showed before.
    viewHolder.mOptions.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View view) {
        // A fresh popup is built on each tap and anchored to the tapped button.
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        popup.getMenuInflater().inflate(R.menu.homework_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
          @Override
          public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()){
              case R.id.action_edit:
                // The item goes in under the key INTENT_EXTRA, which works because HomeworkItem
                // implements Serializable.
                view.getContext().startActivity(new Intent(view.getContext(), EditHomeworkActivity.class).putExtra("INTENT_EXTRA", homework));
                break;
              case R.id.set_reminder:
                view.getContext().startActivity(new Intent(view.getContext(), AddReminderActivity.class).putExtra("INTENT_EXTRA", homework));
                break;
              case R.id.action_completed:
                new MarkCompletedTask(homework).execute();
                break;
            }
            return false;
          }
        });
        popup.show();
      }
    });
    return convertView;
  }

  // Marks the homework as completed in the database, then removes it from this list
  private class MarkCompletedTask extends AsyncTask<Void,Void,Void> {
    private HomeworkItem homework;

    MarkCompletedTask(HomeworkItem homework){
      this.homework = homework;
    }
    @Override
    protected Void doInBackground(Void... voids) {
      // Each run of the task opens a new helper and writable database and closes the database
      // after its single update.
      DatabaseHelper dbHelper = new DatabaseHelper(getContext());
      SQLiteDatabase homeworkDb = dbHelper.getWritableDatabase();

      ContentValues values = new ContentValues();
      // The flag is stored as the text "TRUE". The row is matched by homework_id, whose value is
      // passed as a bound argument.
      values.put("homework_completed", "TRUE");

      String selection = "homework_id = ?";
      String[] selectionArgs = {homework.getId()};

      homeworkDb.update(
          "homework",
          values,
          selection,
          selectionArgs);

      homeworkDb.close();
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      // onPostExecute runs on the main thread, so the adapter's list can be changed here. remove
      // matches through equals, which HomeworkItem does not override, so only the exact instance
      // captured from getItem is removed.
      UpcomingAdapter.this.remove(homework);
      // The cast on the next line requires this adapter's context to be a HomeworkActivity.
      UpcomingAdapter.this.notifyDataSetChanged();
      ((HomeworkActivity)getContext()).refreshPager();
    }
  }
}
