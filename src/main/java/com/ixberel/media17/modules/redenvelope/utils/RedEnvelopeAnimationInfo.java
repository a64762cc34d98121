/*
 * Wraps an animation ID in a GiftModel inside a LiveGiftsModel, together with a UserModel that
 * holds only the given open ID, and sets the given archive event ID on the result.
 */
package com.ixberel.media17.modules.redenvelope.utils;

import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.model.UserModel;

public class RedEnvelopeAnimationInfo {

    public static LiveGiftsModel createAnimationInfo(String animationId, String libraryName, String openId, int eventId){
        GiftModel giftModel = new GiftModel();
        giftModel.setGiftID(animationId);
        giftModel.setAnimationID(animationId);
        giftModel.setName(libraryName);
        // The animation ID serves as gift ID, animation ID and file base name, so an ID "abc"
        // gives the archive name "abc.zip".
        giftModel.setArchiveFileName(animationId+".zip");
        giftModel.setZipPNGFilename(animationId);

        LiveGiftsModel liveGiftsModel = new LiveGiftsModel();
        liveGiftsModel.setGiftInfo(giftModel);

        UserModel userModel = new UserModel();
        userModel.setOpenID(openId);
        liveGiftsModel.setUserInfo(userModel);

        liveGiftsModel.setToArchiveEventID(eventId);

        return liveGiftsModel;
    }
}
