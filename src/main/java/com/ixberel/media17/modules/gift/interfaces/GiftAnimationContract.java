/*
 * Declares the two sides of the gift animation feature, with no behavior of its own. The presenter
 * interface takes incoming gift data (queued gifts, gift messages, relayed gifts, lookups by ID)
 * and controls playback through prepare, stop, resume, cancel and release calls. The view
 * interface is what the presenter draws through: stickers, small and big gifts, messages, poll
 * options, rewards, combos and hand-drawn gifts. The view also answers queries about its active
 * and animating state, the gift being animated and gift lookup by ID. Any required call order is
 * up to the implementations.
 */
package com.ixberel.media17.modules.gift.interfaces;

import androidx.annotation.MainThread;

import com.ixberel.media17.model.GiftMetaModel;
import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.model.LiveStickersModel;
import com.ixberel.media17.model.PollInfoModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.pubnub.ComboGiftModel;
import com.ixberel.media17.model.pubnub.GiftMsgPubnub;
import com.ixberel.media17.model.pubnub.LiveCommentPubnub;
import com.ixberel.media17.modules.common.base.PresenterBase;
import com.ixberel.media17.modules.gift.model.AnimationFileType;
import com.ixberel.media17.modules.handdrawngift.view.HandDrawnGiftView;
import com.ixberel.media17.modules.streamergrowth.model.RisingStarRewardModel;

import java.util.ArrayList;

/**
 * Only a namespace: interfaces nested in a class are implicitly static, so they are referred to as
 * GiftAnimationContract.GiftAnimationPresenter and GiftAnimationContract.GiftAnimationView.
 */
public class GiftAnimationContract {

    /**
     * Extends PresenterBase, so an implementation must also supply every method that interface
     * declares.
     */
    public interface GiftAnimationPresenter extends PresenterBase {

        @MainThread
        void prepareAnimation();

        void releaseResources();

        void enqueueGift(LiveGiftsModel liveGiftsModel);

        /**
         * Takes a gift ID and a long count instead of a LiveGiftsModel, so the implementation must
         * resolve the gift itself.
         */
        void showGiftById(String giftId, long giftCount);

        void cancelAll();

        void stopAnimation();

        void resumeAnimation();

        void handleGiftMessage(GiftMsgPubnub gift);

        void relayLiveGift(LiveGiftsModel gift);

        int getQueueSize();
    }

    public interface GiftAnimationView {

        void showSticker(LiveStickersModel liveStickersModel, byte[] unZip);

        void showStickerWithText(LiveStickersModel liveStickersModel, byte[] unZip, String text);

        void showSmallGiftWithMessage(LiveGiftsModel liveGiftsModel, LiveCommentPubnub commentPubnub);

        void showPollOption(PollInfoModel.OptionsBean optionsBean);

        void showGiftMessage(LiveCommentPubnub commentPubnub);

        /**
         * These two boolean queries let the presenter decide based on the view's state before it
         * asks the view to show something.
         */
        boolean isActive();

        boolean isAnimating();

        void showSmallGift(LiveGiftsModel liveGiftsModel);

        void showGameGiftMessage(GiftMetaModel.GameMetaModel gameMeta);

        void showMessage(String msg);

        /**
         * The second parameter is named isDownLoad but its type is AnimationFileType, not boolean.
         */
        void playLiveGiftAnimation(LiveGiftsModel liveGiftsModel, AnimationFileType isDownLoad);

        /**
         * The view provides gift lookup by ID, so presenter code can resolve IDs through the view.
         */
        GiftModel getGiftById(String giftId);

        void showUserGift(GiftModel giftModel, UserModel userModel, boolean enabled);

        void showRisingStarReward(ArrayList<RisingStarRewardModel> list);

        void showConboMessage(ComboGiftModel gift);

        void showHandDrawnGift(GiftModel gift, HandDrawnGiftView.HandDrawnDisplayListener listener);

        void clearAnimatingGift();

        /**
         * Pairs with clearAnimatingGift: one reports the gift being animated and the other resets
         * that record.
         */
        String getCurrentAnimatingGift();

        void showBigGift(LiveGiftsModel liveGiftsModel);
    }
}
