/*
 * Adapts a mutable list of leaderboard labels to icon-and-text rows for an adapter view. New
 * labels are merged into the list in place, either replacing an equal entry or being appended.
 * Each row is drawn according to the label's type: a fixed baby or achievement icon with the raw
 * text, a level icon looked up by number, or a glory-road image loaded from a URL. Rows reuse
 * recycled views through a holder kept in the view tag.
 */
package com.ixberel.media17.fragment.live.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixberel.media17.R;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.fragment.live.model.LeaderLabelInfoModel;
import com.ixberel.media17.model.data.LevelResourceInfo;
import com.ixberel.media17.modules.loadimage.LoadImageExt;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.List;

public class LeaderboardInfoFlipperAdapter extends BaseAdapter {

  /**
   * The constructor keeps the caller's list itself and addLabels writes into it, so the list must
   * be modifiable.
   */
  private List<LeaderLabelInfoModel> labels;

  public LeaderboardInfoFlipperAdapter(List<LeaderLabelInfoModel> labels) {
    this.labels = labels;
  }

  private void addOrUpdateLabel(LeaderLabelInfoModel model) {
    // List.indexOf makes the model's equals decide whether a label replaces an entry at its
    // position or is appended at the end.
    int index = labels.indexOf(model);
    if (index < 0) {
      labels.add(model);
    } else {
      labels.set(index, model);
    }
  }

  public void addLabels(List<LeaderLabelInfoModel> labels) {
    // The parameter shadows the field, so the loop walks the incoming list and merges each element
    // into the stored one; equal elements within one call leave the last one in place.
    for (int i = 0; i < labels.size(); ++i) {
      addOrUpdateLabel(labels.get(i));
    }
  }

  @Override
  public int getCount() {
    return ArrayUtils.collectionSize(labels);
  }

  @Override
  public Object getItem(int position) {
    return labels.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Every row reports id 0.
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LevelInfoViewHolder holder;
    // The two child views are looked up only for newly inflated rows, and recycled rows get their
    // holder back from the tag.
    if (convertView == null) {
      convertView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.view_husband_rank, parent, false);

      holder = new LevelInfoViewHolder();
      holder.icon = convertView.findViewById(R.id.iv_husband_rank_icon);
      holder.text = convertView.findViewById(R.id.tv_husband_rank);
      convertView.setTag(holder);
    } else {
      holder = (LevelInfoViewHolder) convertView.getTag();
    }

    // A null entry skips all binding, so a recycled row keeps whatever it last showed.
    if (null != labels.get(position)) {
      LeaderLabelInfoModel model = labels.get(position);
      //shows the different of text and icon by the labels type.
      switch (model.getType()) {
        case BABY_ICON:
          LoadImageExt.INSTANCE.loadResourceFull(
              holder.icon, R.drawable.pic_leaderboard_title_baby_50x50
          );
          holder.text.setText(labels.get(position).getNumText());
          break;
        case LEVEL:
          // The number text is parsed as an integer to find the level resources; for example "12"
          // looks up level 12 and the row reads the format_s_level string followed by "12".
          // Non-numeric text makes Integer.valueOf throw.
          LevelResourceInfo levelResourceInfo = AppLogic.getInstance().getLevelResourceInfo(
              Integer.valueOf(model.getNumText())
          );
          LoadImageExt.INSTANCE.loadResourceFull(
              holder.icon, levelResourceInfo.getIconResId()
          );
          holder.text.setText(
              convertView.getContext().getString(R.string.format_s_level) +
              labels.get(position).getNumText()
          );
          break;
        case GLORY_ROAD:
          holder.text.setText(
              convertView.getContext().getString(R.string.format_s_level) +
              labels.get(position).getNumText()
          );
          // The icon is loaded only when an image path is present, so otherwise the view keeps its
          // previous image.
          if (!TextUtils.isEmpty(labels.get(position).getImgPath())) {
            LoadImageExt.INSTANCE.loadUrlDefault(
                holder.icon, labels.get(position).getImgPath()
            );
          }
          break;
        case ACHIEVEMENT:
          LoadImageExt.INSTANCE.loadResourceFull(
              holder.icon, R.drawable.pic_voting_rank_ic
          );
          holder.text.setText(labels.get(position).getNumText());
          break;
      }
    }
    return convertView;
  }

  /**
   * Keeps the row's icon and text views so getView avoids repeated findViewById lookups.
   */
  private static class LevelInfoViewHolder {
    ImageView icon;
    TextView text;
  }
}
