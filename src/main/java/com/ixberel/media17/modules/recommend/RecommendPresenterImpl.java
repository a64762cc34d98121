/*
 * Drives the recommend screen: hot users with their live status, region tags, and rows of labels
 * read from the cached device settings. loadLabels builds three parallel lists (label infos,
 * per-label content items and ids) with featured labels first, then requests every label. Each
 * answer goes through labelUpdateListener, which fills the matching slot and records its index.
 * Only once every slot is flagged updated are labels with fewer than four entries dropped and the
 * rest handed to the view with the changed indexes. Clips from featured groups go into the shared
 * clip cache before the clip screen starts.
 */
package com.ixberel.media17.modules.recommend;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvolor.core.api.utils.ApiResult;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.activity.LiveListWithRegionActivity;
import com.ixberel.media17.activity.LiveStreamActivity;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.api.retrofit2.service.IRecommendApiService;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.ClipModel;
import com.ixberel.media17.model.LiveRegionModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.GoToLiveStreamData;
import com.ixberel.media17.model.data.GoToUserProfileData;
import com.ixberel.media17.modules.clip.activity.ClipActivityV2;
import com.ixberel.media17.modules.clip.args.ClipEntry;
import com.ixberel.media17.modules.clip.provider.ClipDataCacheProvider;
import com.ixberel.media17.modules.recommend.datastore.FeaturedDataStore;
import com.ixberel.media17.modules.recommend.interfaces.RecommendContract;
import com.ixberel.media17.modules.recommend.model.DetailsModel;
import com.ixberel.media17.modules.recommend.model.LabelUserMoreModel;
import com.ixberel.media17.modules.recommend.model.RecommendLabelModel;
import com.ixberel.media17.modules.recommend.model.TargetStreamerBody;
import com.ixberel.media17.modules.recommend.utils.ClipReadStatusUtils;
import com.ixberel.media17.modules.recommend.utils.Continuation;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.modules.streamerlabel.model.LabelInfoModel;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.Logs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.koin.java.KoinJavaComponent;

public class RecommendPresenterImpl implements RecommendContract.RecommendPresenter {

    /**
     * Annotation type with no members, used only to tag the press-type int parameter of
     * onItemClick, whose values 1 and 2 choose the stream or the profile.
     */
    public @interface LabelPressType {
    }

    /**
     * Annotation type with no members, tagging click-type ints: onItemClick treats 1 and 0
     * differently, and it also tags the type argument of LabelUpdateListener.
     */
    public @interface RecommendClickType {
    }


    private Activity activity;
    private RecommendContract.RecommendView view;
    @Nullable
    private final ApiClient apiClient;
    @Nullable
    private final ApiManager apiManager;
    /**
     * Filled by onUsersLoaded and handed whole to the view each time; loadHotUsers empties it
     * first.
     */
    private ArrayList<UserModel> users = new ArrayList<>();
    private ArrayList<LiveRegionModel> regions = new ArrayList<>();
    /**
     * Region names in the same order as regions, rebuilt on every successful region load.
     */
    private ArrayList<String> regionNames = new ArrayList<>();
    /**
     * Parallel to labelInfos and labelIds by index. A featured label holds a LabelUserMoreModel
     * here and a regular label holds a RecommendLabelModel; the casts elsewhere depend on this
     * pairing.
     */
    private ArrayList<Object> labelItems = new ArrayList<>();
    private ArrayList<String> labelIds = new ArrayList<>();
    /**
     * Positions answered since the labels were last shown; cleared after each showLabels.
     */
    private ArrayList<Integer> changedIndexes = new ArrayList<>();
    private ArrayList<LabelInfoModel> labelInfos = new ArrayList<>();

