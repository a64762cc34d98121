/*
 * Feeds the home page's vertical list of sections, with an optional header row first and then one
 * row per SectionModel, each shown by a view holder picked from the section's style.
 * updateSections rebuilds the shared items list, putting a placeholder at index 0 when a header
 * view exists, diffs it against the old list and tracks where the CSAT survey row sits. Holders
 * get their layout from getItemViewType, are built in createItemViewHolder and are filled in
 * onBindViewHolder through the shared presenter. Holders that scroll sideways also get a scroll
 * listener that logs the visible inner items each time scrolling stops. Clicks and other holder
 * events go back out through MainSectionAdapterListener.
 */
package com.ixberel.media17.modules.hotlivev2.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.ixberel.media17.R;
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.hotlivev2.interfaces.ArchiveSectionListener;
import com.ixberel.media17.modules.hotlivev2.interfaces.IHorizonalScrollImpression;
import com.ixberel.media17.modules.hotlivev2.interfaces.SectionItemContract;
import com.ixberel.media17.modules.hotlivev2.model.GridModel;
import com.ixberel.media17.modules.hotlivev2.model.SectionModel;
import com.ixberel.media17.modules.hotlivev2.presenter.SectionItemPresenterImpl;
import com.ixberel.media17.modules.hotlivev2.utils.MainSectionLogExtKt;
import com.ixberel.media17.modules.hotlivev2.viewholder.ArchiveSectionViewHolder;
import com.ixberel.media17.modules.hotlivev2.viewholder.CSATSectionViewHolder;
import com.ixberel.media17.modules.hotlivev2.viewholder.FollowLiveSectionViewHolder;
import com.ixberel.media17.modules.hotlivev2.viewholder.GroupStreamSectionHolder;
import com.ixberel.media17.modules.hotlivev2.viewholder.GroupStreamSectionOnlyBannerHolder;
import com.ixberel.media17.modules.hotlivev2.viewholder.MainSectionViewHolder;
import com.ixberel.media17.modules.hotlivev2.viewholder.SectionBillboardHolder;
import com.ixberel.media17.modules.hotlivev2.viewholder.SectionEmptyHolder;
import com.ixberel.media17.modules.hotlivev2.viewholder.SectionHolder;
import com.ixberel.media17.modules.hotlivev2.viewholder.SectionNewUserTaskHolder;
import com.ixberel.media17.modules.hotlivev2.viewholder.SectionShowHolder;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.performance.FirebasePerformanceTracer;
import com.ixberel.media17.utils.view.MaskViewReporter;
import com.ixberel.media17.utils.view.RecyclerViewStateReporter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * The items list and headerView used below are inherited from HeaderRecyclerViewAdapter; items
 * holds the header placeholder, if any, followed by the sections.
 */
public class MainSectionAdapter extends HeaderRecyclerViewAdapter {

    /**
     * onItemCountChanged is called from onLoadMore with the items size. onTrackEvent gets the
     * values 200 and 201 with log type 0 from the following-section callbacks. onEventCode gets 8
     * or 9 from the group-call holders.
     */
    public interface MainSectionAdapterListener{
        void onItemCountChanged(int count);
        void onTrackEvent(Object value, int logType);
        void onEventCode(int code);
    }

    /**
     * The tab type is read each time it is needed, at bind and at each scroll-idle log, so the
     * current value is used without rebuilding the adapter.
     */
    @FunctionalInterface
    public interface CurrentTypeTab {
        int getTabType();
    }

    /**
     * Set once in the constructor and passed to the default section holders and the archive
     * holders.
     */
    private int itemWidth;
    /**
     * Created from the first parent's context on the first createItemViewHolder call, then reused.
     */
    private LayoutInflater layoutInflater = null;

    private final SectionItemContract.SectionItemPresenter sectionPresenter;
    private final MainSectionAdapterListener adapterListener;
    private final @Nullable RecyclerViewStateReporter stateReporter;
    private final @Nullable MaskViewReporter<LiveModel> maskViewReporter;
    /**
     * Given to every default-layout section holder, so their inner RecyclerViews share recycled
     * item views.
     */
    private final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    /**
     * Adapter position of the CSAT survey row, or -1 while none is known; the scroll logger reads
     * it to turn an adapter position into a section index.
     */
    private int currentArchivePosition = -1;
    private CurrentTypeTab currentTypeTab;

