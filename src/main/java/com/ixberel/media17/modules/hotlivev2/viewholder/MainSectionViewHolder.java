/*
 * Binds one horizontal section of the hot-live list. bind picks a layout for the section's style,
 * fills the horizontal RecyclerView with a new SubSectionAdapter built from the presenter's grid
 * items, and wires the more button. Tapping more logs a click event and opens
 * HotOptStreamerActivity with a one-tab list that describes the section. The holder keeps state
 * across rebinds: the scroll listener stored by addScrollListener is attached on each bind, one
 * LinearLayoutManager is reused, and the item decoration is added only once. Call
 * addScrollListener before bind, because bind attaches whatever listener is stored at that moment.
 */
package com.ixberel.media17.modules.hotlivev2.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.adapter.recycleview.SimpleItemDecoration;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.hotlivev2.adapter.SubSectionAdapter;
import com.ixberel.media17.modules.hotlivev2.interfaces.IHorizonalScrollImpression;
import com.ixberel.media17.modules.hotlivev2.interfaces.SectionItemContract;
import com.ixberel.media17.modules.hotlivev2.model.SectionModel;
import com.ixberel.media17.modules.hotopt.actvity.HotOptStreamerActivity;
import com.ixberel.media17.modules.hotopt.fragment.VirtualStreamerTabFragment;
import com.ixberel.media17.modules.hotopt.model.TabsModel;
import com.ixberel.media17.modules.logevent.interfaces.ComponentType;
import com.ixberel.media17.utils.I18nTokenUtils;
import com.ixberel.media17.utils.Logs;
import com.ixberel.media17.utils.view.MaskViewReporter;
import com.ixberel.media17.utils.view.RecyclerViewStateReporter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class MainSectionViewHolder extends SectionHolder implements IHorizonalScrollImpression {

    /**
     * Set by addScrollListener and attached to the RecyclerView on every bind; it stays null until
     * addScrollListener has been called.
     */
    private RecyclerView.OnScrollListener scrollListener;
    Context context;
    ImageView moreButton;
    TextView titleView;
    LinearLayout titleLayout;
    View view;
    RecyclerView recyclerView;
    /**
     * Passed unchanged to every SubSectionAdapter this holder creates.
     */
    private int pageType;

    /**
     * Created once per holder with horizontal orientation and set again on every bind, so the row
     * keeps the same layout manager instance across rebinds.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Either the caller's reporter or, when the caller passes null, a new one owned by this
     * holder; it is handed to each adapter built in bind.
     */
    private MaskViewReporter<LiveModel> maskReporter;

    public MainSectionViewHolder(View itemView, @Nullable MaskViewReporter<LiveModel> maskReporter,
                                 int pageType) {
        super(itemView);
        context = itemView.getContext();
        view = itemView;
        titleLayout = itemView.findViewById(R.id.sectionTitleLayout);
        titleView = itemView.findViewById(R.id.sectionTitleTextView);
        moreButton = itemView.findViewById(R.id.more_btn);
        recyclerView = itemView.findViewById(R.id.hotLiveV2Recycler);
        this.layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        if (maskReporter == null) {
            this.maskReporter = new MaskViewReporter<>();
        } else {
            this.maskReporter = maskReporter;
        }
        this.pageType = pageType;
    }

    /**
     * Builds the single-entry tab list for the more screen. Without a label ID the tab ID is the
     * section ID. With a label ID the tab ID is the label ID and the section ID is stored
     * separately, so section "s9" with label "l3" gives id "l3" and sectionId "s9". The title is
     * either a string resolved from the section's default-title resource or the section's own
     * name.
     */
    private ArrayList<TabsModel> buildTabList(SectionModel data) {
        ArrayList<TabsModel> tabList = new ArrayList<>();
        TabsModel tabItem = new TabsModel();
        if (TextUtils.isEmpty(data.getLabelID())) {
            tabItem.setId(data.getId());
        } else {
            tabItem.setId(data.getLabelID());
            tabItem.setSectionId(data.getId());
        }
        if (data.getIsDefaultTitle()) {
            tabItem.setDefaultTitle(context.getString(data.getDefaultTitle()));
        } else {
            tabItem.setName(data.getName());
        }
        tabList.add(tabItem);
        return tabList;
    }

    /**
     * Sends the click event only when a component key is available: the section ID for
     * default-title sections, otherwise the name's key when it is present and non-empty. If
     * neither applies, logging is skipped but the activity still launches. Any exception while
     * logging or starting the activity is logged and recorded instead of propagating, so a failed
     * tap does nothing visible.
     */
    private void launchMoreActivity(Context context, SectionModel model, int currTabIndex) {
        try {
            if (model.getIsDefaultTitle()) {
                GenericLogEventUtils.INSTANCE.sendClickEvent(context, new GenericLogEventTag.TagBuilder("more_imgv")
                        .prefix("current")
                        .component(ComponentType.PAGE_SECTION.getValue(), model.getId())
                        .build(), view);
            } else if (model.getName() != null && !TextUtils.isEmpty(model.getName().getKey())) {
                GenericLogEventUtils.INSTANCE.sendClickEvent(context, new GenericLogEventTag.TagBuilder("more_imgv")
                        .prefix("current")
                        .component(ComponentType.PAGE_SECTION.getValue(), model.getName().getKey())
                        .build(), view);
            }
            Intent intent = new Intent();
            intent.setClass(context, HotOptStreamerActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putInt("bundle_title_content_type", 2);
            mBundle.putSerializable("bundle_title_content_label_list", buildTabList(model));
            // The page type uses the same label-ID test as buildTabList, so the receiving screen
            // treats the tab ID as a label ID only when one was set.
            if (TextUtils.isEmpty(model.getLabelID())) {
                mBundle.putInt("bundle_page_type", VirtualStreamerTabFragment.PageType.HotLiveV2Id.ordinal());
            } else {
                mBundle.putInt("bundle_page_type", VirtualStreamerTabFragment.PageType.HotLiveV2Label.ordinal());
            }
            mBundle.putInt("bundle_type_tab", currTabIndex);
            mBundle.putBoolean("bundle_is_incentive", model.getStyle() == SectionModel.SectionType.INCENTIVE);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtras(mBundle);
            context.startActivity(intent);
            // The transition override needs an Activity, so a non-Activity context launches with
            // the default animation.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.no_slide_out_left, R.anim.stay);
            }
        } catch (Exception e) {
            LogDog.getInstance().logThrowable(e);
            Logs.recordException(e);
        }
    }

    /**
     * Uses the clicked view's context to launch, while the click event is attributed to the
     * holder's item view.
     */
    private void onMoreClick(SectionModel model, int currTabIndex, View v) {
        launchMoreActivity(v.getContext(), model, currTabIndex);
    }

    /**
     * Runs on every rebind of a recycled holder. Listeners are cleared first so repeated binds do
     * not stack scroll listeners. Any style other than CIRCLE, the two default-label styles,
     * INCENTIVE and VOD_LABEL changes neither the title nor the adapter, so those keep whatever
     * the previous bind set. getStyle must not return null, because equals is called on it.
     */
    @Override
    public void bind(@NotNull final SectionModel model, @NotNull final SectionItemContract
            .SectionItemPresenter presenter, RecyclerViewStateReporter stateReporter,
                     int position, final int currTabIndex) {
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(scrollListener);
        // Visibility of the more button is set for every style, before the style branches.
        moreButton.setVisibility(model.getOptionMore() ? View.VISIBLE : View.GONE);
        if (model.getStyle().equals(SectionModel.SectionType.CIRCLE)) {
            titleLayout.setVisibility(View.GONE);
            // The decoration is added only when none exists, so the first style bound decides the
            // spacing. A holder first bound as CIRCLE keeps the share spacing when it is later
            // rebound to a label style, and the reverse also holds.
            if (recyclerView.getItemDecorationCount() == 0) {
                int halfSpace = context.getResources().getDimensionPixelOffset(R.dimen.live_item_share_h_spacing);
                SimpleItemDecoration decoration = new SimpleItemDecoration(halfSpace, 0);
                recyclerView.addItemDecoration(decoration);
            }
            recyclerView.setLayoutManager(layoutManager);
            // A new adapter is created on each bind from the presenter's grid items. The section
            // position goes to the constructor and currTabIndex to setSectionType.
            SubSectionAdapter adapter = new SubSectionAdapter(presenter
                    .buildGridItems(model), presenter, maskReporter, pageType, position);
            adapter.setSectionType(currTabIndex);
            recyclerView.setAdapter(adapter);
        } else if (model.getStyle().equals(SectionModel.SectionType.DEFAULT_LABEL) || model.getStyle()
                .equals(SectionModel.SectionType.DEFAULT_SUGGESTION_LABEL)
                || model.getStyle().equals(SectionModel.SectionType.INCENTIVE)) {
            titleLayout.setVisibility(View.VISIBLE);
            // When the name renders to empty text, the label title falls back to a fixed string
            // resource; the VOD_LABEL branch below sets the name with no fallback.
            if (TextUtils.isEmpty(I18nTokenUtils.toSpanned(model.getName()))) {
                titleView.setText(context.getString(R.string.length_label));
            } else {
                titleView.setText(I18nTokenUtils.toSpanned(model.getName()));
            }
            recyclerView.setLayoutManager(layoutManager);
            if (recyclerView.getItemDecorationCount() == 0) {
                int halfSpace = context.getResources().getDimensionPixelOffset(R.dimen.live_item_post_h_spacing);
                SimpleItemDecoration decoration = new SimpleItemDecoration(halfSpace, 0);
                recyclerView.addItemDecoration(decoration);
            }
            SubSectionAdapter adapter = new SubSectionAdapter(presenter
                    .buildGridItems(model), presenter, maskReporter, pageType,
                    position);
            adapter.setSectionType(currTabIndex);
            recyclerView.setAdapter(adapter);
        } else if (model.getStyle().equals(SectionModel.SectionType.VOD_LABEL)) {
            titleLayout.setVisibility(View.VISIBLE);
            titleView.setText(I18nTokenUtils.toSpanned(model.getName()));
            if (recyclerView.getItemDecorationCount() == 0) {
                int halfSpace = context.getResources().getDimensionPixelOffset(R.dimen.live_item_post_h_spacing);
                SimpleItemDecoration decoration = new SimpleItemDecoration(halfSpace, 0);
                recyclerView.addItemDecoration(decoration);
            }
            recyclerView.setLayoutManager(layoutManager);
            SubSectionAdapter adapter = new SubSectionAdapter(presenter
                    .buildGridItems(model), presenter, maskReporter, pageType, position);
            adapter.setSectionType(currTabIndex);
            recyclerView.setAdapter(adapter);
        }

        // Set after the style branches, so every style gets a new click listener bound to this
        // model and tab index, replacing the one from the previous bind.
        moreButton.setOnClickListener((view) -> MainSectionViewHolder.this.onMoreClick(model, currTabIndex, view));
    }

    /**
     * Lets section rows share one pool of item views; it is skipped if the recycler view was not
     * found in the layout.
     */
    public void setRecycledViewPool(@NonNull RecyclerView.RecycledViewPool viewPool) {
        if (recyclerView != null) {
            recyclerView.setRecycledViewPool(viewPool);
        }
    }

    /**
     * Only stores the listener. It takes effect on the next bind, which clears the recycler's
     * listeners and attaches this one.
     */
    @Override
    public void addScrollListener(@NonNull RecyclerView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
