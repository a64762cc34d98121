/*
 * Shows recommended entries in a RecyclerView, one row per DetailsModel with a read or unread
 * circle, the poster's name and avatar, and a clip cover. onCreateViewHolder inflates the row
 * layout, the holder looks up its child views once, and onBindViewHolder fills them from items at
 * the given position. A tap on the name passes the user to the listener. A tap on the row first
 * marks the clip read through ClipReadStatusUtils and then passes the position. The adapter keeps
 * the caller's list reference, so edits the caller makes appear on the next bind.
 */
package com.ixberel.media17.modules.recommend.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolor.core.extension.ViewExtKt;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder;
import com.ixberel.media17.model.ClipModel;
import com.ixberel.media17.model.TabModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.loadimage.CustomScaleType;
import com.ixberel.media17.modules.recommend.model.DetailsModel;
import com.ixberel.media17.modules.recommend.utils.ClipReadStatusUtils;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.Logs;

import java.util.ArrayList;

public class FeaturedClipAdapter extends RecyclerView.Adapter<FeaturedClipAdapter.FeaturedClipViewHolder> {

    /**
     * The caller's list, not a copy; its size and emptiness are checked through ArrayUtils before
     * any read.
     */
    private ArrayList<DetailsModel> items;
    private FeaturedItemClickListener clickListener;

    public FeaturedClipAdapter(
            ArrayList<DetailsModel> items,
            FeaturedItemClickListener listener) {
        this.items = items;
        this.clickListener = listener;
    }

    private void onUserClicked(UserModel userInfo, final View v) {
        clickListener.onUserClicked(userInfo);
    }

    /**
     * The clip is marked read before the listener runs, so the mark is stored whatever the
     * listener then does. The circle icon itself is picked from item.isReadStatus() during bind,
     * not here.
     */
    private void onClipClicked(TabModel cell, int position, final View v) {
        ClipReadStatusUtils.markClipRead(cell.getClip().getClipID());
        clickListener.onClipClicked(position);
    }

    @Override
    public int getItemCount() {
        return ArrayUtils.collectionSize(items);
    }

    /**
     * 綁定單個推薦訊息到ViewHolder
     */
    @Override
    public void onBindViewHolder(FeaturedClipViewHolder holder, int position) {
        // Any exception while binding is logged and recorded, and the row is left as far as it got
        // instead of crashing the list.
        try {
            // Stops a bind for a position past the current end of the list, for example one
            // requested after the list shrank.
            if (ArrayUtils.isCollectionEmpty(items) || position >= getItemCount()) {
                return;
            }

            DetailsModel item = items.get(position);
            if (item == null) {
                return;
            }
            UserModel userInfo = item.getUser();
            TabModel tabItem = item.getCell();

            // 已讀和未讀
            Drawable clipReadStatusIcon = ContextCompat.getDrawable(
                    holder.statusIcon.getContext(),
                    item.isReadStatus()
                            ? R.drawable.ic_recommend_circle_read
                            : R.drawable.ic_recommend_circle_unread);
            holder.statusIcon.setImageDrawable(clipReadStatusIcon);

            if (userInfo != null) {
                // 設定使用者顯示名稱
                holder.nameView.setText(userInfo.getDisplayName());
                // 設定使用者大頭貼
                String pictureUrl = Singleton.getInstance().getThumbnailUrl(userInfo.getPicture());
                if (!TextUtils.isEmpty(pictureUrl)) {
                    holder.loadUrlSizedDefault(
                            holder.avatarView,
                            pictureUrl,
                            null,
                            2131233692);
                }

                // 設定點擊user事件
                holder.nameView.setOnClickListener(v -> FeaturedClipAdapter.this.onUserClicked(userInfo, v));
            } else {
                // Holders are recycled, so a row without a user must clear the name and click
                // listener; otherwise it would keep showing and opening the previous row's user.
                holder.nameView.setText(null);
                holder.nameView.setOnClickListener(null);
            }

            if (tabItem != null && tabItem.getClip() != null) {
                // Starts empty so that cell types other than streamer recap and clip load no
                // cover.
                String coverImageUrl = "";
                ClipModel clip = tabItem.getClip();

                // 主播集錦與短片：取片段的圖片連結
                if (tabItem.getType() == TabModel.StreamType.STREAMER_RECAP) {
                    coverImageUrl = tabItem.getClip().getImageURL();
                } else if (tabItem.getType() == TabModel.StreamType.CLIP) {
                    coverImageUrl = tabItem.getClip().getImageURL();
                }

                if (!TextUtils.isEmpty(coverImageUrl)) {
                    // Covers with a ratio above 1 are loaded as a placeholder-sized image with
                    // CenterCrop. Others are resized from a 100 dp base: if 100 dp is 300 px and
                    // the ratio is 0.75, the call gets 300 and (int) 225.0 = 225.
                    if (clip.getRatio() > 1.0f) {
                        holder.loadUrlSizedPlaceholder(
                                holder.coverView, coverImageUrl, null, null, CustomScaleType.CenterCrop.INSTANCE, 8);
                    } else {
                        int targetSizePixels = ViewExtKt.intDpToPixels(100);
                        holder.loadUrlResizedDefault(holder.coverView,
                                coverImageUrl,
                                targetSizePixels,
                                (int) (targetSizePixels * clip.getRatio())
                        );
                    }
                }

                // The listener gets the position captured at this bind, not one read again at
                // click time.
                holder.rootView.setOnClickListener(v -> FeaturedClipAdapter.this.onClipClicked(tabItem, position, v));
            } else {
                // Clears a listener left on a recycled row, so a row with no clip does nothing
                // when tapped.
                holder.rootView.setOnClickListener(null);
            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
            Logs.recordException(e);
        }
    }

    @Override
    public FeaturedClipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_recommend_featured_clip, parent, false);
        return new FeaturedClipViewHolder(itemView);
    }

    /**
     * Caches the row's child views, found once by id, so binds do not search the layout again.
     */
    static class FeaturedClipViewHolder extends AbstractViewHolder {
        View rootView;
        ImageView avatarView;
        TextView nameView;
        ImageView coverView;
        ImageView statusIcon;
        FrameLayout container;


        public FeaturedClipViewHolder(View view) {
            super(view);
            rootView = view;

            avatarView = view.findViewById(R.id.iv_avatar);
            nameView = view.findViewById(R.id.iv_name);
            coverView = view.findViewById(R.id.iv_cover);
            statusIcon = view.findViewById(R.id.iv_circle_icon);
            container = view.findViewById(R.id.container);
        }
    }

    /**
     * Receives row taps: the user for name taps, the adapter position for clip taps.
     */
    public interface FeaturedItemClickListener {
        void onUserClicked(UserModel userInfo);
        void onClipClicked(int position);
    }
}
