/*
 * Drives the hot live home feed by paging section lists from the API by cursor and handing each
 * page to the view, as a full replacement on refresh or as an append otherwise. Before delivery, a
 * successful page goes through banner removal, region filtering of VOD grids, the new-mask flag
 * and archive-section mapping, in that order. When a feature flag is on and the first page is
 * requested, a following-feed call runs alongside the sections call, and a Following section is
 * merged in at the head of the list. Separate cursors and busy flags guard list paging and
 * single-section grid loading.
 */
package com.ixberel.media17.modules.hotlivev2.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.FeatureModel;
import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.VodModel;
import com.ixberel.media17.modules.followinghot.model.FeedLiveModel;
import com.ixberel.media17.modules.groupcall.utils.GroupCallUtils;
import com.ixberel.media17.modules.hotlivev2.interfaces.HotLiveV2Contract;
import com.ixberel.media17.modules.hotlivev2.model.ArchiveSection;
import com.ixberel.media17.modules.hotlivev2.model.GridModel;
import com.ixberel.media17.modules.hotlivev2.model.HotLiveSectionsModel;
import com.ixberel.media17.modules.hotlivev2.model.SectionIDModel;
import com.ixberel.media17.modules.hotlivev2.model.SectionModel;
import com.ixberel.media17.modules.hotlivev2.utils.ArchiveVideoSectionMapper;
import com.ixberel.media17.track.DataReadyTracker;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.Logs;
import com.ixberel.media17.utils.performance.FirebasePerformanceTracer;
import com.ixberel.media17.utils.view.RecyclerViewStateReporter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

public class HotLiveV2PresenterImpl implements HotLiveV2Contract.HotLiveV2Presenter {

    /**
     * Paging cursor for the section list. Empty means either that the first page comes next, after
     * a refresh, or that the server returned no further page, which is why a non-refresh load
     * stops on empty.
     */
    private String cursor = "";
    /**
     * Cursor sent with single-section grid requests; it is reset to empty whenever either load is
     * a refresh.
     */
    private String sectionCursor = "";
    /**
     * True while a section list request is in flight. It only blocks non-refresh loads, so a
     * refresh can start while another request is still pending.
     */
    private boolean loading;
    /**
     * Busy flag for loadSectionGrids, cleared in both callbacks; calls made while it is set are
     * dropped, not queued.
     */
    private boolean fetchingMore;
    /**
     * Page value sent with every sections request and also checked by banner removal.
     */
    private int page = 1;

    private HotLiveV2Contract.HotLiveV2View view;
    private List<String> tags;

    private RecyclerViewStateReporter stateReporter = new RecyclerViewStateReporter();

    /**
     * Copied by applyNewMask onto the first grid of one qualifying section in each response.
     */
    private boolean newMaskShow = true;
    /**
     * Created on the first response that reaches archive mapping, then reused.
     */
    private ArchiveVideoSectionMapper archiveMapper = null;
    /**
     * One-shot flags, so the launch-time spans are started only once per presenter.
     */
    private boolean firstLaunch = true;
    private boolean firstDraw = true;

    public HotLiveV2PresenterImpl(HotLiveV2Contract.HotLiveV2View view, List<String> tags) {
        this.view = view;
        this.tags = tags;
    }

    @Override
    public void setPage(int page) {
        // Changing the page discards both cursors and reloads from the first page, because
        // loadSections(true) resets them.
        this.page = page;
        loadSections(true);
    }

