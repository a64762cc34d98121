/*
 * Declares the gift tab contract for limited goods: a presenter that loads gifts, sends a gift for
 * a chosen good and is attached to or detached from its view, plus a view that receives the list
 * and an animation view.
 */
package com.ixberel.media17.modules.limitedgoods.interfaces;

import com.ixberel.media17.model.GiftMetaModel;
import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.modules.limitedgoods.model.GoodModel;

import java.util.ArrayList;
import java.util.HashMap;

public interface LimitedGoodsGiftTabContract {

    interface LimitGoodsGiftTabView{
        void showGifts(ArrayList<Object> adapterModels);
    }


    interface LimitGoodsTabPresenter{
        void loadGifts();
        void sendGift(GoodModel goodModel,GiftModel giftModel);
        void detachView();
        void attachView(LimitGoodsGiftTabView view);
    }

    interface  AnimationView{
        void playGiftAnimation(GiftModel giftModel);
        /**
         * Combo playback gets the gift image URLs and per-gift metadata keyed by string, together
         * with an isCombo flag.
         */
        void playComboAnimation(GiftModel giftModel, ArrayList<String> giftImageUrls, HashMap<String, GiftMetaModel> giftMetaModels,boolean isCombo);
    }
}
