/*
 * Feeds a nested RecyclerView with a mixed item list and picks each row's layout from the runtime
 * class of the item: recommendation circles, video-on-demand cards, group-stream cards, or label
 * cards for anything else. onCreateViewHolder inflates a binding sized from itemWidth.
 * onBindViewHolder casts the item at the position to the matching model and hands it to the
 * holder. Clicks go back to the shared presenter with the section type. When the label at index 0
 * is bound while the presenter is loading or has more, and that label is selected and has no PK,
 * the adapter sets loading off and later reports the card's on-screen rectangle.
 */
package com.ixberel.media17.modules.hotlivev2.adapter;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder;
import com.ixberel.media17.databinding.HolderSectionGroupStreamItemBinding;
import com.ixberel.media17.databinding.ItemCellPkLayoutBinding;
import com.ixberel.media17.databinding.ItemSectionLabelBinding;
import com.ixberel.media17.databinding.ItemSectionRecommendBinding;
import com.ixberel.media17.databinding.ItemSectionVodBinding;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.modules.groupcall.model.GroupStreamSectionModel;
import com.ixberel.media17.modules.groupcall.utils.GroupCallUtils;
import com.ixberel.media17.modules.hotlivev2.extensions.SectionViewModelExtKt;
import com.ixberel.media17.modules.hotlivev2.interfaces.SectionItemContract;
import com.ixberel.media17.modules.hotlivev2.viewholder.GroupStreamSectionItemHolder;
import com.ixberel.media17.modules.hotlivev2.viewmodel.SectionGroupStreamUIModel;
import com.ixberel.media17.modules.hotlivev2.viewmodel.SectionLabelViewModel;
import com.ixberel.media17.modules.hotlivev2.viewmodel.SectionRecommendViewModel;
import com.ixberel.media17.modules.hotlivev2.viewmodel.SectionVodViewModel;
import com.ixberel.media17.modules.loadimage.CustomScaleType;
import com.ixberel.media17.modules.loadimage.CustomTransformationType;
import com.ixberel.media17.modules.pk.utils.PKConfiguration;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.Logs;
import com.ixberel.media17.utils.view.MaskViewData;
import com.ixberel.media17.utils.view.MaskViewReporter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * The item list is copied once at construction and nothing here replaces or edits it. The view
 * type returned by getItemViewType, the holder class built in onCreateViewHolder and the cast in
 * onBindViewHolder must stay in step.
 */
