/*
 * Holds one vote option's row view with its title and count text views; optionText is not set by
 * the constructor and stays null until assigned.
 */
package com.ixberel.media17.fragment.live.vote;

import android.view.View;
import android.widget.TextView;

public class VoteOptionViewHolder {

  public View itemView;
  public TextView titleView;
  public TextView countView;
  public String optionText;

  public VoteOptionViewHolder(View itemView, TextView titleView,
      TextView countView) {
    this.itemView = itemView;
    this.titleView = titleView;
    this.countView = countView;
  }
}
