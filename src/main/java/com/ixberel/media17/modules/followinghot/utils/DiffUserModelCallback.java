package com.ixberel.media17.modules.followinghot.utils;

import androidx.recyclerview.widget.DiffUtil;

import com.ixberel.media17.model.UserModel;

import java.util.List;

/**
 * Both lists are kept by reference and must not change while DiffUtil runs over them.
 */
public class DiffUserModelCallback extends DiffUtil.Callback {


  private final List<UserModel> oldList;

  private final List<UserModel> newList;

  public DiffUserModelCallback(List<UserModel> oldList, List<UserModel> newList) {
    this.oldList = oldList;
    this.newList = newList;
  }

  // Compares the two entries by instance
  @Override
  public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
    return oldList.get(oldItemPosition) == newList.get(newItemPosition);
  }

  // Compares the two entries by user ID
  @Override
  public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
    // getUserID must be non-null on old entries, or equals throws NullPointerException.
    return oldList.get(oldItemPosition).getUserID().equals(newList.get(newItemPosition).getUserID());
  }

  /**
   * getNewListSize reports the new list's size and getOldListSize the old one's; swapping them misaligns positions.
   */
  @Override
  public int getNewListSize() {
    return newList.size();
  }

  @Override
  public int getOldListSize() {
    return oldList.size();
  }


}
