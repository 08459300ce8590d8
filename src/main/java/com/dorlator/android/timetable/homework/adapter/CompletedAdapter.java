/*
 * Shows completed homework items as a list of cards. getView reuses a recycled row when it is
 * given one, keeping that row's ViewHolder in its tag. Otherwise it inflates the completed-item
 * layout and attaches a new ViewHolder. It then fills the title, type, description, deadline and
 * card color from the HomeworkItem at that position.
 */
package com.dorlator.android.timetable.homework.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlator.android.timetable.R;
import com.dorlator.android.timetable.homework.model.HomeworkItem;

import java.util.List;

public class CompletedAdapter extends ArrayAdapter<HomeworkItem>{
  class ViewHolder{
    @BindView(R.id.homework_title) TextView mTitle;
    @BindView(R.id.homework_type) TextView mType;
    @BindView(R.id.homework_description) TextView mDescription;
    @BindView(R.id.homework_deadline) TextView mDeadline;
    @BindView(R.id.homework_cardView) CardView mCard;

    ViewHolder(View view){
      ButterKnife.bind(this, view);
    }
  }

  /**
   * getView below inflates its own layout, so the base class gets 0 as its resource id.
   */
  public CompletedAdapter(Context context, List<HomeworkItem> homeworkItems){
    super(context,0,homeworkItems);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent){
    HomeworkItem homework = getItem(position);
    ViewHolder viewHolder;
    // A recycled row already carries the ViewHolder set on it when it was first inflated, so each
    // row looks up its child views only once.
    if(convertView != null){
      viewHolder = (ViewHolder) convertView.getTag();
    } else {
      convertView = LayoutInflater.from(getContext()).inflate(R.layout.homework_completed_item,parent,false);
      viewHolder = new ViewHolder(convertView);
      convertView.setTag(viewHolder);
    }

    // Visibility is set in both branches because a recycled row may have hidden the view for an
    // earlier item. An item with an empty type followed by one with type "Essay" would otherwise
    // keep the type hidden.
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
    // Color.parseColor throws IllegalArgumentException if the stored color string is not in a
    // format it recognises.
    viewHolder.mCard.setCardBackgroundColor(Color.parseColor(homework.getColor()));
    return convertView;
  }
}
