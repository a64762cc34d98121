/*
 * Presenter for the streamer-assistant feature. It decides which dialog or alert the view shows
 * when a user is added as an assistant, tracks whether the current user counts as an assistant,
 * and stores the assistant ID list through the Setting singleton. Server calls go through
 * ApiClient and ApiManager, and their callbacks push results straight to the view.
 * updateAssistantPermissions keeps the last assistant model so the next call can compare old and
 * new membership, and isBusy reports the flag that the two update methods set.
 */
package com.ixberel.media17.modules.streamerassistant;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.model.DisplayInfo;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.modules.streamerassistant.interfaces.StreamerAssistantContract;
import com.ixberel.media17.modules.streamerassistant.model.AssistantInfoModel;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.Logs;

import java.util.ArrayList;
import java.util.List;

public class StreamerAssistantImpl implements StreamerAssistantContract.StreamerAssistantPresenter {

    private Context context;
    private StreamerAssistantContract.StreamerAssistantView view;
    private UserModel currentUser;
    /**
     * Set to 1 when the stored type setting is the string "1" and to 0 otherwise; it is read once
     * here, and addAssistant uses it to choose between an alert and a confirm dialog.
     */
    private int assistantType = 0;
    /**
     * Model from the previous updateAssistantPermissions call, used to tell whether a user was
     * added or removed; it is null before the first call.
     */
    private AssistantInfoModel assistantInfo;
    /**
     * updateAssistant only ever sets this to true, while updateAssistantPermissions resets it and
     * recomputes it.
     */
    private boolean isAssistant;

    public StreamerAssistantImpl(Context context, StreamerAssistantContract.StreamerAssistantView view) {
        this.context = context;
        this.view = view;
        assistantType = "1".equals(Setting.getInstance().getStreamerAssistantType()) ? 1 : 0;
    }

    private List<String> getSavedIds() {
        return Setting.getInstance().getAssistantIds();
    }

    private boolean isViewActive() {
        return view != null && view.isActive();
    }

    /**
     * The view gets the result only when both the model and its user list are non-null; the
     * failure callback does nothing.
     */
    private void fetchAssistantInfo(int type, List<String> IDs) {
        ApiClient.getInstance().postStreamerAssistants(type, IDs, new ResponseCallback<AssistantInfoModel>() {
            @Override
            public void onSuccess(@Nullable AssistantInfoModel assistantInfoModel) {
                if (assistantInfoModel != null && assistantInfoModel.getUsers() != null) {
                    view.showAssistantInfo(assistantInfoModel);
                }
            }
            @Override
            public void onFailure(ResponseError error) {
            }
        });
    }

    private void blockUser(String userId, String sessionId){
        ApiManager.blockUserAction(userId, sessionId, new ApiManager.BlockUserActionCallback() {
            @Override
            public void onBlockUserResult(boolean isSuccessful, String errorMsg) {
                view.showFollowState(isSuccessful);
            }
        });
    }

    private void unblockUser(String userId, String sessionId){
        ApiManager.unblockUserWithStreamer(userId, sessionId, new ApiManager.BlockUserActionCallback() {
            @Override
            public void onBlockUserResult(boolean isSuccessful, String errorMsg) {
                view.showFollowState(isSuccessful);
            }
        });
    }

    /**
     * An isBlocked value of 1 routes to unblockUser and any other value to blockUser; streamerId
     * is passed as the helpers' userId and userId as their sessionId.
     */
    @Override
    public void blockUser(int isBlocked, String streamerId, String userId) {
        if (isBlocked == 1) {
            unblockUser(streamerId, userId);
        } else {
            blockUser(streamerId, userId);
        }
    }

    private void saveIds(List<String> IDs) {
        Setting.getInstance().setAssistantIds(IDs);
    }

