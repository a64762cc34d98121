package com.ixberel.media17.modules.streamerassistant.interfaces;

import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.streamerassistant.model.AssistantInfoModel;

import java.util.List;

/**
 * Splits the streamer assistant screen into a view part and a presenter part.
 */
public interface StreamerAssistantContract {

    interface StreamerAssistantView {

        /**
         * Fills the screen from one assistant's info.
         */
        void showAssistantInfo(AssistantInfoModel model);

        /**
         *  呼叫此函式，將 progress bar show 起來
         */
        void showProgress();

        void showFollowState(boolean isMyLike);

        /**
         * 判斷 view 是否存活
         * @return 回傳 view 是否 active
         */
        boolean isActive();

        /**
         * 呼叫此函式，將此 view dismiss
         */
        void dismissView();

        /**
         * 呼叫此函式，可在 view 顯示一則訊息
         * @param title dialog 的主標題
         * @param message dialog 的主要訊息內容
         */
        void showAlert(String title, String message);

        /**
         * Takes message before title, the reverse of showAlert.
         */
        void showConfirmDialog(String message, String title, boolean isAssistant);
    }

    interface StreamerAssistantPresenter {

        /**
         * Whether a request is still running.
         */
        boolean isBusy();

        void loadAssistantList(LiveModel live);

        void updateAssistant(AssistantInfoModel assistantInfo, String credit, String liveId);

        /**
         * liveId is a LiveModel, not an ID string.
         */
        void addAssistant(UserModel model, LiveModel liveId);

        void setAssistantForLive(LiveModel liveId, AssistantInfoModel assistantInfo);

        void sendInvite(int type, String userId, String liveId);

        /**
         * The assistant list dialog calls this with type 1 and the IDs of the checked users.
         */
        void changeAssistants(int type, List<String> selectedUsers);

        void updateAssistantPermissions(AssistantInfoModel assistantInfoModel, String userId, boolean displayName, String formattedUserIds, String displayImage);

        void refresh();

        /**
         * isBlocked is the user's block state (1 blocked): a blocked user is unblocked, any other
         * is blocked on the streamer's stream.
         */
        void blockUser(int isBlocked, String streamerId, String userId);

    }
}
