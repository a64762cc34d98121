/*
 * Extends HomeLiveAdapter to show a mixed list whose items are either LiveModel streams or
 * TabModel markers for a sub-tab, divider, header or empty placeholder. getItemViewType turns each
 * item into a layout resource id, or 20 for placeholders, createItemViewHolder maps that value
 * back to a holder, and onBindViewHolder picks a binder from the item and holder. isWideItem makes
 * the sub-tab, divider and header rows span the row, and anything not handled here goes to the
 * superclass. Binding also tracks whether a 2x2 stream sits near the top, which widens the range
 * of streams marked as top four.
 */
package com.ixberel.media17.modules.hotopt.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.adapter.recycleview.HomeLiveAdapter;
import com.ixberel.media17.adapter.recycleview.viewholder.FemaleMale2x2ViewHolder;
import com.ixberel.media17.adapter.recycleview.viewholder.FemaleMaleCustomSubTabViewHolder;
import com.ixberel.media17.adapter.recycleview.viewholder.FemaleMaleDividerViewHolder;
import com.ixberel.media17.adapter.recycleview.viewholder.FemaleMaleTitleViewHolder;
import com.ixberel.media17.adapter.recycleview.viewholder.LiveViewHolder;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.TabModel;
import com.ixberel.media17.modules.hotopt.customview.HotOptCustomView;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class FemaleAndMaleAdapter extends HomeLiveAdapter {
    /**
     * Becomes 1 when a 2x2 item binds at a position under 4 and is never set back to 0, so its
     * value depends on which rows have already been bound.
     */
    private int top4Offset = 0; //前四格內有2x2項目時，top4範圍延後一格
    /**
     * Built from the first parent's context and reused for every later holder.
     */
    private LayoutInflater inflater2 = null;
    /**
     * Handed to each sub-tab view when it binds.
     */
    private Activity activity;

    public FemaleAndMaleAdapter(Activity activity, Context context, View adView, ArrayList items, HomeLiveAdapterListener listener) {
        super(context, adView, items, TabType.HOT_LIVE_TAB, listener);
        this.activity = activity;
    }

    /**
     * A non-empty payload list means a partial rebind, so visibility is set only on full binds;
     * bindTitle follows the same rule.
     */
    private void bindDivider(FemaleMaleDividerViewHolder holder, List payloads) {
        if (ArrayUtils.isNotEmpty(payloads)) {
            return;
        }
        holder.rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Runs after the superclass bind and picks the name text by entry title type: the caption for
     * CAPTION, hidden for UNKNOWN, and the user's open ID otherwise.
     */
    private void bindLiveItem(FemaleMale2x2ViewHolder holder, int position) {
        LiveModel liveModel = (LiveModel)items.get(position);
        if (LiveModel.LiveEntryABTestType.CAPTION == liveModel.getEntryTitleType()) {
            holder.nameText.setText(liveModel.getCaption());
        }else if (liveModel.getEntryTitleType() == LiveModel.LiveEntryABTestType.UNKNOWN){
            holder.nameText.setVisibility(View.GONE);
        }else{
            holder.nameText.setText(liveModel.getUserInfo().getOpenID());
        }
    }

    //將空Cell的View Visibility隱藏
    private void bindNullItem(LiveViewHolder holder) {
        // INVISIBLE rather than GONE, so the placeholder still takes up its grid cell.
        holder.rootView.setVisibility(View.INVISIBLE);
    }

    //Binding HotOptCustomView
    private void bindSubTab(FemaleMaleCustomSubTabViewHolder holder) {
        holder.hotOptView.setTypeAndActivity(activity, HotOptCustomView.HotOptType.SUBTAB);
    }

    //依直播狀態顯示title
    private void bindTitle(FemaleMaleTitleViewHolder holder, @NonNull TabModel tabModel, List payloads) {
        if (ArrayUtils.isNotEmpty(payloads)) {
            return;
        }
        holder.root.setVisibility(View.VISIBLE);

        LiveModel live = tabModel.getStreams();

        // Status 2 gets the PK group title and every other status the on-air title.
        holder.titleText.setText(live.getStatus() == 2 ? R.string.hot_opt_group_title_pk : R.string.hot_opt_group_title_onair);
    }

    @Override
    public boolean isWideItem(int position) {
        // Out-of-range positions count as narrow; placeholders are never wide, and streams and
        // unflagged tabs are left to the superclass.
        if (position < 0 || position >= items.size()) {
            return false;
        }
        Object item = items.get(position);
        if (item instanceof TabModel) {
            TabModel model = (TabModel) item;
            if (model.getType() == TabModel.StreamType.SUBTAB || model.isTitle() || model.isDivider()) {
                return true;
            }
            if (model.isNullItem()) {
                return false;
            }
        }
        return super.isWideItem(position);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < 0 || position >= items.size()) {
            return R.layout.adapter_live3_item_layout;
        }
        Object item = items.get(position);
        // The checks run in this order, so a TabModel with several flags takes the first matching
        // type.
        if (item instanceof TabModel && ((TabModel) item).getType() == TabModel.StreamType.SUBTAB) {
            return R.layout.adapter_item_female_male_custom_subtab;
        }
        else if (item instanceof TabModel && ((TabModel) item).isDivider()) {
            return R.layout.adapter_item_female_male_divider;
        } else if (item instanceof TabModel && ((TabModel) item).isTitle()) {
            return R.layout.adapter_item_female_male_title;
        }
        else if (item instanceof TabModel && ((TabModel) item).isNullItem()) {
            // createItemViewHolder matches this literal 20 and builds a plain LiveViewHolder for
            // it.
            return 20;
        }else {
            Object item2 = items.get(position);
            if (item2 instanceof LiveModel) {
                LiveModel liveModel = (LiveModel)item2;
                // Only a 2x2 stream without a trivia game gets the 2x2 layout; other streams and
                // unflagged tabs use the superclass types.
                if (liveModel.getGridStyle() == LiveModel.GridStyle.Two_x_Two && liveModel.getTriviaGame() == null) {
                    return R.layout.adapter_item_female_male_layout;
                }
            }
            return super.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (inflater2 == null) {
            inflater2 = LayoutInflater.from(parent.getContext());
        }
        if (viewType == R.layout.adapter_item_female_male_custom_subtab) {
            return FemaleMaleCustomSubTabViewHolder.create(inflater2, parent);
        } else if (viewType == R.layout.adapter_item_female_male_layout) {
            return FemaleMale2x2ViewHolder.create(inflater2, parent);
        } else if (viewType == R.layout.adapter_item_female_male_title) {
            return FemaleMaleTitleViewHolder.inflate(inflater2, parent);
        }
        else if (viewType == R.layout.adapter_item_female_male_divider) {
            return FemaleMaleDividerViewHolder.create(inflater2, parent);
        }
        else if (viewType == 20) {
            return LiveViewHolder.create(inflater2, parent);
        } else {
            return super.createItemViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (ArrayUtils.isEmpty(items) || items.size() <= position || position < 0) {
            return;
        }
        Object item = items.get(position);
        // Sub-tabs and placeholders are matched by item, dividers and headers by holder type; the
        // casts rely on getItemViewType having produced the matching holder.
        if (item instanceof TabModel && ((TabModel) item).getType() == TabModel.StreamType.SUBTAB) {
            bindSubTab((FemaleMaleCustomSubTabViewHolder) holder);
        }
        else if (holder instanceof FemaleMaleDividerViewHolder) {
            bindDivider((FemaleMaleDividerViewHolder) holder, payloads);
        }
        else if (holder instanceof FemaleMaleTitleViewHolder) {
            bindTitle((FemaleMaleTitleViewHolder) holder, ((TabModel)item), payloads);
        }
        else if (item instanceof TabModel && ((TabModel) item).isNullItem()) {
            bindNullItem((LiveViewHolder) holder);
        }
        else if (item instanceof LiveModel && holder instanceof FemaleMale2x2ViewHolder) {
            super.onBindViewHolder(holder, position, payloads);
            bindLiveItem((FemaleMale2x2ViewHolder) holder, position);

            // Example: after a 2x2 stream binds at position 2, other streams bound at positions 0
            // to 5 are marked, instead of 0 to 4.
            if(position < 4)
                top4Offset = 1;
        }
        else {
            // The mark is set before the superclass bind and never cleared here, so a stream keeps
            // it even after moving past this range.
            if(item instanceof LiveModel && position <= (4 + top4Offset))
                ((LiveModel)item).setHotOptTop4(true);
            super.onBindViewHolder(holder, position, payloads);
        }
    }

}
