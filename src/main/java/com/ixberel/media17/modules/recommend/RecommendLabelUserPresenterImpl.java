/*
 * Pages the users of one recommended label from the API, ten per request, and routes taps on users
 * and cells to the matching screen. loadUsers sends the stored cursor, and each answer replaces
 * it; an empty cursor marks the end, after which loadUsers returns at once. The isLoading flag
 * keeps a single request in flight. Before a page is shown, each clip in it gets its owning user
 * attached, and the page is kept in details. Error code 19 resets paging and shows the empty
 * state.
 */
package com.ixberel.media17.modules.recommend;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixberel.media17.activity.LiveStreamActivity;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.PostModel;
import com.ixberel.media17.model.TabModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.data.GoToLiveStreamData;
import com.ixberel.media17.model.data.GoToUserProfileData;
import com.ixberel.media17.modules.clip.activity.ClipActivityV2;
import com.ixberel.media17.modules.clip.args.ClipEntry;
import com.ixberel.media17.modules.clip.provider.ClipDataCacheProvider;
import com.ixberel.media17.modules.post.ui.activity.PostActivity;
import com.ixberel.media17.modules.recommend.interfaces.RecommendContract;
import com.ixberel.media17.modules.recommend.model.DetailsModel;
import com.ixberel.media17.modules.recommend.model.LabelUserMoreModel;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.ArrayList;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class RecommendLabelUserPresenterImpl implements RecommendContract.RecommendLabelUserPresenter {

    private Context context;
    private RecommendContract.RecommendLabelUserView view;
    @Nullable
    private final ApiClient apiClient;
    /**
     * Accumulates every page received; on a null answer or a failure, it decides whether the
     * progress indicator still needs hiding, which happens only when nothing has been shown yet.
     */
    private ArrayList<DetailsModel> details = new ArrayList<>();
    /**
     * An empty cursor requests the first page.
     */
    private String cursor = "";
    private boolean isLoading = false;
    private boolean isEndReached = false;
    private final Lazy<ClipDataCacheProvider> clipCacheProvider = KoinJavaComponent.inject(ClipDataCacheProvider.class);

    public RecommendLabelUserPresenterImpl(Context context, RecommendContract.RecommendLabelUserView view, ApiClient apiClient) {
        this.view = view;
        this.context = context;
        this.apiClient = apiClient;
    }

    /**
     * Lets the next loadUsers start again from the first page; pages already kept in details are
     * not cleared.
     */
    private void resetPaging() {
        cursor = "";
        isLoading = false;
        isEndReached = false;
    }

    @Override
    public void loadUsers(String labelInfoId) {
        // Without an API client, or while a request is pending, or after the last page, nothing is
        // requested and the view is not told.
        if (this.isLoading || this.isEndReached || this.apiClient == null) {
            return;
        }
        this.isLoading = true;
        this.apiClient.getExploreLabelMoreList(labelInfoId, 10, cursor, new ResponseCallback<LabelUserMoreModel>() {
            @Override
            public void onSuccess(@Nullable LabelUserMoreModel labelUserMoreModel) {
                if (labelUserMoreModel != null) {

                    // The page that carries the empty cursor is still shown; only later calls
                    // stop.
                    if (TextUtils.isEmpty(labelUserMoreModel.getCursor())) {
                        isEndReached = true;
                    }

                    cursor = labelUserMoreModel.getCursor();

                    // Each cell's clip gets the user of its details entry, so the clip screen
                    // opened from this cell has owner info.
                    for (DetailsModel detailsModel : labelUserMoreModel.getDetails()) {
                        for (TabModel tabModel : detailsModel.getCells()) {
                            if (tabModel.getClip() != null) {
                                tabModel.getClip().setUserInfo(detailsModel.getUser());
                            }
                        }
                    }

                    details.addAll(labelUserMoreModel.getDetails());
                    view.showDetails(labelUserMoreModel.getDetails());
                } else {
                    // A null answer leaves the cursor and the end flag unchanged, so the same page
                    // can be requested again.
                    if (ArrayUtils.isEmpty(details)) {
                        view.hideProgress();
                    }
                }

                isLoading = false;

            }

            @Override
            public void onFailure(ResponseError error) {
                // Unlike other errors, code 19 restarts paging and shows the empty state even when
                // pages are already on screen.
                if (error.getCode() == 19) {
                    resetPaging();
                    view.showEmptyState();
                } else {
                    if (ArrayUtils.isEmpty(details)) {
                        view.hideProgress();
                    }
                }

                // Cleared on every path, so the next scroll can issue a request.
                isLoading = false;
            }
        });
    }

    @Override
    public boolean isEndReached() {
        return isEndReached;
    }

    @Override
    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public void openCell(Activity activity, TabModel tabModel) {
        if (tabModel == null) return;

        // Clips and streamer recaps both open in the clip screen. That screen is given only the
        // RECOMMEND entry key, so the clip must be put into the cache under the same key before it
        // starts.
        if (tabModel.getType() == TabModel.StreamType.CLIP || tabModel.getType() == TabModel.StreamType.STREAMER_RECAP) {
            if (tabModel.getClip() != null) {
                clipCacheProvider
                        .getValue()
                        .putSingleClip(ClipEntry.RECOMMEND.INSTANCE, tabModel.getClip());

                ClipActivityV2.start(activity, ClipEntry.RECOMMEND.INSTANCE);
            }
        } else if (tabModel.getType() == TabModel.StreamType.POST) {
            if (tabModel.getPost() != null) {
                PostModel postModel = tabModel.getPost();

                PostActivity.startFromPostModel(context, postModel);
            }
        }
    }

    @Override
    public void openUser(UserModel userModel) {
        if (userModel == null) return;

        // A user with on-live info whose stream id is not the empty string is taken straight to
        // the stream; anyone else gets the profile.
        if (userModel.getOnliveInfo() != null && !"".equals(userModel.getOnliveInfo().getLiveStreamID())) {
            AppLogic.getInstance().goToLiveStream(context, getClass(), new GoToLiveStreamData(LiveStreamActivity.EnterFrom.PROFILE, userModel.getOnliveInfo().getLiveStreamID()));
        } else {
            AppLogic.getInstance().openUserProfile(context, new GoToUserProfileData(userModel));
        }
    }
}
