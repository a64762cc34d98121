/*
 * Defines the presenter and view roles for the red envelope feature, plus the outcome states a
 * view receives when a bonus box or an envelope is opened. The presenter takes lifecycle calls,
 * user actions and server data and drives the view. The view exposes required display methods and
 * optional hooks.
 */
package com.ixberel.media17.modules.redenvelope.interfaces;

import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.modules.redenvelope.fragment.RedEnvelopeRecommendDialogFragment;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeCommentModel;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeEndModel;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeModel;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeResultModel;

import java.util.List;

public interface RedEnvelopeContract {

    /**
     * Covers lifecycle callbacks (onStart, onStop, onDestroy), user actions such as picking,
     * grabbing and commenting, and refresh requests. It also has accessors for the current info,
     * the countdown and whether sending is allowed.
     */
    interface RedEnvelopePresenter {
        void handleInfo(RedEnvelopeInfoModel infoModel);
        void handleEnd(RedEnvelopeEndModel endModel);
        void onTabSelected(int position);
        void onRefresh();
        void onStart();
        void onStop();
        void onDestroy();
        void queryInfo(RedEnvelopeInfoModel infoModel);
        /**
         * The listener type is nested in the recommend dialog fragment, so this contract depends
         * on that fragment class.
         */
        void selectPip(RedEnvelopeRecommendDialogFragment.IPipSelectListener listener);
        void pickRedEnvelope(RedEnvelopeModel redEnvelopeModel);
        void grabBonusBox();
        void refreshList();
        void refreshInfo();
        RedEnvelopeInfoModel getCurrentInfo();
        void submitComment(boolean anonymous, String comment);
        boolean canSend();
        int getCountdown();
        void fetchEnvelope(String eventId);
        /**
         * Carries everything for opening an envelope in one call: the envelope, whether to post
         * anonymously, the comment text, a countdown value and a module name.
         */
        void openRedEnvelope(RedEnvelopeModel redEnvelopeModel, boolean anonymous, String comment, int countdown, String moduleName);
        void applyToken(I18TokenModel tokenModel);
    }

    /**
     * Every view must implement the methods that have no body, up to setPipSelectListener; the
     * later ones are optional.
     */
    interface RedEnvelopeView {
        boolean isActive();
        void showLoadingDialog();
        void showInfo(RedEnvelopeInfoModel infoModel);
        void updateInfo(boolean isSelf, RedEnvelopeInfoModel info);
        void updateEnvelopeInfo(boolean isSelf, RedEnvelopeInfoModel info);
        void showEmptyState();
        void showRedEnvelopeList(List<RedEnvelopeModel> redEnvelopeModelList);
        void showRedEnvelopeDetail(RedEnvelopeModel redEnvelopeModel);
        void showMessage(boolean isSelf, String message, int type);
        void showEndResult(RedEnvelopeEndModel endModel);
        /**
         * The state picks which bonus box outcome the view renders, while info and resultModel
         * supply the event and result data.
         */
        void showBonusBox(BonusBoxState state, RedEnvelopeInfoModel info, RedEnvelopeResultModel resultModel);
        void showResultState(RedEnvelopeResultState state, RedEnvelopeInfoModel info, RedEnvelopeResultModel resultModel);
        void showRankResult(boolean isSelf, RedEnvelopeInfoModel resultModel, boolean isRank);
        void showRecommendInfo(RedEnvelopeInfoModel info);
        void showCountdown(int second);
        void showRedEnvelope(RedEnvelopeModel model);
        void showSendResult(RedEnvelopeModel model);
        void showGifts(LiveGiftsModel giftsModel, boolean isReward);
        void showComment(RedEnvelopeCommentModel commentModel);
        void setPipSelectListener(RedEnvelopeRecommendDialogFragment.IPipSelectListener listener);

        // What the presenter tells its view; a view that has no use for one keeps the default,
        // which does nothing.
        default void setBonusBoxVisible(boolean visible, RedEnvelopeInfoModel info, boolean fromCountdownTimer) {
        }

        default void setRedEnvelopeVisible(boolean visible, RedEnvelopeInfoModel info) {
        }

        default void setEntranceVisible(boolean visible, RedEnvelopeInfoModel info) {
        }

        default void updateCountdown(boolean ready, String countdown, int count) {
        }

        default void addComment(RedEnvelopeCommentModel commentModel) {
        }

        default void showEndInfo(RedEnvelopeEndModel endModel) {
        }

        default void showRecommendRoom(int roomId) {
        }

        default void showRecommendDialog(RedEnvelopeRecommendDialogFragment.IPipSelectListener listener) {
        }

        default void showBonusBoxResult(BonusBoxState state, RedEnvelopeInfoModel info, RedEnvelopeResultModel resultModel) {
        }

        default void showRedEnvelopeResult(RedEnvelopeResultState state, RedEnvelopeInfoModel info, RedEnvelopeResultModel resultModel) {
        }

        default void showBonusBoxNotStarted(RedEnvelopeInfoModel info) {
        }

        default void showRedEnvelopeNotStarted(RedEnvelopeInfoModel info) {
        }

        default void playEnvelopeAnimation(LiveGiftsModel animation, boolean isRedEnvelopeBox) {
        }

        default void showBindPhoneDialog() {
        }

        default void dismissRedEnvelopeList() {
        }

        default void showPrivateRedEnvelope(RedEnvelopeModel envelope) {
        }

        default void showSplitRedEnvelope(RedEnvelopeModel envelope) {
        }

        default void showAnnounceDialog(RedEnvelopeModel envelope) {
        }
    }

    /**
     * Outcomes of opening a bonus box. These values are passed to showBonusBox and
     * showBonusBoxResult together with the event info and the result model.
     */
    enum BonusBoxState {
        WIN,
        I_AM_SENDER,
        LOSE,
        REPEAT_OPEN,
    }

    /**
     * Outcomes of opening a red envelope, passed to showResultState and showRedEnvelopeResult.
     * Because this type is separate from BonusBoxState, neither flow can be handed the other's
     * states.
     */
    enum RedEnvelopeResultState {
        WIN,
        LOSE,
        ALREADY_WIN,
    }
}