    /**
     * The sections go to the base adapter and, when not null, to the new presenter; the listener
     * is stored without a null check.
     */
    public MainSectionAdapter(Context context, ArrayList sections, @Nullable View headerView, @NonNull CurrentTypeTab currentTypeTab, @Nullable RecyclerViewStateReporter stateReporter, @Nullable MaskViewReporter<LiveModel> maskViewReporter, MainSectionAdapterListener adapterListener) {
        super(context, sections, headerView);
        this.adapterListener = adapterListener;
        this.sectionPresenter = new SectionItemPresenterImpl(context);
        if (sections != null) {
            sectionPresenter.showSections(sections);
        }
        this.stateReporter = stateReporter;
        this.maskViewReporter = maskViewReporter;
        this.currentTypeTab = currentTypeTab;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Taking the smaller side gives the same width in portrait and landscape.
        int widthPixel = Math.min(metrics.widthPixels, metrics.heightPixels);
        int gapWidth = context.getResources().getDimensionPixelSize(R.dimen.hot_view_margin_max) * 3;
        gapWidth += context.getResources().getDimensionPixelSize(R.dimen.hot_view_spacing_standard);
        // Example: with a 1080 px short side, a 16 px max margin and 8 px spacing, the gap is
        // 16*3+8 = 56, so itemWidth = (1080-56)/2 = 512 px, two columns per screen width.
        itemWidth = (widthPixel - gapWidth) / 2;
    }

    /**
     * The same presenter instance is passed to every SectionHolder bind.
     */
    public SectionItemContract.SectionItemPresenter getPresenter() {
        return sectionPresenter;
    }

    public ArchiveSectionListener archiveSectionListener;

    public void setArchiveSectionListener(ArchiveSectionListener archiveSectionListener) {
        this.archiveSectionListener = archiveSectionListener;
    }

    /**
     * Replaces the sections and dispatches the changes computed by DiffUtil.
     */
    public void updateSections(List<SectionModel> sections) {
        // The presenter gets the raw sections, without the header placeholder.
        sectionPresenter.showSections(sections);

        // Built to match the items layout: optional placeholder at index 0, then the sections in
        // order.
        ArrayList<Object> result = new ArrayList<>();

        // placeholder item for the header
        if (headerView != null) {
            result.add(0, new Object());
        }
        result.addAll(sections);
        // The callback holds the items list itself, not a copy, so the diff must be computed
        // before items is cleared; calculateDiff finishes before it returns.
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallBack(items, result));
        items.clear();
        items.addAll(result);
        // Reset and then rescan, so if several CSAT sections exist the last one's index wins.
        // Example: with a header and the CSAT survey as the first section, the value becomes 1.
        currentArchivePosition = -1;
        for (int i = 0; i < result.size(); i++) {
            Object o = result.get(i);
            if (o instanceof SectionModel && ((SectionModel) o).getStyle() == SectionModel.SectionType.CSAT_SURVEY)
                currentArchivePosition = i;
        }
        // Dispatched only after items holds the new list, so the rebinds that follow read the new
        // data.
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * initialOffset is fixed at 0, so the fallback match in areItemsTheSame pairs only position 0
     * with position 0.
     */
    static class DiffCallBack extends DiffUtil.Callback {
        private final List<Object> oldList;
        private final List<Object> newList;
        private final int initialOffset = 0;

        public DiffCallBack(
                List<Object> oldList,
                List<Object> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList != null ? oldList.size() : 0;
        }