    /**
     * The featured data store keeps the clip groups of featured labels in the order they are
     * added, and openClip reads them back by group position.
     */
    private final Lazy<FeaturedDataStore> featuredDataStore = KoinJavaComponent.inject(FeaturedDataStore.class);
    private final Lazy<ClipDataCacheProvider> clipCacheProvider = KoinJavaComponent.inject(ClipDataCacheProvider.class);
    private final Lazy<IRecommendApiService> recommendApiService = KoinJavaComponent.inject(IRecommendApiService.class);

    public RecommendPresenterImpl(Activity activity, RecommendContract.RecommendView view, ApiClient apiClient,
                                  ApiManager apiManager) {
        this.view = view;
        this.activity = activity;
        this.apiClient = apiClient;
        this.apiManager = apiManager;
    }

    /**
     * Returns true only when both lists are non-empty, of equal length, and every item is flagged
     * updated, casting each item by its label's featured flag. For example, two answered labels
     * out of three give false.
     */
    private boolean allLabelsUpdated() {
        try {
            if (ArrayUtils.isEmpty(labelItems) || ArrayUtils.isEmpty(labelInfos))
                return false;

            if (labelItems.size() != labelInfos.size())
                return false;

            for (int i = 0; i < labelInfos.size(); i++) {
                if (labelInfos.get(i).isFeatured()) {
                    if (!((LabelUserMoreModel) labelItems.get(i)).isUpdate()) {
                        return false;
                    }
                } else {
                    if (!((RecommendLabelModel) labelItems.get(i)).isUpdate()) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            LogDog.INSTANCE.logException(e);
            Logs.e(e);
        }

        return true;
    }

    /**
     * Walks labelInfos and labelItems in step and drops any label with fewer than four entries
     * from all three parallel lists. Featured labels that stay have their group registered with
     * the featured data store, so group positions match the kept featured labels in order.
     */
    private void removeEmptyLabels() {
        try {
            Iterator<LabelInfoModel> labelInfoModelIterator = labelInfos.iterator();
            Iterator<Object> labelItemsModelIterator = labelItems.iterator();

            while (labelItemsModelIterator.hasNext() && labelInfoModelIterator.hasNext()) {
                LabelInfoModel labelInfoModel = labelInfoModelIterator.next();
                // The position is looked up again on each pass, so after earlier removals it
                // reflects the current, shifted index into labelIds.
                int pos = labelInfos.indexOf(labelInfoModel);

                if (labelInfoModel != null) {
                    if (labelInfoModel.isFeatured()) {
                        LabelUserMoreModel moreModel = (LabelUserMoreModel) labelItemsModelIterator.next();

                        if (moreModel == null || ArrayUtils.isEmpty(moreModel.getDetails()) || moreModel.getDetails().size() < 4) {
                            labelItemsModelIterator.remove();
                            labelInfoModelIterator.remove();
                            // labelIds loses the element at that index, while changedIndexes loses
                            // the first entry equal to that index, since it is removed by value.
                            labelIds.remove(pos);
                            changedIndexes.remove(Integer.valueOf(pos));
                        } else {
                            featuredDataStore.getValue().addClipGroup(moreModel);
                        }

                    } else {
                        RecommendLabelModel model = (RecommendLabelModel) labelItemsModelIterator.next();

                        if (model == null || model.getUser() == null || model.getUser().size() < 4) {
                            labelItemsModelIterator.remove();
                            labelInfoModelIterator.remove();
                            labelIds.remove(pos);
                            changedIndexes.remove(Integer.valueOf(pos));
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogDog.INSTANCE.logException(e);
            Logs.e(e);
        }
    }

    private ArrayList<LabelInfoModel> getCachedLabels() {
        return Setting.getDeviceSetting().getLabelInfos();
    }

    /**
     * Every outcome is reported with type 2, so the featured slot counts as updated even on
     * failure and the row display is not held back.
     */
    private void loadFeaturedLabel(final String labelInfoId, final LabelUpdateListener labelUpdateListener) {
        if (this.apiClient == null) {
            return;
        }
        this.apiClient.getExploreFeaturedList(labelInfoId, new ResponseCallback<LabelUserMoreModel>() {
            @Override
            public void onSuccess(@Nullable LabelUserMoreModel moreModel) {
                labelUpdateListener.onLabelUpdated(labelInfoId, null, moreModel, 2);
            }

            @Override
            public void onFailure(ResponseError error) {
                // A null result is turned into an empty updated placeholder by the listener, which
                // removeEmptyLabels later drops.
                labelUpdateListener.onLabelUpdated(labelInfoId, null, null, 2);
            }
        });
    }

    /**
     * Requests ten entries of a regular label from the given cursor; an empty cursor starts from
     * the first page.
     */
    private void loadLabel(final String labelInfoId, String cursor, final LabelUpdateListener labelUpdateListener) {
        if (apiClient == null) {
            return;
        }

        apiClient.getExploreLabelList(labelInfoId, 10, cursor, new ResponseCallback<RecommendLabelModel>() {
            @Override
            public void onSuccess(@Nullable RecommendLabelModel recommendLabelModel) {

                // A null success body is not passed on, so that slot stays not updated.
                if (recommendLabelModel != null) {
                    labelUpdateListener.onLabelUpdated(labelInfoId, recommendLabelModel, null, 0);
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                labelUpdateListener.onLabelUpdated(labelInfoId, null, null, 0);
                // Code 19 rebuilds every label from the cache, discarding the current lists.
                if (error.getCode() == 19) {
                    loadLabels();
                }
            }
        });
    }

    /**
     * On failure or an empty list, the view gets null tags; otherwise regions and their names are
     * replaced together, so both lists keep the same order.
     */
    private void onRegionsLoaded(boolean result, ArrayList resultList) {
        if (!result || resultList == null || resultList.size() <= 0) {
            if (view.isActive()) {
                view.showTags(null);
            }
            return;
        }

        regions.clear();
        regions.addAll(resultList);

        if (ArrayUtils.isNotEmpty(regions)) {
            if (ArrayUtils.isNotEmpty(regionNames)) {
                regionNames.clear();
            }

            for (LiveRegionModel region : regions) {
                regionNames.add(region.getRegion());
            }
        }

        if (view.isActive()) {
            view.showTags(regionNames);
        }
    }

    /**
     * Users change only while the view is active. Success appends to the list, failure empties it,
     * and either way the whole list is shown.
     */
    private void onUsersLoaded(boolean result, ArrayList<UserModel> resultList) {
        if (view.isActive()) {
            if (result) {
                users.addAll(resultList);
            } else {
                users.clear();
            }
            view.showUsers(users);
            view.showLoading();
        }
    }

    /**
     * Empties the users first, so the list shows only the newest answer and not an earlier one as
     * well.
     */
    @Override
    public void loadHotUsers() {
        if (users != null && ArrayUtils.isNotEmpty(users)) {
            users.clear();
        }

        ApiManager.getHotUsers(Setting.getUserSetting().getUserId(), 0, 100,
                new ApiManager.GetHotUsersAndUserIdsCallback() {
                    @Override
                    public void onHotUsersAndIds(boolean b, String s, ArrayList<UserModel> arrayList, List<String> list) {
                        // When user ids come back, live status is checked before display; with no
                        // ids the list is cleared and shown empty.
                        if (list.size() > 0) {
                            TargetStreamerBody targetStreamerBody = new TargetStreamerBody(list);
                            checkOnlineStatus(targetStreamerBody, arrayList);
                        } else {
                            onUsersLoaded(false, arrayList);
                        }

                    }

                    @Override
                    public void onResult(boolean b, String s, ArrayList<UserModel> arrayList) {
                        onUsersLoaded(b, arrayList);
                    }

                });

    }

    /**
     * Marks each user whose entry in the live-status answer is a stream id, then shows the list on
     * the UI thread. The answer is read by index, so entry i belongs to userModels.get(i).
     */
    public void checkOnlineStatus(@NonNull TargetStreamerBody targetStreamerBody, ArrayList<UserModel> userModels) {
        Continuation onlineStatus = new Continuation() {
            @Override
            public void onSuccess(@Nullable Object t) {
                if (t instanceof ApiResult.Success) {
                    // Each value above -1 is stored as that user's live stream id; -1 or lower
                    // leaves the user unchanged.
                    List<Integer> response = (List<Integer>) (((ApiResult.Success) t).getData());
                    for (int i = 0; i < response.size(); i++) {
                        if ((response.get(i) > -1)) {
                            UserModel.LiveInfo liveinfo = new UserModel.LiveInfo();
                            liveinfo.setLiveStreamID(String.valueOf(response.get(i)));
                            userModels.get(i).setOnliveInfo(liveinfo);
                        }
                    }
                    // No dispatcher is supplied through the empty context, so the update is posted
                    // to the UI thread before it touches users or the view.
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            showOnlineUsers(userModels);
                        });
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Throwable t) {
                // A failed check still shows the users, only without new live info.
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        showUsersAfterError(userModels);
                    });

                }
            }

            private void showOnlineUsers(ArrayList<UserModel> userModels) {
                onUsersLoaded(true, userModels);
            }

            private void showUsersAfterError(ArrayList<UserModel> userModels) {
                onUsersLoaded(true, userModels);
            }

            @NonNull
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }
        };
        // an answer that comes back before the call suspends is returned here, and never resumes onlineStatus
        Object answer = recommendApiService.getValue().areUsersOnlive(targetStreamerBody, onlineStatus);
        // A direct answer goes to the same onSuccess, so both the suspending and the immediate
        // path share one handler; results that are not ApiResult.Success show nothing.
        if (answer != IntrinsicsKt.getCOROUTINE_SUSPENDED()) onlineStatus.onSuccess(answer);
    }

    @Override
    public void observeRegions() {
        apiManager.getLiveStreamHotCountryList((aBoolean, arrayList) -> onRegionsLoaded(aBoolean, arrayList));
    }

    /**
     * Rebuilds the group as clips only and shifts the tapped position by the number of non-clip
     * items. For example, a group of a header, clip A and clip B with position 2 gives offset 1
     * and opens clip B at index 1.
     */
    @Override
    public void openClip(int position, int clipGroupPosition) {

        List groupList = featuredDataStore.getValue().getClipGroup(clipGroupPosition);

        List<ClipModel> clipList = new ArrayList<>();

        int currentPosition = position;
        int offset = 0;

        for (Object o : groupList) {
            if (o instanceof ClipModel) {
                clipList.add((ClipModel) o);
            } else {
                offset++;
            }
        }

        position -= offset;

        if (position == clipList.size() - 1) {

        }

        clipCacheProvider.getValue().putClipList(ClipEntry.RECOMMEND.INSTANCE, position, clipList);
        ClipActivityV2.start(activity, ClipEntry.RECOMMEND.INSTANCE);
    }

    /**
     * Clears the three parallel lists and the featured clip groups, so an earlier run's slots
     * cannot mix with the new ones.
     */
    @Override
    public void loadLabels() {
        if (ArrayUtils.isNotEmpty(labelInfos)) {
            labelInfos.clear();
        }
        if (ArrayUtils.isNotEmpty(labelItems)) {
            labelItems.clear();
        }
        if (ArrayUtils.isNotEmpty(labelIds)) {
            labelIds.clear();
        }

        featuredDataStore.getValue().clearClipGroups();

        ArrayList<LabelInfoModel> cachedLabels = getCachedLabels();

        if (ArrayUtils.isNotEmpty(cachedLabels)) {
            // Counts featured labels inserted so far; each one goes at that index, so featured
            // labels lead in their cached order. For example, cached A, F1, B, F2 become F1, F2,
            // A, B.
            int featured = 0;
            for (int i = 0; i < cachedLabels.size(); i++) {
                LabelInfoModel labelInfo = cachedLabels.get(i);

                // Labels without an id are skipped and get no slot.
                if (!TextUtils.isEmpty(labelInfo.getId())) {
                    if (!labelInfo.isFeatured()) {
                        RecommendLabelModel model = new RecommendLabelModel();
                        model.setCursor("");
                        model.setUpdate(false);
                        labelInfos.add(labelInfo);
                        labelItems.add(model);
                        labelIds.add(labelInfo.getId());
                    } else {
                        // Featured labels are kept ahead of the regular ones
                        LabelUserMoreModel model = new LabelUserMoreModel();
                        model.setUpdate(false);
                        labelInfos.add(featured, labelInfo);
                        labelItems.add(featured, model);
                        labelIds.add(featured, labelInfo.getId());
                        featured++;
                    }


                }

            }

            // Requests start only after all slots exist, so every answer finds its id in labelIds.
            for (int i = 0; i < labelInfos.size(); i++) {
                if (labelInfos.get(i) != null) {

                    LabelInfoModel labelInfo = labelInfos.get(i);
                    if (!labelInfo.isFeatured()) {
                        loadLabel(labelInfo.getId(), "", labelUpdateListener);
                    } else {
                        loadFeaturedLabel(labelInfo.getId(), labelUpdateListener);
                    }

                }
            }
        }


    }

    @Override
    public void openRegion(String region) {

        if (TextUtils.isEmpty(region)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, LiveListWithRegionActivity.class);
        intent.putExtra("BUNDLE_REGION_ID", region);
        intent.putExtra("BUNDLE_LIVESTREAM_TYPE", LiveListWithRegionActivity.LivestreamType.TRENDING.name());
        activity.startActivity(intent);
    }

    /**
     * With click type 1 and an activity present, a streaming user opens the stream, and any other
     * user except the signed-in one opens the profile. With click type 0 and a non-null model,
     * press type 1 opens the stream and press type 2 opens the profile.
     */
    public void onItemClick(@RecommendClickType int clickType, @LabelPressType int pressType, UserModel model) {
        if (clickType == 1) {
            if (activity == null) {
                return;
            }
            String myId = Setting.getUserSetting().getUserId();
            if (model.isOnLiveInfoHasStreaming()) {
                GoToLiveStreamData data = new GoToLiveStreamData(LiveStreamActivity.EnterFrom.FOLLOW_PAGE, model.getOnliveInfo().getLiveStreamID());
                data.setPicture(model.getPicture());
                data.setUilocation("recommend");

                AppLogic.getInstance().goToLiveStream(activity, getClass(), data);

            } else if (!(myId.equals(model.getUserID()))) {
                AppLogic.getInstance().openUserProfile(activity, new GoToUserProfileData(model));
            }

        } else if (clickType == 0 && model != null) {

            if (pressType == 1) {
                AppLogic.getInstance().goToLiveStream(activity, getClass(), new GoToLiveStreamData(LiveStreamActivity.EnterFrom.PROFILE, model.getOnliveInfo().getLiveStreamID()));
            } else if (pressType == 2) {
                AppLogic.getInstance().openUserProfile(activity, new GoToUserProfileData(model));
            }

        }
    }

    /**
     * Requests the next page of a regular label. Its slot is marked not updated, so showLabels
     * waits until that page arrives.
     */
    public void loadMoreLabel(String labelId) {
        try {
            if (labelItems != null && labelIds.contains(labelId)) {
                int pos = labelIds.indexOf(labelId);
                // The cast assumes a regular label; for a featured id the exception is caught and
                // only logged.
                RecommendLabelModel model = (RecommendLabelModel) labelItems.get(pos);
                String cursor = model.getCursor();
                // An empty cursor means no further page, so nothing is requested.
                if (!TextUtils.isEmpty(cursor)) {
                    model.setUpdate(false);
                    loadLabel(labelId, cursor, labelUpdateListener);
                }
            }
        } catch (Exception e) {
            LogDog.INSTANCE.logException(e);
        }
    }

    /**
     * Stores each label answer in its slot, records the slot's index, and shows the labels once
     * all slots are updated. Answers for ids no longer in labelIds are ignored.
     */
    private RecommendPresenterImpl.LabelUpdateListener labelUpdateListener = new RecommendPresenterImpl.LabelUpdateListener() {
        @Override
        public void onLabelUpdated(String id, RecommendLabelModel response, LabelUserMoreModel moreResponse, int type) {
            try {
                if (labelIds.contains(id)) {
                    int pos = labelIds.indexOf(id);

                    // Type 2 marks a featured answer; any other type is handled as a regular
                    // label.
                    if (type == 2) {
                        if (moreResponse != null && ArrayUtils.isNotEmpty(moreResponse.getDetails())) {

                            // Already read clips are moved to the end
                            ArrayList<DetailsModel> readClipDetails = new ArrayList<>();

                            // Read clips are marked and moved behind the unread ones, each group
                            // keeping its order. For example, c1 read, c2, c3 read, c4 become c2,
                            // c4, c1, c3.
                            for (Iterator<DetailsModel> iterator = moreResponse.getDetails().iterator(); iterator.hasNext(); ) {
                                DetailsModel detailsModel = iterator.next();
                                if (detailsModel != null && detailsModel.getCell() != null && detailsModel.getCell().getClip() != null) {
                                    if (ClipReadStatusUtils.isClipRead(detailsModel.getCell().getClip().getClipID())) {
                                        detailsModel.setReadStatus(true);
                                        readClipDetails.add(detailsModel);
                                        iterator.remove();
                                    }
                                }
                            }
                            moreResponse.getDetails().addAll(readClipDetails);
                            moreResponse.setUpdate(true);

                            labelItems.set(pos, moreResponse);

                        } else {
                            // An empty or failed featured answer still marks the slot updated,
                            // with no details, so removeEmptyLabels drops it.
                            LabelUserMoreModel model = new LabelUserMoreModel();
                            model.setUpdate(true);
                            labelItems.set(pos, model);
                        }
                    } else {
                        // For a regular label, a later page is appended to the users already held,
                        // and the cursor moves on.
                        RecommendLabelModel old = (RecommendLabelModel) labelItems.get(pos);

                        if (response != null && response.getUser() != null) {
                            if (old != null && old.getUser() != null) {
                                old.setUpdate(true);
                                old.setCursor(response.getCursor());
                                old.getUser().addAll(response.getUser());
                            } else {
                                response.setUpdate(true);
                                labelItems.set(pos, response);
                            }
                        } else {
                            if (old != null && old.getUser() != null) {
                                old.setUpdate(true);
                            } else {
                                RecommendLabelModel model = new RecommendLabelModel();
                                model.setUpdate(true);
                                labelItems.set(pos, model);
                            }
                        }
                    }

                    // The same index can be recorded again when a label loads more pages before
                    // the next display.
                    changedIndexes.add(pos);

                    // The display waits until every slot has answered, so the rows appear
                    // together.
                    if (allLabelsUpdated()) {
                        removeEmptyLabels();

                        if (view.isActive()) {
                            view.showLabels(labelItems, labelInfos, changedIndexes);
                        }

                        // Cleared after each display, so the next showLabels reports only slots
                        // answered since then.
                        changedIndexes.clear();

                    }
                }
            } catch (Exception e) {
                LogDog.INSTANCE.logException(e);
                Logs.e(e);
            }
        }
    };


    /**
     * Callback for one label answer: the id of the label, a regular answer, a featured answer, and
     * a type, which is 2 for featured.
     */
    private interface LabelUpdateListener {
        void onLabelUpdated(String id, RecommendLabelModel response, LabelUserMoreModel moreResponse, @RecommendPresenterImpl.RecommendClickType int type);

    }
}
