/*
 * Supplies the frame drawables for small and large gift animations and records a log event when a
 * gift animation changes state. The two list getters return fixed drawable sequences.
 * logGiftAnimation works out which animation a LiveGiftsModel will show, using hasTextureUrl to
 * choose between the extra gift info and the main gift info. It then queues a "gift_animation"
 * record through BatchUploadLogLogic.
 */
package com.ixberel.media17.modules.common.utils;

import android.text.TextUtils;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.model.api.ApiLogsData;
import com.ixberel.media17.utils.BatchUploadLogLogic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnimationResourceUtils {

    /**
     * Returns the 25 fire frames in playback order, from fire_1 to fire_25. Each call builds a new
     * ArrayList, so a caller may change its copy without affecting other callers.
     */
    public static List<Integer> getSmallGiftAnimationResIds() {
        List<Integer> ids = new ArrayList<>(Arrays.asList(
                R.drawable.fire_1, R.drawable.fire_2, R.drawable.fire_3, R.drawable.fire_4,
                R.drawable.fire_5, R.drawable.fire_6, R.drawable.fire_7, R.drawable.fire_8,
                R.drawable.fire_9, R.drawable.fire_10, R.drawable.fire_11, R.drawable.fire_12,
                R.drawable.fire_13, R.drawable.fire_14, R.drawable.fire_15, R.drawable.fire_16,
                R.drawable.fire_17, R.drawable.fire_18, R.drawable.fire_19, R.drawable.fire_20,
                R.drawable.fire_21, R.drawable.fire_22, R.drawable.fire_23, R.drawable.fire_24,
                R.drawable.fire_25
        ));
        return ids;
    }

    /**
     * Returns the 22 confetti frames in playback order, in a new mutable list on each call.
     */
    public static List<Integer> getLargeGiftAnimationResIds() {
        List<Integer> ids = new ArrayList<>(Arrays.asList(
                R.drawable.confetti_1, R.drawable.confetti_2, R.drawable.confetti_3, R.drawable.confetti_4,
                R.drawable.confetti_5, R.drawable.confetti_6, R.drawable.confetti_7, R.drawable.confetti_8,
                R.drawable.confetti_9, R.drawable.confetti_10, R.drawable.confetti_11, R.drawable.confetti_12,
                R.drawable.confetti_13, R.drawable.confetti_14, R.drawable.confetti_15, R.drawable.confetti_16,
                R.drawable.confetti_17, R.drawable.confetti_18, R.drawable.confetti_19, R.drawable.confetti_20,
                R.drawable.confetti_21, R.drawable.confetti_22
        ));
        return ids;
    }

    /**
     * True only for a non-null model whose texture URL is neither null nor empty.
     */
    public static boolean hasTextureUrl(GiftModel giftModel) {
        return giftModel != null && !TextUtils.isEmpty(giftModel.getTextureURL());
    }

    /**
     * The logged animation_id is chosen in this order. The extra gift is used only when the model
     * has more animations and the extra gift has no texture URL. Otherwise the main gift's
     * animation ID is used when it is non-empty. For whichever model is chosen, a Lottie file is
     * used when isLottiePrioritized() is positive, and the zip PNG file is used otherwise.
     */
    public static void logGiftAnimation(LiveGiftsModel model, @GiftAnimationStatus int action) {
        GiftModel choiceGiftModel = model.getGiftInfo();
        GiftModel extGiftModel = model.getExtGiftInfo();

        String animationId;
        boolean isOtherAnimationExt = model.isMoreAnimation() && !AnimationResourceUtils.hasTextureUrl(extGiftModel);
        if (isOtherAnimationExt) {
            if (extGiftModel.isLottiePrioritized() > 0) {
                animationId = extGiftModel.getLottieFilename();
            } else {
                animationId = extGiftModel.getZipPNGFilename();
            }
        } else {
            if (!TextUtils.isEmpty(choiceGiftModel.getAnimationID())) {
                animationId = choiceGiftModel.getAnimationID();
            } else if (choiceGiftModel.isLottiePrioritized() > 0) {
                animationId = choiceGiftModel.getLottieFilename();
            } else {
                animationId = choiceGiftModel.getZipPNGFilename();
            }
        }

        // Building or queuing the record can throw, so failures are only logged and never reach
        // the caller.
        try {
            Map data = new HashMap<>();
            data.put("action", action);
            data.put("type", "gift_animation");
            data.put("animation_id", animationId);
            data.put("uuid", model.getUuidForUnDownloadGift());
            data.put("time", Singleton.getCurrentTimeMillis());

            ApiLogsData apiData = new ApiLogsData(data, "gift_animation", ApiLogsData.Category.LOG.toString());
            // The record is handed to the shared batch uploader rather than sent right away.
            BatchUploadLogLogic.getInstance().logWithPriority(0, apiData);
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
        }
    }

    /**
     * Marker annotation for the action values passed to logGiftAnimation.
     */
    public @interface GiftAnimationStatus {}
}