        @Override
        public int getNewListSize() {
            return newList != null ? newList.size() : 0;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            Object oldItem = oldList.get(oldItemPosition);
            Object newItem = newList.get(newItemPosition);
            if (oldItem instanceof SectionModel && newItem instanceof SectionModel) {
                String id = ((SectionModel) oldItem).getId();
                if (id != null) return id.equals(((SectionModel) newItem).getId());
            }
            // Example: an old section with a null id at position 3 never matches, so DiffUtil
            // treats it as removed and the new one as inserted.
            return oldItemPosition == 0 && newItemPosition == initialOffset;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            Object oldItem = oldList.get(oldItemPosition);
            Object newItem = newList.get(newItemPosition);
            if (oldItemPosition == 0 && newItemPosition == 0) //忽略header
                return true;
            else if (oldItem instanceof SectionModel && newItem instanceof SectionModel) {
                // For CIRCLE sections, chosen by the old item's style, contents match only when
                // both share the same grids list instance. A new list with equal grids still
                // counts as changed and is rebound.
                if (((SectionModel) oldItem).getStyle() == SectionModel.SectionType.CIRCLE)
                    return (((SectionModel) oldItem).getGrids() == ((SectionModel) newItem).getGrids());
            }

            // For the header placeholder or any other non-section object, equals here is plain
            // identity unless the class overrides it.
            return oldItem.equals(newItem);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return 0;
        } else if (position < 0 || position >= items.size())
            return R.layout.layout_section;
        else {
            Object item = items.get(position);
            if (!(item instanceof SectionModel))
                return R.layout.layout_section;
            final SectionModel.SectionType style = ((SectionModel) item).getStyle();
            switch (style) {
                case NEW_USER_BANNER: {
                    return R.layout.layout_new_user_task;
                }
                case COVER_FLOW: {
                    return R.layout.layout_section_cover_flow;
                }
                case BILLBOARD: {
                    return R.layout.layout_section_billboard;
                }
                case GROUP_CALL: {
                    return R.layout.layout_section_group_call;
                }
                case GROUP_CALL_ONLY_BANNER: {
                    return R.layout.layout_section_group_call_only_banner;

                }
                case EMPTY_SECTION_HOLDER: {
                    return R.layout.layout_section_empty_holder;

                }
                case FOLLOWING_LIVE: {
                    return R.layout.layout_section_following;
                }
                case ARCHIVE_VIDEO: {
                    return R.layout.layout_section_archive_video;
                }
                case CSAT_SURVEY: {
                    // This runs on every typing of the CSAT row, including the call from
                    // onBindViewHolder, so the stored position follows the latest bind.
                    currentArchivePosition = position;
                    return R.layout.layout_csat_section;
                }
                default:
                    return R.layout.layout_section;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        switch (viewType) {
            case R.layout.layout_new_user_task: {
                holder = SectionNewUserTaskHolder.create(layoutInflater, parent);
                break;
            }
            case R.layout.layout_section_cover_flow: {
                holder = SectionShowHolder.create(layoutInflater, parent);
                break;
            }
            case R.layout.layout_section_billboard: {
                holder = SectionBillboardHolder.create(layoutInflater, parent);
                break;
            }
            case R.layout.layout_section_group_call: {
                // Group-call holders get the mask reporter and a callback that sends event code 8.
                holder = GroupStreamSectionHolder.create(layoutInflater, parent, maskViewReporter);
                ((GroupStreamSectionHolder) holder).setListener(this::notifyEventEight);
                break;
            }
            case R.layout.layout_section_group_call_only_banner: {
                // The banner-only variant has no mask reporter; its callback sends event code 9.
                holder = GroupStreamSectionOnlyBannerHolder.create(layoutInflater, parent);
                ((GroupStreamSectionOnlyBannerHolder)holder).setListener(() ->  notifyEventNine());
                break;
            }
            case R.layout.layout_section_empty_holder: {
                holder = SectionEmptyHolder.create(layoutInflater, parent);
                break;
            }
            case R.layout.layout_section_following: {
                holder = FollowLiveSectionViewHolder.create(layoutInflater, parent);
                // The callbacks are attached once, when the holder is created. They look up the
                // section from the holder's binding position at click time, so a recycled holder
                // reports its current section.
                bindFollowLiveCallbacks((FollowLiveSectionViewHolder) holder);
                break;
            }
            case R.layout.layout_section_archive_video: {
                ArchiveSectionViewHolder.Companion companion = ArchiveSectionViewHolder.Companion;
                // The archive listener and itemWidth are fixed when the holder is created, so the
                // listener must be set before archive rows are first created.
                holder = companion.create(layoutInflater, parent, itemWidth, archiveSectionListener);
                break;
            }
            case R.layout.layout_csat_section: {
                holder = CSATSectionViewHolder.inflate48(layoutInflater, parent);
                break;
            }
            default: {
                View view = layoutInflater.inflate(R.layout.layout_section, parent, false);
                holder = new MainSectionViewHolder(view, maskViewReporter, itemWidth);
                ((MainSectionViewHolder) holder).setRecycledViewPool(recycledViewPool); //section 內的RV共用RecycledPool
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (isHeaderPosition(position))
            return;
        if (position < items.size() && position >= 0) {
            Object obj = items.get(position);
            if (obj == null) return;
            int itemType = getItemViewType(position);
            switch (itemType) {
                case R.layout.layout_section:
                case R.layout.layout_section_group_call:
                    attachScrollLogger(holder, itemType, false, "list_live_stream", currentTypeTab, null);
                    break;

                case R.layout.layout_section_archive_video:
                    attachScrollLogger(holder, itemType, false, "list_archive_video", currentTypeTab, null);
                    break;
                case R.layout.layout_section_following:
                    attachScrollLogger(holder, itemType, true, "list_following_live", null, null);
                    break;
            }
            if (obj instanceof SectionModel) {
                // Archive rows bind only their archive section. Every other section holder is
                // treated as a SectionHolder and gets the presenter, the reporter, its layout
                // position and the current tab type.
                if (itemType == R.layout.layout_section_archive_video) {
                    ((ArchiveSectionViewHolder) holder).bind(((SectionModel) obj).getArchiveSection());
                } else {
                    ((SectionHolder) holder).bind(((SectionModel) obj), sectionPresenter, stateReporter, holder.getLayoutPosition(), currentTypeTab.getTabType());
                }
            }
            // The home hot trace is stopped on every bind once the item count is over 20. The
            // API-to-bind trace stops only on binds while the count is exactly 20.
            if (getItemCount() > 20) {
                if(FirebasePerformanceTracer.getSharedInstance().getHomeHotTrace() != null) {
                    FirebasePerformanceTracer.getSharedInstance().getHomeHotTrace().stop();
                }
            }
            if(getItemCount() == 20){
                if(FirebasePerformanceTracer.getSharedInstance().getApiToBindTrace() != null) {
                    FirebasePerformanceTracer.getSharedInstance().getApiToBindTrace().stop();
                }
            }
        }

    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if(holder instanceof CSATSectionViewHolder){
            ((CSATSectionViewHolder) holder).removeScxmlListener();
        }
    }

    @Override
    public void onLoadMore() {
        if (!ArrayUtils.isCollectionEmpty(items)) {
            adapterListener.onItemCountChanged(items.size());
        }
    }

    private void bindFollowLiveCallbacks(FollowLiveSectionViewHolder holder){
        holder.setOnEnterLive(model -> onFollowClicked(holder, model));
        holder.setOnNavFollowing(() -> notifyEvent200());
        holder.setOnEmptyMsgClick(() -> notifyEvent201());
    }

    private void notifyEventEight() {
        if (adapterListener != null)
            adapterListener.onEventCode(8);
    }

    private void notifyEventNine() {
        if (adapterListener != null)
            adapterListener.onEventCode(9);
    }

    /**
     * Returns Unit as null for the Kotlin callback. Positions outside items, such as NO_POSITION
     * (-1) after removal, are ignored.
     */
    private Unit onFollowClicked(FollowLiveSectionViewHolder holder, LiveModel model) {
        final int adapterPos = holder.getBindingAdapterPosition();
        if(adapterPos  < 0 || adapterPos >= items.size()) return null;
        SectionModel section = (SectionModel) items.get(adapterPos);
        sectionPresenter.reportStreamView(model, section.getId(), currentTypeTab.getTabType());
        return null;
    }

    /**
     * Sends the value 200 with log type 0; unlike the event-code helpers, it calls the listener
     * without a null check.
     */
    private Unit notifyEvent200() {
        adapterListener.onTrackEvent(200, 0);
        return null;
    }
    /**
     * Sends the value 201 with log type 0 to the listener.
     */
    private Unit notifyEvent201() {
        adapterListener.onTrackEvent(201, 0);
        return null;
    }



    /**
     * Only holders that implement IHorizonalScrollImpression get a listener. Each listener keeps
     * its own swipeDelta and logs the visible inner items each time scrolling stops.
     */
    private void attachScrollLogger(RecyclerView.ViewHolder holder, int itemType, boolean isFollowingTab, String keyword, @Nullable CurrentTypeTab dataSource, @Nullable String dataValue) {
        if (holder instanceof IHorizonalScrollImpression) {
            RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                private int swipeDelta = 0;

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) { //滑動結束
                        // Logging runs only when the current page name equals the literal page
                        // string; logFollowSwipe repeats the same check.
                        if (!"Live_HotpageV3".equals(GenericLogEventUtils.INSTANCE.getPageName())) return;
                        if (isFollowingTab) logFollowSwipe();

                        //do log
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        if (layoutManager == null) return;
                        // The position is read when scrolling stops, not when the holder was
                        // bound, so a recycled holder logs its current section.
                        final int adapterPos = holder.getBindingAdapterPosition();
                        if (adapterPos < 0 || adapterPos >= items.size()) return;
                        // position among the sections, without the header and a CSAT section above it
                        int sectionPos = adapterPos;
                        // currentArchivePosition changes inside getItemViewType when the CSAT row
                        // is typed and in updateSections. While it is -1, no adjustment is made.
                        if (currentArchivePosition > -1 && adapterPos > currentArchivePosition)
                            --sectionPos;
                        // Example: with a header, a CSAT row at 1 and this section at adapter
                        // position 3, sectionPos becomes 3-1-1 = 1.
                        if (headerView != null)
                            sectionPos = sectionPos - 1;
                        // Only section rows get these listeners, so the item at a valid position
                        // is treated as a SectionModel.
                        SectionModel section = (SectionModel) items.get(adapterPos);
                        final ArrayList<GridModel> grids = section.getGrids();
                        if (grids == null) return;
                        // These indices are positions in the section's inner horizontal list, not
                        // in this adapter.
                        final int lastVisibleIndex = layoutManager.findLastVisibleItemPosition();
                        final int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
                        // A negative index means the inner list has no visible child, so nothing
                        // is logged.
                        if (lastVisibleIndex < 0 || firstVisibleIndex < 0) return;
                        // The tab type as a string, or "1" without a data source; the live-stream
                        // branch turns it back into an Integer.
                        String logDataSrc = String.valueOf((dataSource != null) ? dataSource.getTabType() : 1);
                        //跑log區
                        if (itemType == R.layout.layout_section_archive_video) {
                            //檢查是否會overflow
                            int lastItem = (lastVisibleIndex < section.getArchiveSection().getList().size()) ? (lastVisibleIndex + 1) : lastVisibleIndex;
                            // subList's end is exclusive, so the last visible index is moved up by
                            // one. Example: visible 2..4 in a list of 10 gives subList(2, 5),
                            // three items.
                            MainSectionLogExtKt.logArchiveVideos(section.getArchiveSection().getList().subList(firstVisibleIndex, lastItem), keyword, logDataSrc, dataValue);
                        }
                        else if (itemType == R.layout.layout_section ||
                                itemType == R.layout.layout_section_group_call) {
                            //檢查是否會overflow
                            int lastItem = (lastVisibleIndex < grids.size()) ? (lastVisibleIndex + 1) : lastVisibleIndex;
                            // The log line is built from the visible grids plus the section id and
                            // label id (empty string when null), the first visible index and the
                            // section index worked out above.
                            MainSectionLogExtKt.logLiveStream(MainSectionLogExtKt.buildSectionItemLogString(grids.subList(firstVisibleIndex, lastItem),
                                    Integer.valueOf(logDataSrc),
                                    (section.getId() == null) ? "" : section.getId(),
                                    (section.getLabelID() == null) ? "" : section.getLabelID(),
                                    firstVisibleIndex,
                                    sectionPos), keyword, dataValue);
                        } else {
                            // Of the types onBindViewHolder attaches, only the following section
                            // reaches this branch and logs grids through logLiveGrids.
                            int lastItem = (lastVisibleIndex < grids.size()) ? (lastVisibleIndex + 1) : lastVisibleIndex;
                            MainSectionLogExtKt.logLiveGrids(grids.subList(firstVisibleIndex, lastItem), keyword, logDataSrc, dataValue);
                        }
                    }
                }

                // The sign of the last scroll step picks the tag: positive dx sends the swipe-left
                // tag, negative the swipe-right tag, and zero sends nothing. The delta is reset
                // afterwards.
                private void logFollowSwipe() {
                    if (!"Live_HotpageV3".equals(GenericLogEventUtils.INSTANCE.getPageName())) return;
                    if (swipeDelta > 0) {
                        GenericLogEventTag tag2 = new GenericLogEventTag.TagBuilder("list_follow_live_swipe_left").keyword("follow_live_swipe_left").build();
                        GenericLogEventUtils.INSTANCE.sendTag(tag2);
                    } else if (swipeDelta < 0) {
                        GenericLogEventTag tag2 = new GenericLogEventTag.TagBuilder("list_follow_live_swipe_right").keyword("follow_live_swipe_right").build();
                        GenericLogEventUtils.INSTANCE.sendTag(tag2);
                    }
                    this.swipeDelta = 0;
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Overwritten on each call, not added up, so only the direction of the last
                    // scroll step before idle counts.
                    swipeDelta = dx;
                }
            };
            ((IHorizonalScrollImpression) holder).addScrollListener(scrollListener);
        }
    }
}