    @Override
    public void loadAssistantList(LiveModel model) {
        try {
            if (model != null) {
                if (model.getAssistantInfo() != null && model.getAssistantInfo().getUsers() != null && ArrayUtils.collectionSize(model.getAssistantInfo().getUsers()) > 0) {
                    view.dismissView();
                } else {
                    view.showProgress();
                }
            } else {
                view.showProgress();
            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
            Logs.e(e);
        }
    }

    @Override
    public void updateAssistant(final AssistantInfoModel assistantInfoModel, String streamerUserId, String currentUserId) {
        if (!isViewActive()) {
            return;
        }
        if (assistantInfoModel != null && assistantInfoModel.getUsers() != null && !ArrayUtils.isCollectionEmpty(assistantInfoModel.getUsers()) && !TextUtils.isEmpty(streamerUserId)) {
            for (DisplayInfo userModel : assistantInfoModel.getUsers()) {
                if (userModel.getUserID().equals(streamerUserId)) {
                    isAssistant = true;
                    break;
                }
            }
        }
        // Falls back to the saved ID list. Neither step clears a true value left by an earlier
        // call.
        if(!isAssistant){
            if(getSavedIds().contains(currentUserId)){
                isAssistant = true;
            }
        }
    }

    @Override
    public void sendInvite(int function, String userId, String sessionId) {
        // 0 blocks and 1 unblocks; any other value does nothing.
        switch (function) {
            case 0:
                blockUser(userId, sessionId);
                break;
            case 1:
                unblockUser(userId, sessionId);
                break;
            default:

        }
    }

    @Override
    public void setAssistantForLive(LiveModel liveModel, AssistantInfoModel assistantInfoModel) {
        if (liveModel != null) {
            if (assistantInfoModel != null) {
                liveModel.setAssistantInfo(assistantInfoModel);
            }
        }
    }


    @Override
    public void addAssistant(UserModel userModel, LiveModel liveModel) {
        // The user is stored before the null checks, so refresh uses it later; passing null clears
        // it and makes refresh do nothing.
        this.currentUser = userModel;
        if (this.currentUser != null && liveModel != null) {
            boolean findUser = false;
            try {
                // When the live model has no assistant info, no dialog is shown.
                if (liveModel.getAssistantInfo() != null) {
                    int size = ArrayUtils.collectionSize(liveModel.getAssistantInfo().getUsers());

                    for (int i = 0; i < size; i++) {
                        if (liveModel.getAssistantInfo().getUsers().get(i).getUserID().equals(currentUser.getUserID())) {
                            findUser = true;
                            break;
                        }
                    }

                    ArrayList<String> IDs = new ArrayList<>();
                    IDs.add(this.currentUser.getUserID());

                    // Type 1 with some other assistant already set shows an alert naming the
                    // current user and the first assistant. Example: type 1, two assistants, user
                    // absent gives the alert. Every other case gives a confirm dialog whose flag
                    // says whether the user was found.
                    if (assistantType == 1 && size > 0 && !findUser) {
                        view.showAlert(this.currentUser.getDisplayName(), liveModel.getAssistantInfo().getUsers().get(0).getDisplayName());
                    } else {
                        view.showConfirmDialog(this.currentUser.getUserID(), this.currentUser.getDisplayName(), findUser);
                    }
                }
            } catch (Exception e) {
                LogDog.instance.logThrowable(e);
                Logs.e(e);
            }
        }
    }

    @Override
    public void changeAssistants(int operation, List<String> uids) {
        fetchAssistantInfo(operation, uids);
    }

    @Override
    public void refresh() {
        // Re-fetches with type 0 for the user last given to addAssistant.
        if (this.currentUser != null && !TextUtils.isEmpty(this.currentUser.getUserID())) {
            List<String> IDs = new ArrayList<>();
            IDs.add(this.currentUser.getUserID());
            fetchAssistantInfo(0, IDs);
        }
    }

    @Override
    public void updateAssistantPermissions(AssistantInfoModel newAssistantInfoModel, String userId, boolean isStreamer, String currentUserId, String currentUserName) {
        if (!isViewActive()) {
            return;
        }

        try {
            // Recomputed on each call: it is true only when userId appears in the new user list.
            isAssistant = false;
            if (newAssistantInfoModel != null && newAssistantInfoModel.getUsers() != null && !ArrayUtils.isCollectionEmpty(newAssistantInfoModel.getUsers()) && !TextUtils.isEmpty(userId)) {
                for (DisplayInfo displayInfo : newAssistantInfoModel.getUsers()) {
                    if (displayInfo.getUserID().equals(userId)) {
                        isAssistant = true;
                        break;
                    }
                }
            }
            // The saved list is brought into line with the flag. currentUserId is added for an
            // assistant and removed for a non-assistant, and a non-streamer who loses the role
            // gets a confirm dialog with true. The list is saved even when unchanged.
            List<String> IDs = getSavedIds();
            if(isAssistant){
                if(!IDs.contains(currentUserId)) {
                    IDs.add(currentUserId);
                }
            }else{
                if(IDs.contains(currentUserId)){
                    IDs.remove(currentUserId);
                    if (!isStreamer) {
                        view.showConfirmDialog(currentUserId, currentUserName, true);
                    }
                }
            }
            saveIds(IDs);

            // For the streamer, userId's membership in the previous and new models is compared.
            // Removal shows a confirm dialog with true, addition shows one with false, and no
            // change shows nothing.
            if (isStreamer) {
                if(newAssistantInfoModel != null && newAssistantInfoModel.getStreamer() != null && !TextUtils.isEmpty(userId)
                        && !TextUtils.isEmpty(newAssistantInfoModel.getStreamer().getDisplayName()) && view != null){
                    boolean isCurrentUserOldAssistant = false;
                    if (assistantInfo != null && assistantInfo.getUsers() != null) {
                        for (DisplayInfo displayInfo : assistantInfo.getUsers()) {
                            if (userId.equals(displayInfo.getUserID())) {
                                isCurrentUserOldAssistant = true;
                                break;
                            }
                        }
                    }
                    boolean isCurrentUserNewAssistant = false;
                    for (DisplayInfo displayInfo : newAssistantInfoModel.getUsers()) {
                        if (userId.equals(displayInfo.getUserID())) {
                            isCurrentUserNewAssistant = true;
                            break;
                        }
                    }
                    if (isCurrentUserOldAssistant && !isCurrentUserNewAssistant) {
                        view.showConfirmDialog(currentUserId, newAssistantInfoModel.getStreamer().getDisplayName(), true);
                    } else if (!isCurrentUserOldAssistant && isCurrentUserNewAssistant) {
                        view.showConfirmDialog(currentUserId, newAssistantInfoModel.getStreamer().getDisplayName(), false);
                    }
                }
            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
            Logs.e(e);
        } finally {
            // Runs even after a caught exception, so the next call always compares against this
            // model, even when it is null.
            assistantInfo = newAssistantInfoModel;
        }
    }

    @Override
    public boolean isBusy() {
        return isAssistant;
    }
}