public class SubSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stays 1 until setSectionType is called. It is handed to every bind and to every presenter
     * click.
     */
    private int sectionType = 1;
    /**
     * A shallow copy of the caller's list, so later adds or removes on that list do not reach this
     * adapter. Passing a null list makes the ArrayList copy constructor throw.
     */
    private ArrayList<Object> items;
    private SectionItemContract.SectionItemPresenter presenter;
    private MaskViewReporter<LiveModel> reporter;
    /**
     * Assigned straight to layout params, so it is in pixels. Card heights are derived from it:
     * for 400 px, the VOD footer gets 220 and the label or group-stream cover gets 300.
     */
    private int itemWidth;
    /**
     * Used only by label cards, which forward it with the index to the shared click binding.
     */
    private int columnCount = 0;

    public SubSectionAdapter(ArrayList<Object> items, SectionItemContract.SectionItemPresenter presenter, MaskViewReporter<LiveModel> reporter, int itemWidth, int columnCount) {
        this.items = new ArrayList<>(items);
        this.presenter = presenter;
        this.reporter = reporter;
        this.itemWidth = itemWidth;
        this.columnCount = columnCount;
    }

    /**
     * The visibility check runs 500 ms after this call, not during binding. The lambda keeps the
     * container and model it was given, even if the holder is rebound before it runs.
     */
    private void postReport(final ConstraintLayout container, final SectionLabelViewModel model) {
        container.postDelayed(() -> reportVisibleLabel(container, model), 500L);
    }

    /**
     * getGlobalVisibleRect fills the rectangle and returns false when no part of the container is
     * visible on screen. In that case nothing is reported. Otherwise the reporter receives the
     * rectangle paired with the section id, a string resource, the live model and the label id.
     */
    private void reportVisibleLabel(final ConstraintLayout container, final SectionLabelViewModel model) {
        final Rect rect = new Rect();

        if (container.getGlobalVisibleRect(rect)) {
            final MaskViewData<LiveModel> maskViewData = new MaskViewData<>(model.getSectionId(),
                    container.getContext().getString(2131890934), model.getLiveModel());
            maskViewData.setLabelId(model.getLabelIdOrEmpty());
            reporter.report(new Pair<>(rect, maskViewData));
        }
    }

    /**
     * The only effect is telling the presenter to stop showing its loading state.
     */
    private void disableRefresh() {
        presenter.showLoading(false);
    }

    /**
     * Each guard returns early, so the hint runs only for the first row, a label-type row with a
     * binding, while the presenter is loading or has more pages, and only for a label that exists,
     * has no PK and is selected. Failures are logged but, unlike bind errors, not recorded.
     */
    private void tryShowLabelHint(@NonNull final SubSectionLabelViewHolder holder, int index) {
        try {
            if (index != 0 || holder.binding == null) {
                return;
            }

            // Type 0 is the fallback type, so this keeps the SectionLabelViewModel cast below from
            // running on recommend, VOD or group-stream items.
            final int viewType = getItemViewType(index);

            if (viewType != 0) {
                return;
            }

            // Stops only when the presenter is neither loading nor has more pages to load.
            if (!presenter.isLoading() && !presenter.hasMore()) {
                return;
            }

            ConstraintLayout container = holder.binding.container;
            final SectionLabelViewModel model = (SectionLabelViewModel) items.get(index);

            if (model == null) {
                return;
            }

            if (model.hasPk()) {
                return;
            }

            final boolean selected = model.isSelected();

            if (!selected) {
                return;
            }

            disableRefresh();

            postReport(container, model);
        } catch (Exception ex) {
            LogDog.INSTANCE.logThrowable(ex);
        }
    }

    @Override
    public int getItemCount() {
        return ArrayUtils.collectionSize(items);
    }

    /**
     * Classes are tested in order, and any other object, null included, gets 0, the label type.
     * For example, a SectionVodViewModel yields 3, which selects the VOD branch in
     * onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = items.get(position);

        if (object instanceof SectionRecommendViewModel) {
            return 1;
        } else if (object instanceof SectionVodViewModel) {
            return 3;
        } else if (object instanceof SectionGroupStreamUIModel) {
            return 4;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            // Dispatch is by holder class, which onCreateViewHolder chose from the same view type,
            // so each cast matches the item it was built for.
            if (holder instanceof GroupStreamSectionItemHolder) {
                SectionGroupStreamUIModel uiModel = (SectionGroupStreamUIModel) items.get(position);
                // With no group call info the holder is not rebound and keeps whatever a previous
                // binding left in it.
                if (uiModel.getGroupCallInfo() == null) {
                    return;
                }
                LiveModel liveModel = uiModel.getStream();
                // An absent stream gives an empty path. The CDN lookup receives the prefix plus
                // the path, for example "THUMBNAIL_" + "a.jpg" gives "THUMBNAIL_a.jpg".
                String path = liveModel != null ? liveModel.getThumbnail() : "";
                String fullPath = com.ixberel.media17.Singleton.getInstance().getCdnUrl(String.format("%s%s", "THUMBNAIL_", path));
                ((GroupStreamSectionItemHolder) holder).loadCover(fullPath);
                ((GroupStreamSectionItemHolder) holder).bind(uiModel.getGroupCallInfo(), holder.getLayoutPosition());
            } else if (holder instanceof SubSectionCircleViewHolder) {
                final SectionRecommendViewModel model = (SectionRecommendViewModel) items.get(position);
                ((SubSectionCircleViewHolder) holder).bindCircle(model, sectionType);
            } else if (holder instanceof SubSectionVodBaseViewHolder) {
                final SectionVodViewModel model = (SectionVodViewModel) items.get(position);
                ((SubSectionVodBaseViewHolder) holder).bindVod(model, sectionType);
            } else if (holder instanceof SubSectionLabelViewHolder) {
                final SectionLabelViewModel model = (SectionLabelViewModel) items.get(position);
                ((SubSectionLabelViewHolder) holder).bindLabel(model, sectionType, holder.getLayoutPosition(), columnCount);
                // Runs after bindLabel so the hint sees the label already drawn in this holder.
                tryShowLabelHint((SubSectionLabelViewHolder) holder, position);
            }
        } catch (Exception ex) {
            // Any bind failure is both logged and recorded, and the row is left as far as it got.
            LogDog.INSTANCE.logThrowable(ex);
            Logs.recordException(ex);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Types 1, 3 and 4 get dedicated layouts. Every other value, 0 included, falls through to
        // the label card.
        if (viewType == 1) {
            return new SubSectionCircleViewHolder(ItemSectionRecommendBinding.inflate(inflater, parent, false), presenter);
        } else if (viewType == 3) {
            final ItemSectionVodBinding binding = ItemSectionVodBinding.inflate(inflater, parent, false);

            // Width comes from itemWidth instead of the XML. The footer height is 0.55 of it,
            // truncated: 401 px gives 220.
            binding.container.getLayoutParams().width = this.itemWidth;
            binding.footer.getLayoutParams().width = this.itemWidth;
            binding.footer.getLayoutParams().height = (int) (this.itemWidth * 0.55f);

            return new SubSectionVodBaseViewHolder(binding, presenter);
        } else if (viewType == 4) {
            final HolderSectionGroupStreamItemBinding binding = HolderSectionGroupStreamItemBinding.inflate(inflater, parent, false);
            GroupStreamSectionItemHolder viewHolder = new GroupStreamSectionItemHolder(binding);
            // The cover is 4:3, for example 400 by 300. The shared listener resolves clicks
            // against this adapter's items.
            viewHolder.setCoverSize(itemWidth, (int) (itemWidth * 0.75f));
            viewHolder.setListener(groupStreamListener);
            return viewHolder;
        } else {
            final ItemSectionLabelBinding binding = ItemSectionLabelBinding.inflate(inflater, parent, false);

            // The label card is itemWidth wide with a 4:3 height, matching the group-stream cover.
            binding.container.getLayoutParams().width = this.itemWidth;
            binding.container.getLayoutParams().height = (int) (this.itemWidth * 0.75f);

            return new SubSectionLabelViewHolder(binding, presenter);
        }
    }

    /**
     * Only later binds and group-stream clicks see the new value. Click lambdas already set by
     * earlier binds keep the type they captured.
     */
    public void setSectionType(int type) {
        this.sectionType = type;
    }

    /**
     * Binds a SectionRecommendViewModel. A container tap opens the item through onItemClick, and a
     * name tap asks the presenter to update it.
     */
    static class SubSectionCircleViewHolder extends AbstractViewHolder {

        private final ItemSectionRecommendBinding binding;
        private SectionItemContract.SectionItemPresenter presenter;

        SubSectionCircleViewHolder(ItemSectionRecommendBinding binding, SectionItemContract.SectionItemPresenter presenter) {
            super(binding.getRoot());
            this.binding = binding;
            this.presenter = presenter;
        }

        private void bindCircle(final SectionRecommendViewModel recommend, int type) {
            // Both live indicators follow isLiveNow and are hidden with GONE otherwise.
            binding.icon.setVisibility(recommend.isLiveNow() ? View.VISIBLE : View.GONE);
            binding.image.setVisibility(recommend.isLiveNow() ? View.VISIBLE : View.GONE);
            binding.titleText.setText(recommend.getUserDisplayName());
            binding.container.setOnClickListener(v -> onAvatarClick(recommend, type, v));

            binding.titleText.setOnClickListener(v -> onNameClick(recommend, type, v));

            // An image failure is logged and recorded without undoing the text and listeners
            // already set.
            try {
                loadUrlScaled(binding.arrow, recommend.getThumbnailUrl(), recommend.getIconResId(), null, CustomScaleType.CenterCrop.INSTANCE);
            } catch (Exception ex) {
                LogDog.INSTANCE.logThrowable(ex);
                Logs.recordException(ex);
            }
        }

        private void onAvatarClick(final SectionRecommendViewModel recommend, int type, View view) {
            // Returns early on null, so no presenter call is made.
            if (recommend == null) {
                return;
            }

            presenter.onItemClick(view, recommend, type);
        }

        private void onNameClick(final SectionRecommendViewModel recommend, int type, View view) {
            if (recommend == null) {
                return;
            }

            presenter.updateItem(recommend, type);
        }
    }

    /**
     * Binds a SectionVodViewModel. A tap on durationText calls updateItem, and a tap on the
     * container calls onItemClick.
     */
    static class SubSectionVodBaseViewHolder extends AbstractViewHolder {

        private final ItemSectionVodBinding binding;
        private SectionItemContract.SectionItemPresenter presenter;

        private SectionVodViewModel model = null;

        SubSectionVodBaseViewHolder(ItemSectionVodBinding binding, SectionItemContract.SectionItemPresenter presenter) {
            super(binding.getRoot());
            this.binding = binding;
            this.presenter = presenter;
        }

        private void bindVod(final SectionVodViewModel vod, int type) {
            // Kept as the holder's model. Nothing shown here reads it.
            this.model = vod;

            binding.durationText.setOnClickListener(v -> onCoverClick(vod, type, v));
            binding.container.setOnClickListener(v -> onCardClick(vod, type, v));
            binding.durationText.setText(vod.getUserDisplayName());
            binding.subtitle.setText(vod.getTitle());
            binding.titleText.setText(vod.getDuration());

            String imageUrl = vod.getImageUrl();

            try {
                // The cover loads with a CenterCrop scale. A failure is logged and recorded and
                // leaves the texts in place.
                loadUrlSizedPlaceholder(binding.coverImage, imageUrl, vod.getIconResId(), null, CustomScaleType.CenterCrop.INSTANCE, 10);
            } catch (Exception ex) {
                LogDog.INSTANCE.logThrowable(ex);
                Logs.recordException(ex);
            }
        }

        private void onCoverClick(final SectionVodViewModel vod, int type, View view) {
            if (vod == null) {
                return;
            }

            presenter.updateItem(vod, type);
        }

        private void onCardClick(final SectionVodViewModel vod, int type, View view) {
            if (vod == null) {
                return;
            }

            presenter.onItemClick(view, vod, type);
        }
    }

    /**
     * Binds a SectionLabelViewModel with offline and online states, a looping animation and an
     * optional PK row inflated on demand.
     */
    static class SubSectionLabelViewHolder extends AbstractViewHolder {

        private final ItemSectionLabelBinding binding;
        private SectionItemContract.SectionItemPresenter presenter;

        private SectionLabelViewModel model = null;
        private ItemCellPkLayoutBinding pkBinding = null;
        /**
         * Found by id in the constructor. Once inflated, the stub leaves its parent, which is how
         * showPkIcon tells the two states apart.
         */
        private ViewStub pkStub;
        SubSectionLabelViewHolder(ItemSectionLabelBinding binding, SectionItemContract.SectionItemPresenter presenter) {
            super(binding.getRoot());
            this.binding = binding;
            this.presenter = presenter;
            // Lets the image be clipped to its outline shape.
            this.binding.image.setClipToOutline(true);
            pkStub = (ViewStub) binding.getRoot().findViewById(R.id.linearInfo);
        }

        private void bindLabel(final SectionLabelViewModel label, int type, final int index, final int columnCount) {
            // Stored before the null check, so a null label also clears the holder's model.
            this.model = label;

            if (label == null) {
                return;
            }

            // Offline shows starIcon, arrow and timeText. countText turns INVISIBLE rather than
            // GONE and keeps its space in the layout.
            binding.starIcon.setVisibility(label.isOffline() ? View.VISIBLE : View.GONE);
            binding.arrow.setVisibility(label.isOffline() ? View.VISIBLE : View.GONE);
            binding.countText.setVisibility(label.isOffline() ? View.INVISIBLE : View.VISIBLE);
            binding.timeText.setVisibility(label.isOffline() ? View.VISIBLE : View.GONE);
            binding.badge.setVisibility(label.isShowCaption() ? View.VISIBLE : View.GONE);
            binding.frame.setVisibility(label.isShowCountdown() ? View.VISIBLE : View.GONE);
            binding.animation.setVisibility(label.isShowBadge() ? View.VISIBLE : View.GONE);
            binding.icon.setVisibility(label.isPinned() ? View.VISIBLE : View.GONE);
            binding.icon.setImageResource(label.getFallbackResId());
            binding.title.setVisibility(label.isVisible() ? View.VISIBLE : View.GONE);
            binding.countText.setText(label.getUserDisplayName());
            binding.timeText.setText(label.getUserDisplayName());
            binding.rankBinding.rightIcon.setVisibility(label.isFeatured() ? View.VISIBLE : View.GONE);
            binding.rankBinding.label.setText(label.getDefaultText());
            binding.rankBinding.iconView.setImageResource(label.getFallbackResId());
            binding.subtitle.setText(label.getLabelName());
            binding.labelText.setText(label.getSectionName());
            binding.title.setText(label.getCaption());

            binding.labelLayout.setBackgroundResource(label.getBackgroundResId());

            // Container click handling lives in the shared extension, which also gets the index
            // and column count.
            SectionViewModelExtKt.bindSectionLabelClick(label, binding.container, type, index, columnCount, presenter);

            binding.countText.setOnClickListener(v -> onPrimaryClick(label, type, v));
            binding.timeText.setOnClickListener(v -> onSecondaryClick(label, type, v));

            final LiveModel liveModel = label.getLiveModel();
            // Online labels use the CDN thumbnail of the live model. Offline labels use the
            // subtitle string as the image address.
            final String imageUrl = Singleton.getInstance().getCdnUrl(String.format("%s%s", "THUMBNAIL_", liveModel.getThumbnail()));
            final String imageUrlOffline = label.getSubtitle();
            final String image = label.isOffline() ? imageUrlOffline : imageUrl;

            try {
                // Each image load has its own try, so one failure does not skip the later loads or
                // the PK row.
                loadUrlSizedPlaceholder(binding.image, image, label.getAltIconResId(), null, CustomScaleType.CenterCrop.INSTANCE, 10);
            } catch (Exception e) {
                LogDog.INSTANCE.logThrowable(e);
                Logs.recordException(e);
            }

            try {
                loadUrlSizedCornerPlaceholder(binding.starIcon, label.getSubtitle(), label.getIconResId(), null, CustomScaleType.CenterCrop.INSTANCE, 10,
                        CustomTransformationType.CustomCornerType.ALL, 25);
            } catch (Exception e) {
                LogDog.INSTANCE.logThrowable(e);
                Logs.recordException(e);
            }

            try {
                loadUrlWithPlaceholderDefault(binding.arrow, label.getSubtitle(), label.getImageResId());
            } catch (Exception e) {
                LogDog.INSTANCE.logThrowable(e);
                Logs.recordException(e);
            }

            try {
                // The badge is loaded only when the entry icon address is non-empty. Its failures
                // are logged but not recorded.
                if (!TextUtils.isEmpty(label.getEntryIconUrl())) {
                    loadUrlSized(binding.badge, label.getEntryIconUrl(), null, null);
                }
            } catch (Exception e) {
                LogDog.INSTANCE.logThrowable(e);
            }

            try {
                // Cancels first so a recycled holder does not keep playing the previous label's
                // animation.
                binding.animation.cancelAnimation();
                binding.animation.setVisibility(label.isShowBadge() ? View.VISIBLE : View.GONE);

                if (label.isShowBadge()) {
                    binding.animation.setAnimation(label.getRawResId());
                    // repeat forever
                    binding.animation.setRepeatCount(-1);
                    binding.animation.playAnimation();
                }
            } catch (Exception e) {
                LogDog.INSTANCE.logThrowable(e);
                Logs.recordException(e);
            }

            // Both branches must run on every bind because holders are recycled, and a PK row from
            // an earlier label would otherwise stay visible.
            if (label.getFallbackUrl() != null) {
                showPkIcon(label.getFallbackUrl());
            } else {
                // After inflation, a ViewStub forwards setVisibility to the layout it inflated, so
                // this also hides a PK row shown earlier.
                pkStub.setVisibility(View.GONE);
            }
        }

        private void onPrimaryClick(final SectionLabelViewModel label, int type, View view) {
            // The primary and secondary handlers both ask the presenter to update the label.
            presenter.updateItem(label, type);
        }

        private void onSecondaryClick(final SectionLabelViewModel label, int type, View view) {
            presenter.updateItem(label, type);
        }

        private void showPkIcon(String imgUrl){
            // A non-null parent means the stub has not been inflated yet. Inflating a second time
            // would throw, so later calls reuse the stored binding.
            if (pkStub.getParent() != null) {
                pkBinding = ItemCellPkLayoutBinding.bind(pkStub.inflate());
            }

            pkStub.setVisibility(View.VISIBLE);

            if(pkBinding != null) {
                pkBinding.leftIcon.setVisibility(View.VISIBLE);
                // The left icon depends on whether the PK display type equals the configured
                // default mode.
                if (PKConfiguration.getSharedInstance().getPkConfig().getDisplayIconType() == PKConfiguration.getSharedInstance().getDefaultMode()){
                    pkBinding.leftIcon.setImageResource(2131233313);
                }else{
                    pkBinding.leftIcon.setImageResource(2131233312);
                }

                // The right icon loads from the PK image address with a resource placeholder.
                loadUrlWithPlaceholderDefault(pkBinding.rightIcon, imgUrl, 2131233692);
            }
        }
    }

    /**
     * Reads items and sectionType when the click happens, so the section type set most recently
     * applies.
     */
    private final GroupStreamSectionItemHolder.SubSectionGroupStreamHolderListener groupStreamListener = new GroupStreamSectionItemHolder.SubSectionGroupStreamHolderListener() {
        @Override
        public void onItemClick(@NotNull View view, int position) {

            if (presenter == null) return;

            // Returns early when the presenter is missing or the item at the position is null.
            if (items.get(position) == null) return;

            if(items.get(position) instanceof SectionGroupStreamUIModel) {
                SectionGroupStreamUIModel uiModel = (SectionGroupStreamUIModel) items.get(position);
                if (uiModel != null) {
                    // Builds a GroupStreamSectionModel from the section id, stream and group call
                    // info, and passes it to onItemClick.
                    GroupStreamSectionModel model = GroupCallUtils.createStreamSectionModel(
                            uiModel.getSectionId(), uiModel.getStream(), uiModel.getGroupCallInfo());
                    presenter.onItemClick(view, model, sectionType);
                }
            }
        }
    };
}