    @Override
    public void loadSectionGrids(boolean isRefresh, String section, int index) {

        // Drops an overlapping grid request instead of cancelling the earlier one.
        if (fetchingMore) {
            return;
        }

        if (isRefresh) {
            sectionCursor = "";
        }

        fetchingMore = true;

        // Requests up to 200 grids of one section; index is handed back to the view with the
        // grids, unchanged.
        ApiClient.getInstance().getSectionsByID(section, page, sectionCursor, 200, tags, new ResponseCallback<SectionIDModel>() {
            @Override
            public void onSuccess(@Nullable SectionIDModel response) {
                fetchingMore = false;
                if (response != null) {
                    // A null response clears the busy flag but shows nothing.
                    view.showGridData(isRefresh, index, response.getGrids());
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                fetchingMore = false;
            }
        });
    }

    @Override
    public void loadSections(boolean isRefresh) {

        // On the first call only, this closes the page-creation span and opens the fetch span,
        // which both callbacks below close.
        if (firstLaunch) {
            DataReadyTracker.end("app_home_page_launch_time", "create_home_page");
            DataReadyTracker.start("app_home_page_launch_time", "9cb64e47-1d16-4823-8088-efbc630c340d", "fetch_hot_live");
            firstLaunch = false;
        }

        // A pending load suppresses further append requests, while a refresh goes through anyway.
        if (loading && !isRefresh) {
            return;
        }

        // Without a cursor there is no next page to append, so only a refresh may fetch.
        if (!isRefresh && cursor.isEmpty()) {
            return;
        }

        if (isRefresh) {
            cursor = "";
            sectionCursor = "";
        }

        loading = true;

        ResponseCallback<HotLiveSectionsModel> callback = new ResponseCallback<HotLiveSectionsModel>() {
            @Override
            public void onSuccess(@Nullable HotLiveSectionsModel response) {
                DataReadyTracker.end("app_home_page_launch_time", "fetch_hot_live");
                loading = false;
                // A null body on refresh shows an empty list through the normal replace path; on
                // append it only hides the loading indicator.
                if (response == null) {
                    if (isRefresh) {
                        deliverSections(true, HotLiveSectionsModel.emptyInstance());
                    } else {
                        view.hideLoading();
                    }
                    return;
                }

                if (firstDraw) {
                    DataReadyTracker.start("app_home_page_launch_time", "9cb64e47-1d16-4823-8088-efbc630c340d", "draw_hot_live_item");
                    firstDraw = false;
                }

                try {
                    // Saved before filtering, so paging continues from the server's cursor even if
                    // every section is filtered out.
                    cursor = response.getCursor();

                    // Starts the API-to-bind trace only when it exists and this page carries
                    // sections.
                    if (FirebasePerformanceTracer.getSharedInstance().getApiToBindTrace() != null) {
                        if (!response.getSectionsModel().isEmpty()) {
                            FirebasePerformanceTracer.getSharedInstance().getApiToBindTrace().start();
                        }
                    }

                    // The filters change the response's list in place before delivery, so the view
                    // gets the list without removed banners, blocked VOD grids or unmapped archive
                    // sections.
                    removeBannerSections(response.getSectionsModel());
                    filterVodByRegion(response.getSectionsModel());
                    applyNewMask(response);
                    replaceArchiveSections(response.getSectionsModel());

                    if (isRefresh) {
                        deliverSections(true, response);
                    } else {
                        deliverAppendedSections(true, response);
                    }

                    // If filtering left no sections but the server has more, the next page is
                    // fetched at once. For example, a page whose only section is a removed banner,
                    // with a non-empty cursor, calls loadSections(false), which passes its guards
                    // because loading was already cleared above.
                    boolean nonEmpty = !ArrayUtils.isCollectionEmpty(response.getSectionsModel());
                    if (!nonEmpty && !cursor.isEmpty()) {
                        loadSections(false);
                    }

                    // A refresh that came back without a cursor has no further pages, so both home
                    // traces are cleared.
                    if (isRefresh && TextUtils.isEmpty(response.getCursor())) {
                        FirebasePerformanceTracer.getSharedInstance().clearHomeHotTrace();
                        FirebasePerformanceTracer.getSharedInstance().clearApiToBindTrace();
                    }
                } catch (Exception e) {
                    LogDog.instance.logThrowable(e);
                    Logs.recordException(e);
                    view.hideLoading();
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                DataReadyTracker.end("app_home_page_launch_time", "fetch_hot_live");
                loading = false;

                // On failure, a refresh asks the view to show loading and an append delivers
                // nothing; hideLoading then runs in both cases.
                if (isRefresh) {
                    deliverSections(false, null);
                } else {
                    deliverAppendedSections(false, null);
                }

                view.hideLoading();

                FirebasePerformanceTracer.getSharedInstance().clearHomeHotTrace();
            }
        };

        ApiClient api = ApiClient.getInstance();

        // The following-merge path needs the feature flag and an empty cursor, so it applies only
        // to refreshes and the first load.
        boolean showPerformanceFollowing = AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAMLINE_NAVIGATION_CIRCLE_SECTION);
        boolean isFirstPage = cursor.trim().isEmpty();

        if (showPerformanceFollowing && isFirstPage) {
            fetchWithFollowing(api, callback);
        } else {
            api.getHotLiveV2Sections(cursor, 20, tags, page, callback);
        }
    }

    /**
     * Starts the sections request and a 30-stream following-feed request together, then calls
     * onComplete once with the merged model. A sections failure or null body fails the merge and
     * reaches onComplete.onFailure through handleCombineError. A feed failure or null body is
     * replaced by a new FeedLiveModel, so the sections are still delivered.
     */
    private CompletableFuture<Void> fetchWithFollowing(
            ApiClient api,
            ResponseCallback<HotLiveSectionsModel> onComplete
    ) {
        CompletableFuture<HotLiveSectionsModel> sectionsFuture = new CompletableFuture<>();
        CompletableFuture<FeedLiveModel> feedFuture = new CompletableFuture<>();

        // Always sends an empty cursor, because this path serves only the first page.
        api.getHotLiveV2Sections("", 20, tags, page, new ResponseCallback<HotLiveSectionsModel>() {
            @Override
            public void onSuccess(@Nullable HotLiveSectionsModel response) {
                if (response != null) {
                    sectionsFuture.complete(response);
                } else {
                    sectionsFuture.completeExceptionally(new NullPointerException("HotLiveSectionsModel is null"));
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                sectionsFuture.completeExceptionally(new RuntimeException(error.getErrorMessage()));
            }
        });

        api.getFeedLive(30, "", new ResponseCallback<FeedLiveModel>() {
            @Override
            public void onSuccess(@Nullable FeedLiveModel response) {
                if (response != null) {
                    feedFuture.complete(response);
                } else {
                    feedFuture.complete(new FeedLiveModel());
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                feedFuture.complete(new FeedLiveModel());
            }
        });

        // thenCombine waits for both futures; an exceptional sections future skips thenAccept and
        // surfaces as the throwable in whenComplete.
        return sectionsFuture
                .thenCombine(feedFuture, HotLiveV2PresenterImpl::prependFollowingSection)
                .thenAccept(onComplete::onSuccess)
                .whenComplete((i, throwable) -> handleCombineError(onComplete, i, throwable));
    }

    /**
     * Inserts the Following section at index 0 of the response's own list and returns that same
     * model.
     */
    private static HotLiveSectionsModel prependFollowingSection(
            HotLiveSectionsModel model,
            FeedLiveModel feedLiveModel
    ) {
        SectionModel sectionModel = buildFollowingSection(feedLiveModel);
        model.getSectionsModel().add(0, sectionModel);
        return model;
    }

    @NonNull
    private static SectionModel buildFollowingSection(@NonNull FeedLiveModel feedLiveModel) {
        SectionModel sectionModel = new SectionModel();
        sectionModel.setId("Following");
        sectionModel.setName(new I18TokenModel("", null, null));
        sectionModel.setStyle(SectionModel.SectionType.FOLLOWING_LIVE);
        sectionModel.setOptionMore(true);

        List<LiveModel> streams = feedLiveModel.getStreams();
        ArrayList<GridModel> grids = new ArrayList<>(streams.size());

        for (LiveModel stream : streams) {
            GridModel grid = new GridModel();
            grid.setType(GridModel.GridType.STREAM);
            grid.setStream(stream);
            grids.add(grid);
        }
        sectionModel.setGrids(grids);

        return sectionModel;
    }

    private static void handleCombineError(
            ResponseCallback<HotLiveSectionsModel> onComplete,
            Void i,
            Throwable throwable
    ) {
        // Only errors are forwarded, since success already went through thenAccept; the Void value
        // is ignored.
        if (throwable != null) {
            onComplete.onFailure(new ResponseError(throwable));
        }
    }

    /**
     * Replaces the whole list on success and asks the view to show loading on failure; view
     * exceptions are logged instead of being thrown back into the callback.
     */
    private void deliverSections(boolean success, HotLiveSectionsModel model) {
        try {
            if (success) {
                view.showArchiveSections(model.getSectionsModel());
            } else {
                view.showLoading();
            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
            Logs.recordException(e);
        }
    }

    /**
     * Appends on success and does nothing on failure; view exceptions are logged.
     */
    private void deliverAppendedSections(boolean success, HotLiveSectionsModel model) {
        try {
            if (success) {
                view.showSections(model.getSectionsModel());
            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
            Logs.recordException(e);
        }
    }

    /**
     * Marks only the first grid of the first non-empty section styled group call, default label or
     * default suggestion label, then stops.
     */
    private void applyNewMask(HotLiveSectionsModel response) {
        for (SectionModel sectionItem : response.getSectionsModel()) {
            if (sectionItem == null ||
                    sectionItem.getGrids() == null ||
                    sectionItem.getGrids().size() == 0) {
                continue;
            }
            if (sectionItem.getStyle().equals(SectionModel.SectionType.GROUP_CALL) ||
                    sectionItem.getStyle().equals(SectionModel.SectionType.DEFAULT_LABEL) ||
                    sectionItem.getStyle().equals(SectionModel.SectionType.DEFAULT_SUGGESTION_LABEL)) {
                GridModel grid = sectionItem.getGrids().get(0);
                grid.setIsNewMaskShow(newMaskShow);
                break;
            }
        }
    }

    /**
     * Removes at most one group-call-only banner section. A banner is kept when group call is
     * available and page is not 2, otherwise it is removed. Breaking right after the remove ends
     * the for-each before its iterator can throw ConcurrentModificationException.
     */
    private void removeBannerSections(ArrayList<SectionModel> sectionsModelList) {

        if (sectionsModelList == null || ArrayUtils.isCollectionEmpty(sectionsModelList)) {
            return;
        }

        for (SectionModel sectionModelItem : sectionsModelList) {
            if (sectionModelItem.getStyle() != SectionModel.SectionType.GROUP_CALL_ONLY_BANNER) {
                continue;
            }

            if (GroupCallUtils.INSTANCE.isGroupCallAvailable() && page != 2) {
                continue;
            }

            sectionsModelList.remove(sectionModelItem);

            break;
        }
    }

    /**
     * Archive-video sections that the mapper turns into an ArchiveSection get it attached and
     * stay, and those it cannot map are dropped. attachArchiveSection returns null for mapped
     * sections, so the collected list holds only the unmapped ones plus nulls, and removeIf
     * deletes every section equal to one of those.
     */
    private void replaceArchiveSections(ArrayList<SectionModel> sections) {
        if (archiveMapper == null) {
            archiveMapper = new ArchiveVideoSectionMapper();
        }

        List<SectionModel> sectionModels =
                sections
                        .stream()
                        .filter(HotLiveV2PresenterImpl::isArchiveSection)
                        .map(i -> attachArchiveSection(i))
                        .collect(Collectors.toList());

        sections.removeIf(i -> containsSection(sectionModels, i));
    }

    private SectionModel attachArchiveSection(SectionModel i) {
        ArchiveSection archiveSection = archiveMapper.invoke(i);
        if (archiveSection != null) {
            i.setArchiveSection(archiveSection);
            return null;
        }

        return i;
    }

    private static boolean containsSection(List<SectionModel> sectionModels, SectionModel i) {
        return sectionModels.contains(i);
    }

    private static boolean isArchiveSection(SectionModel i) {
        return i.getStyle() == SectionModel.SectionType.ARCHIVE_VIDEO;
    }

    /**
     * 篩選被當前地區擋下的 VOD (如果有的話)。
     */
    private void filterVodByRegion(@NonNull ArrayList<SectionModel> sectionsModelList) {
        if (ArrayUtils.isCollectionEmpty(sectionsModelList)) {
            return;
        }

        // Grids stay when they have no VOD, or when the VOD's region mode or region list is
        // missing; only grids that AppLogic rejects for their region are removed.
        for (SectionModel sectionItem : sectionsModelList) {
            if (sectionItem.getStyle() != SectionModel.SectionType.VOD_LABEL) {
                continue;
            }
            if (sectionItem.getGrids() == null) {
                continue;
            }

            // An explicit Iterator lets grids be removed while the list is walked.
            for (Iterator<GridModel> it = sectionItem.getGrids().iterator(); it.hasNext(); ) {
                GridModel grid = it.next();
                VodModel vod = grid.getVod();
                if (vod == null) {
                    continue;
                }

                String regionMode = vod.getRegionMode();
                List<String> regions = vod.getRegions();
                if (regionMode == null || regions == null) {
                    continue;
                }

                boolean allowed = AppLogic.getInstance().isRegionAllowed(regionMode, regions);
                if (!allowed) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Returns the reporter created with the presenter, the same instance on every call.
     */
    public RecyclerViewStateReporter getStateReporter() {
        return stateReporter;
    }
}
