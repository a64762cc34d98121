/*
 * Groups the callback interfaces for a gift panel: tab clicks, gift and user clicks, banner
 * actions, lucky draw state changes, baggage selection and game button clicks. The interfaces
 * nested here are implicitly public and static, so each is implemented separately as
 * GiftTabInterface.OnGiftClickListener and so on. None carries any state or default behavior.
 */
package com.ixberel.media17.modules.gift.interfaces;

import com.ixberel.media17.model.BaggageModel;
import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab;
import com.ixberel.media17.modules.gamegift.model.GameGiftModel;
import com.ixberel.media17.modules.gift.adapter.ComboViewHolder;

public interface GiftTabInterface {

    interface OnGiftTabClickListener {
        void onGiftTabClick(LiveGiftModelsTab.Gifts gift);
    }

    interface OnGiftClickListener {
        void onGiftUserClick(UserModel user);

        /**
         * Passes the clicked cell's ComboViewHolder along with the gift, so the listener can work
         * directly on that cell's progress bar, text and countdown.
         */
        void onGiftClick(GiftModel giftModel, ComboViewHolder holder);
    }

    interface OnBannerClickListener {
        void onBannerLinkClick(String link);

        void onBannerClose();

        /**
         * Reports only a position index, so the receiver must map it back to its own banner list.
         */
        void onBannerPositionClick(int position);

        void onBannerAction(String action, String broadCastId);
    }

    interface LuckyDrawStateChageListener {
        void onLuckyDrawStart();

        void onLuckyDrawEnd();

        /**
         * Carries the open or closed state as a boolean, separate from the start and end
         * callbacks.
         */
        void onLuckyDrawStateChanged(boolean isOpen);
    }

    interface OnBaggaeClickListener {
        void onBaggageOpened();

        void onBaggageSelected(BaggageModel baggage);

        /**
         * The only callback here that returns a value: the baggage listener must be able to look
         * up a GiftModel by its ID.
         */
        GiftModel findGift(String giftID);
    }

    interface GameButtonListener {
        /**
         * Passes the GameRules inner type from GameGiftModel, which holds a title and a list of
         * rule strings.
         */
        void onGameButtonClick(GameGiftModel.GameRules gameRules);
    }
}
