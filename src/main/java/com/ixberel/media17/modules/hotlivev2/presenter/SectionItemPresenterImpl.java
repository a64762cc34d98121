/*
 * Turns hot-page section data into row view models, and routes taps on those rows to live streams,
 * VOD playback, clip viewers or profile screens. The host passes its sections in through
 * showSections, and fetchLiveList later searches them to attach a list of playable streams when a
 * live item is tapped. buildGridItems picks a view model type for each section style. For circle
 * sections it also stores the clip models in the injected featured data store, which
 * openClipSection reads back, so a circle section must be built before its clips are opened.
 */
package com.ixberel.media17.modules.hotlivev2.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent;
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.fenvolor.core.ui.view.ToastCompat;
import com.fenvolor.core.utils.StringCompact;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.Constants;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.activity.LiveStreamActivity;
import com.ixberel.media17.activity.LoadFragmentActivity;
import com.ixberel.media17.activity.TVNewsPlayerActivity;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.ClipModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.TabModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.VodModel;
import com.ixberel.media17.model.data.GoToLiveStreamData;
import com.ixberel.media17.model.data.GoToUserProfileData;
import com.ixberel.media17.modules.clip.activity.ClipActivityV2;
import com.ixberel.media17.modules.clip.args.ClipEntry;
import com.ixberel.media17.modules.clip.provider.ClipDataCacheProvider;
import com.ixberel.media17.modules.common.utils.DateUtils;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.groupcall.model.GroupStreamSectionModel;
import com.ixberel.media17.modules.guestmode.util.GuestModeUtilKt;
import com.ixberel.media17.modules.hotlivev2.interfaces.ISectionViewModel;
import com.ixberel.media17.modules.hotlivev2.interfaces.SectionItemContract;
import com.ixberel.media17.modules.hotlivev2.model.GridModel;
import com.ixberel.media17.modules.hotlivev2.model.SectionModel;
import com.ixberel.media17.modules.hotlivev2.viewmodel.SectionGroupStreamUIModel;
import com.ixberel.media17.modules.hotlivev2.viewmodel.SectionLabelViewModel;
import com.ixberel.media17.modules.hotlivev2.viewmodel.SectionRecommendViewModel;
import com.ixberel.media17.modules.hotlivev2.viewmodel.SectionShowViewModel;
import com.ixberel.media17.modules.hotlivev2.viewmodel.SectionVodViewModel;
import com.ixberel.media17.modules.incentive.energyrank.util.EnergyRankResMap;
import com.ixberel.media17.modules.logevent.interfaces.ComponentType;
import com.ixberel.media17.modules.pk.model.PKPlayer;
import com.ixberel.media17.modules.recommend.datastore.FeaturedDataStore;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.I18nTokenUtils;
import com.ixberel.media17.utils.LogEventUtil;
import com.ixberel.media17.utils.Logs;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class SectionItemPresenterImpl implements SectionItemContract.SectionItemPresenter {

    /**
     * Both dependencies are resolved lazily through Koin, so the store is only created on the
     * first getValue call. The featured store is shared between buildGridItems, which adds clips,
     * and openClipSection, which reads them.
     */
    private final Lazy<FeaturedDataStore> featuredDataStore = KoinJavaComponent.inject(FeaturedDataStore.class);
    private final Lazy<ClipDataCacheProvider> clipDataCacheProvider = KoinJavaComponent.inject(ClipDataCacheProvider.class);

    /**
     * Used for string and resource lookup and as the launch point for every navigation helper;
     * playVod and openClipSection behave differently depending on whether it is an Activity.
     */
    private Context context;
    /**
     * Loading flag returned by isLoading when the hot page mask app value is off; seeded once from
     * device settings and replaced by showLoading.
     */
    private boolean maskEnabled;
    /**
     * Latest sections from showSections; starts empty, may be set to null by the caller, which
     * fetchLiveList tolerates.
     */
    private List<SectionModel> sectionModels = new ArrayList<>();

    /**
     * Reads the hot page mask setting once at construction; later changes to that setting reach
     * this presenter only through showLoading.
     */
    public SectionItemPresenterImpl(Context context) {
        this.context = context;
        maskEnabled = Setting.getDeviceSetting().isHotPageMaskEnabled();
    }

    /**
     * Delegates entirely to the guest-mode boolean flag helper with a fixed key, so the result
     * does not depend on any state held by this presenter.
     */
    @Override
    public boolean hasMore() {
        return GuestModeUtilKt.consumeBooleanFlag("guest_user_show_hot_live_new_user_guidance");
    }

    /**
     * Returns null rather than an empty list when there are no sections or none match. Callers
     * pass the result straight into GoToLiveStreamData.
     */
    @Nullable
    @Override
    public ArrayList<LiveModel> fetchLiveList(@Nonnull String sectionId, @Nullable String typeId) {
        if (sectionModels == null || sectionModels.isEmpty()) {
            return null;
        }
        // Only the first matching section is used, even if several sections would match.
        SectionModel model = sectionModels.stream()
                .filter(item -> matchesSection(typeId, sectionId, item))
                .findFirst()
                .orElse(null);
        if (model == null) {
            return null;
        }
        // Keeps grids in their original order, so the returned streams follow the section's
        // display order.
        ArrayList<GridModel> gridModels = (ArrayList<GridModel>) model.getGrids();
        List<LiveModel> liveModels = gridModels.stream()
                .filter(SectionItemPresenterImpl::isLiveGrid)
                .map(GridModel::getStream)
                .collect(Collectors.toList());
        return new ArrayList<>(liveModels);
    }

    /**
     * A non-null typeId matches on label ID alone, whatever sectionId is. Only a null or empty
     * typeId falls back to matching on section ID. For example, typeId "music" with sectionId "s1"
     * picks the first section labelled "music"; typeId null with sectionId "s1" picks the section
     * whose ID is "s1".
     */
    private static boolean matchesSection(String typeId, String sectionId, SectionModel item) {
        return (typeId != null && typeId.equals(item.getLabelID())) ||
                (sectionId.equals(item.getId()) && (typeId == null || typeId.isEmpty()));
    }

    /**
     * A grid counts as live only when it has a stream with at least one RTMP URL, no trivia game,
     * and status equal to 2. The stream getter is called again for each check rather than stored.
     */
    private static boolean isLiveGrid(GridModel gridModel) {
        return gridModel.getStream() != null &&
                !gridModel.getStream().getRtmpUrls().isEmpty() &&
                gridModel.getStream().getTriviaGame() == null &&
                gridModel.getStream().getStatus() == 2;
    }

    /**
     * A null model or one with no grids yields a new empty list, never null. Any exception during
     * building is logged, and the items built so far are returned, so callers can receive a partly
     * filled list.
     */
    @Override
    public ArrayList<Object> buildGridItems(SectionModel model) {
        if (model == null || ArrayUtils.isCollectionEmpty(model.getGrids())) {
            return new ArrayList<>();
        }

        ArrayList<Object> objects = new ArrayList<>();

        try {
            // Circle sections wrap both streams and clips in SectionRecommendViewModel. Grids of
            // any other type, and grids whose payload is null, are skipped.
            if (SectionModel.SectionType.CIRCLE == model.getStyle()) {
                ArrayList<GridModel> models = model.getGrids();
                ArrayList<ClipModel> clipModels = new ArrayList<>();
                // Counts clips only, so each clip's tab index is its position among clips. For
                // grids [stream, clip, clip] the clips get tab indices 0 and 1, and the stream
                // gets none.
                int clipIndex = 0;
                for (int i = 0; i < models.size(); i++) {
                    GridModel gridModel = models.get(i);
                    if (gridModel != null && GridModel.GridType.STREAM.equals(gridModel.getType())) {
                        LiveModel liveModel = gridModel.getStream();
                        if (liveModel != null) {
                            objects.add(new SectionRecommendViewModel(gridModel.getType(), model.getId(), liveModel));
                        }
                    } else if (gridModel != null && GridModel.GridType.CLIP.equals(gridModel.getType())) {
                        ClipModel clipModel = gridModel.getClip();
                        if (clipModel != null) {
                            SectionRecommendViewModel sectionRecommendViewModel =
                                    new SectionRecommendViewModel(gridModel.getType(), model.getId(), clipModel);
                            clipModels.add(clipModel);
                            sectionRecommendViewModel.setTabIndex(clipIndex++);
                            objects.add(sectionRecommendViewModel);
                        }
                    }
                }
                // The store receives the clips in the same order as their tab indices, which
                // openClipSection relies on to find the tapped clip.
                if (ArrayUtils.isCollectionNotEmpty(clipModels)) {
                    featuredDataStore.getValue().addClips(clipModels);
                }
            } else if ((SectionModel.SectionType.DEFAULT_LABEL == model.getStyle())
                    || (SectionModel.SectionType.DEFAULT_SUGGESTION_LABEL == model.getStyle())
                    || (SectionModel.SectionType.INCENTIVE == model.getStyle())) {

                // Groups the achievement value in thousands; with a comma-separated locale,
                // 1234567 is shown as "1,234,567".
                NumberFormat decimalFormat = new DecimalFormat("###,###,###");
                for (GridModel gridModel : model.getGrids()) {
                    // A null grid ends the loop, so any grids after it are not turned into items.
                    if (gridModel == null) {
                        break;
                    }
                    // Branches on the tab model type, not the grid type. Grids that are neither
                    // STREAM nor GROUP_CALL produce no item.
                    if (TabModel.StreamType.STREAM.equals(gridModel.getTabModelType())) {
                        LiveModel liveModel = gridModel.getStream();
                        if (liveModel != null) {
                            SectionLabelViewModel labelViewModel = new SectionLabelViewModel(liveModel);
                            labelViewModel.setGridType(gridModel.getType());
                            labelViewModel.setSectionId(model.getId());
                            labelViewModel.setLabelId(model.getLabelID());
                            labelViewModel.setBackgroundResId(R.drawable.ic_default_cover);
                            labelViewModel.setVisible(Constants.SHOW_SECTION_LABEL);
                            labelViewModel.setHighlighted(SectionModel.SectionType.INCENTIVE == model.getStyle());
                            labelViewModel.setSelected(gridModel.isNewMaskShow());
                            // The thumbnail field only decides whether a URL is set; the URL
                            // itself is built from the user's picture with a "THUMBNAIL_" prefix
                            // and resolved through the CDN.
                            if (!TextUtils.isEmpty(liveModel.getThumbnail())) {
                                labelViewModel.setThumbnailUrl(Singleton.getInstance()
                                        .getCdnUrl("THUMBNAIL_" + liveModel.getUserInfo().getPicture()));
                            }
                            labelViewModel.setShowCountdown(true);
                            // A region label is shown when the user enables regions, or always for
                            // suggestion-label sections.
                            if (Setting.getUserSetting().isShowRegionEnabled()
                                    || SectionModel.SectionType.DEFAULT_SUGGESTION_LABEL == model.getStyle()) {
                                String region = liveModel.getRegion();
                                if (!TextUtils.isEmpty(region)) {
                                    try {
                                        // Treats the region code as a string resource name. If no
                                        // such resource exists, the lookup yields id 0, getString
                                        // throws, the exception is logged, and the raw region code
                                        // is kept as the label.
                                        region = getContext().getString(getContext().getResources().getIdentifier(region, "string", getContext().getPackageName()));
                                    } catch (Exception ex) {
                                        LogDog.instance.logThrowable(ex);
                                    }
                                } else {
                                    region = "";
                                }
                                labelViewModel.setLabelName(region);
                            }
                            labelViewModel.setFeatured(false);
                            labelViewModel.setPinned(false);

                            // For status 2 the first matching case sets the caption: incentive
                            // energy rank, then replay, then premium, then suggestion label, and
                            // finally the formatted achievement value.
                            if (liveModel.getStatus() == 2) {
                                if (SectionModel.SectionType.INCENTIVE == model.getStyle()) {
                                    // Incentive streams with energy rank data show that rank, are
                                    // pinned and use the rank frame as fallback. Without rank data
                                    // they keep no section name and only hide the countdown.
                                    if (liveModel.getUserInfo().hasEnergyRankData()) {
                                        labelViewModel.setSectionName(getContext().getString(R.string.energy_rank_now_string) + " " + liveModel.getUserInfo().getEnergyRank());
                                        labelViewModel.setShowBadge(false);
                                        labelViewModel.setPinned(true);
                                        labelViewModel.setBackgroundResId(R.drawable.bg_energy_rank_label);
                                        labelViewModel.setFallbackResId(EnergyRankResMap.INSTANCE.getRankFrameRes(liveModel.getUserInfo().getEnergyRank()));
                                    } else {
                                        labelViewModel.setShowCountdown(false);
                                    }
                                } else if (liveModel.getStreamerType() == LiveModel.StreamerType.REPLAY.ordinal()) {
                                    labelViewModel.setSectionName(context.getString(R.string.hottab_replay_name));
                                    labelViewModel.setShowBadge(false);
                                } else if (liveModel.getPremiumContent() != null) {
                                    // Premium types other than 1 and 2 set no section name, but
                                    // still get the premium background and badge.
                                    if (1 == liveModel.getPremiumContent().getPremiumType()) {
                                        labelViewModel.setSectionName(context.getString(R.string.premium_live_name));
                                    } else if (2 == liveModel.getPremiumContent().getPremiumType()) {
                                        labelViewModel.setSectionName(context.getString(R.string.daily_show_txt));
                                    }
                                    labelViewModel.setBackgroundResId(R.drawable.ic_premium_bg);
                                    labelViewModel.setShowBadge(true);
                                } else if (liveModel.getLabelInfo() != null && SectionModel.SectionType.DEFAULT_SUGGESTION_LABEL == model.getStyle()) {
                                    // Prefers the display label and otherwise renders the label's
                                    // i18n token as spanned text; either way it is flattened to a
                                    // plain String.
                                    labelViewModel.setSectionName(String.valueOf(!TextUtils.isEmpty(liveModel.getLabelInfo().getDisplaylabel()) ? liveModel.getLabelInfo().getDisplaylabel() :
                                            I18nTokenUtils.toSpanned(liveModel.getLabelInfo().getLabel())));
                                    labelViewModel.setShowBadge(true);
                                    labelViewModel.setBackgroundResId(R.drawable.ic_command_tag);
                                } else {
                                    labelViewModel.setSectionName(decimalFormat.format(liveModel.getAchievementValue()));
                                    labelViewModel.setShowBadge(true);
                                }
                            } else {
                                // Reminder timestamps are in seconds and are converted to
                                // milliseconds for formatting, so 90 becomes 90000. A missing or
                                // non-positive timestamp hides the countdown instead.
                                if (liveModel.getNextReminder() != null && liveModel.getNextReminder().getTimestamp() > 0L) {
                                    long l = liveModel.getNextReminder().getTimestamp() * 1000L;
                                    String time = DateUtils.formatRelativeTime(context.getString(R.string.broadcaster_preview_today_string), l);
                                    if (!TextUtils.isEmpty(time)) {
                                        labelViewModel.setSectionName(context.getString(R.string.next_show_text) + " " + time);
                                    }
                                } else {
                                    labelViewModel.setShowCountdown(false);
                                }
                                // For non-live incentive items, energy rank data marks the item
                                // featured and moves the rank text into the default text instead
                                // of the section name.
                                if (SectionModel.SectionType.INCENTIVE == model.getStyle()) {
                                    if (liveModel.getUserInfo().hasEnergyRankData()) {
                                        labelViewModel.setFeatured(true);
                                        labelViewModel.setDefaultText(getContext().getString(R.string.energy_rank_now_string) + " " + liveModel.getUserInfo().getEnergyRank());
                                        labelViewModel.setFallbackResId(EnergyRankResMap.INSTANCE.getRankFrameRes(liveModel.getUserInfo().getEnergyRank()));
                                    }
                                }
                            }

                            // Suggestion-label sections never show a caption; other styles show
                            // one only when an entry icon URL is present.
                            if (SectionModel.SectionType.DEFAULT_SUGGESTION_LABEL == model.getStyle()) {
                                labelViewModel.setShowCaption(false);
                            } else {
                                labelViewModel.setShowCaption(!TextUtils.isEmpty(liveModel.getEntryIconURL()));
                            }
                            // In a PK match, the opponent's picture becomes the fallback image,
                            // found by excluding this streamer's user ID.
                            if (gridModel.getPkInfo() != null) {
                                PKPlayer otherPlayer = gridModel.getPkInfo().findOtherPlayer(liveModel.getUserID());
                                if (otherPlayer != null) {
                                    String picture = otherPlayer.getPicture();
                                    if (!picture.isEmpty()) {
                                        labelViewModel.setFallbackUrl(Singleton.getInstance().getCdnUrl(
                                                "THUMBNAIL_" + picture));
                                    }
                                }
                            }
                            objects.add(labelViewModel);
                        }
                    } else if (TabModel.StreamType.GROUP_CALL.equals(gridModel.getTabModelType())) {
                        // Group call items are added even when the grid's stream is null; the UI
                        // model receives both the stream and the group call info.
                        objects.add(new SectionGroupStreamUIModel(model.getId(), gridModel.getStream(), gridModel.getGroupCallInfo()));
                    }
                }
            } else if (SectionModel.SectionType.VOD_LABEL == model.getStyle()) {
                for (GridModel gridModel : model.getGrids()) {
                    if (gridModel == null) {
                        break;
                    }
                    // Grids without a VOD are skipped; the section ID is stored as the view
                    // model's label ID and later passed to the player as the section extra.
                    VodModel vodModel = gridModel.getVod();
                    if (vodModel != null) {
                        SectionVodViewModel viewModel = new SectionVodViewModel();
                        viewModel.setVodModel(vodModel);
                        viewModel.setLabelId(model.getId());
                        viewModel.setGridType(gridModel.getType());
                        objects.add(viewModel);
                    }
                }
            }
        } catch (Exception ex) {
            LogDog.instance.logThrowable(ex);
            Logs.e(ex);
        }
        return objects;
    }

    @DeprecatedGenericLogEvent
    @Override
    public void onItemClick(View view, Object object, int position) {
        if (object == null) {
            return;
        }

        try {
            if (object instanceof SectionVodViewModel) {
                SectionVodViewModel viewModel = (SectionVodViewModel) object;
                // Tracking data takes the form position_vodID, for example "3_abc" for position 3.
                String data = StringCompact.format2("%s_%s", position, viewModel.getVodModel().getVodID());
                GenericLogEventUtils.INSTANCE.sendViewTag(view,
                        new GenericLogEventTag.TagBuilder(view)
                                .prefix("Live_HotpageV3")
                                .component(ComponentType.VOD.getValue(), data)
                                .build());
                playVod(viewModel.getVodModel(), viewModel.getLabelId());
                return;
            }

            if (!(object instanceof ISectionViewModel)) {
                return;
            }

            LiveModel liveModel = ((ISectionViewModel) object).getLiveModel();

            // Group stream items copy their group call info onto the live model before navigation,
            // so the stream screen receives it.
            if (object instanceof GroupStreamSectionModel && liveModel != null) {
                liveModel.setGroupCallInfo(((GroupStreamSectionModel) object).getGroupCallInfo());
            }

            if (((ISectionViewModel) object).isLive()) {
                GenericLogEventUtils.INSTANCE.sendViewTag(view,
                        new GenericLogEventTag.TagBuilder(view)
                                .prefix("Live_HotpageV3")
                                .component(ComponentType.LIVESTREAM.getValue(), ((ISectionViewModel) object).getSectionItemClickData(position, -1, -1))
                                .build());


                GoToLiveStreamData goToLiveStreamData = ((ISectionViewModel) object).getGoToLiveStreamData(position);
                // Navigation is skipped when the item gives no data or no section ID. The attached
                // stream list may be null if no section matches.
                if (goToLiveStreamData != null && goToLiveStreamData.getSectionId() != null) {
                    goToLiveStreamData.setStreamList(fetchLiveList(
                            goToLiveStreamData.getSectionId(),
                            goToLiveStreamData.getLabelId()));
                    AppLogic.getInstance().goToLiveStream(getContext(), getClass().getClass(), goToLiveStreamData);
                }

                // The stream-click log runs after navigation and needs the live model; items
                // without one still navigate but are not logged.
                if (liveModel == null) {
                    return;
                }

                LogEventUtil.logHot2019Q4StreamClick(liveModel.getUserID());

            } else {
                GenericLogEventUtils.INSTANCE.sendTag(
                        new GenericLogEventTag.TagBuilder("button_view_scheduled")
                                .prefix("Live_HotpageV3")
                                .component(ComponentType.LIVESTREAM.getValue(), ((ISectionViewModel) object).getSectionOffLiveItemClickData(position))
                                .build());

                // Recommend items open the clip viewer at their clip tab index; other non-live
                // items open the streamer's profile.
                if (object instanceof SectionRecommendViewModel) {
                    openClipSection(((SectionRecommendViewModel) object).getTabIndex());
                } else {
                    if (liveModel == null) {
                        return;
                    }
                    goToUserProfile(liveModel.getUserInfo());
                }
            }
        } catch (Exception ex) {
            LogDog.instance.logThrowable(ex);
            Logs.e(ex);
        }
    }

    @Override
    public boolean isLoading() {
        // When the mask app value is on, loading is reported until the device records that the
        // mask has been shown. Otherwise the field set by the constructor and showLoading is used.
        if (DatabaseLogic.getSharedInstance().getAppValue("make_up_hot_page_mask", Boolean.FALSE)) {
            return !Setting.getDeviceSetting().isHotPageMaskShown();
        } else {
            return maskEnabled;
        }
    }

    @Override
    public void reportStreamView(LiveModel liveModel, String sectionId, int typeTabId) {
        // Tracking data takes the form sectionId_streamID.
        String data = StringCompact.format2("%s_%s",
                sectionId,
                liveModel.getStreamID());
        GenericLogEventUtils.INSTANCE.sendTag(
                new GenericLogEventTag.TagBuilder("livestream_circle")
                        .keyword("follow_live_join_stream")
                        .prefix("current")
                        .component(ComponentType.LIVESTREAM.getValue(), data).build());
        // Passes typeTabId as the position argument, which goToLiveStream stores as the type tab
        // ID; no label ID is sent and the preview flag is false.
        goToLiveStream(liveModel, sectionId, null, false, typeTabId);
    }

    @Override
    public void updateItem(Object beforeOneDObject, int position) {
        // Any item with a user model opens that user's profile, and this check comes before the
        // VOD case. Only VOD items without one of those user sources open the TV show profile.
        // Exceptions, such as a show item missing its stream, are logged and swallowed.
        if (beforeOneDObject == null) {
            return;
        }

        try {
            UserModel userModel = null;

            if (beforeOneDObject instanceof SectionRecommendViewModel) {
                userModel = ((SectionRecommendViewModel) beforeOneDObject).getUserInfo();
            } else if (beforeOneDObject instanceof SectionLabelViewModel) {
                userModel = ((SectionLabelViewModel) beforeOneDObject).getUserInfo();
            } else if (beforeOneDObject instanceof SectionShowViewModel) {
                userModel = ((SectionShowViewModel) beforeOneDObject).getGridModel().getStream().getUserInfo();
            }

            if (userModel != null) {
                // The component value is the position, followed by "_userID" when the ID is
                // non-empty; for example "4_u1", or just "4".
                GenericLogEventUtils.INSTANCE.sendTag(
                        new GenericLogEventTag.TagBuilder("show_user_profile")
                                .prefix("Live")
                                .component(ComponentType.USER.getValue(),
                                        position + (!TextUtils.isEmpty(userModel.getUserID()) ? ("_" + userModel.getUserID()) : ""))
                                .build());
                goToUserProfile(userModel);
                return;
            }
            if (beforeOneDObject instanceof SectionVodViewModel) {
                UserModel tvShowUserModel = ((SectionVodViewModel) beforeOneDObject).getVodModel().getUserInfo();
                goToTvShowProfile(tvShowUserModel);
            }
        } catch (Exception ex) {
            LogDog.instance.logThrowable(ex);
            Logs.e(ex);
        }
    }

    @Override
    public void showLoading(boolean show) {
        // Only changes what isLoading returns while the mask app value is off.
        this.maskEnabled = show;
    }

    @Override
    public void showSections(List<SectionModel> sections) {
        // Stores the caller's list itself, not a copy; later changes to that list are visible to
        // fetchLiveList.
        this.sectionModels = sections;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Rejects a null model or a live stream ID of zero or less, and only logs a warning. The
     * tab_id argument becomes the label ID and position becomes the type tab ID; the index,
     * streamer type and tracking tab are fixed.
     */
    public void goToLiveStream(LiveModel liveModel, String sectionId, String tab_id, boolean isEnterFromPreview, int position) {
        if (liveModel == null || liveModel.getLiveStreamID() <= 0) {
            LogDog.instance.warn("goToLiveStream failed. Due to empty live model or illegal live stream ID");
            return;
        }

        String liveStreamId = String.valueOf(liveModel.getLiveStreamID());
        GoToLiveStreamData goToLiveStreamData = new GoToLiveStreamData(
                LiveStreamActivity.EnterFrom.HOT_LIVE_V2,
                liveStreamId);
        goToLiveStreamData.setStreamerType(0);
        goToLiveStreamData.setIndex(String.valueOf(0));
        goToLiveStreamData.setTabForTracking("hot_2019q4");
        goToLiveStreamData.setIsEnterFromPreview(isEnterFromPreview);
        goToLiveStreamData.setSectionId(sectionId);
        goToLiveStreamData.setTypeTabId(position);
        goToLiveStreamData.setLabelId(tab_id);
        // Sets a page size of 20 for the stream screen's paging.
        int Live_Hot_RequestNumber_Page = 20;
        goToLiveStreamData.setPageSize(Live_Hot_RequestNumber_Page);
        AppLogic.getInstance().goToLiveStream(getContext(), getClass().getClass(), goToLiveStreamData);
    }

    private void playVod(VodModel vodModel, final String labelId) {
        // Checks order: network first, then expiry. An expired VOD only shows an error when the
        // context is an AppCompatActivity; otherwise the tap does nothing.
        if (Story17Application.checkNetworkAvailable()) {
            if (AppLogic.getInstance().isVodExpired(vodModel)) {
                if (context instanceof AppCompatActivity) {
                    AppLogic.getInstance().showConcertError((AppCompatActivity) context, context.getString(R.string.vod_expired));
                }
            } else {
                LogEventUtil.logVideoMediaClick(true, vodModel.getVodID());
                Intent intent = new Intent(getContext(), TVNewsPlayerActivity.class);
                // The VOD is passed as Gson JSON, so the player must decode it with a compatible
                // model.
                intent.putExtra("TVNewsPlayerActivity_Vod", new Gson().toJson(vodModel));
                intent.putExtra("TVNewsPlayerActivity_Vod_Tab", "hot_2019q4");
                intent.putExtra("TVPLAYER_EXTRA_FROM_HOT_TAB", true);
                intent.putExtra("tvplayer_extra_section_id", labelId);
                getContext().startActivity(intent);
            }
        } else {
            // The toast is attached to the application's current activity rather than to this
            // presenter's context.
            ToastCompat.makeFromText(Story17Application.getActivity(),
                    getContext().getString(R.string.check_network), Toast.LENGTH_SHORT).show();
        }
    }

    private void openClipSection(int targetIndex) {
        List<?> goToClipsList = featuredDataStore.getValue().getClips();
        List<ClipModel> clipList = new ArrayList<>();
        // Non-clip entries are counted so the target index can be shifted into the clip-only list
        int offset = 0;
        for (Object item : goToClipsList) {
            if (item instanceof ClipModel) {
                clipList.add((ClipModel) item);
            } else {
                offset++;
            }
        }
        // For example, store contents [x, c0, c1] with a target of 1 give an offset of 1 and a
        // start index of 0. An out-of-range result falls back to the first clip.
        int startIndex = targetIndex - offset;
        if (startIndex < 0 || startIndex > clipList.size() - 1) {
            startIndex = 0;
        }

        // The clip list is cached and the viewer started only from an Activity context; otherwise
        // the tap has no effect.
        if (context instanceof Activity) {
            clipDataCacheProvider.getValue().putClipList(ClipEntry.SECTION.INSTANCE, startIndex, clipList);
            ClipActivityV2.start((Activity) context, ClipEntry.SECTION.INSTANCE);
        }
    }

    /**
     * Null users are ignored; the profile screen is opened through AppLogic with the given user.
     */
    private void goToUserProfile(UserModel userModel) {
        if (userModel == null) {
            return;
        }
        GoToUserProfileData goToUserProfileData = new GoToUserProfileData(userModel);
        AppLogic.getInstance().openUserProfile(getContext(), goToUserProfileData);
    }

    /**
     * Opens LoadFragmentActivity at the TV show profile page and passes the user model as Gson
     * JSON. Null users are ignored.
     */
    private void goToTvShowProfile(UserModel tvShowUserModel) {
        if (tvShowUserModel == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.TV_SHOW_PROFILE_FRAGMENT.name());
        intent.putExtra("BUNDLE_USER_MODEL", new Gson().toJson(tvShowUserModel));
        intent.putExtras(new Bundle());
        intent.setClass(getContext(), LoadFragmentActivity.class);
        getContext().startActivity(intent);
    }

}
