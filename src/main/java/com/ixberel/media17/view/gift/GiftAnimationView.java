package com.ixberel.media17.View.gift;

import android.app.Activity;

import com.ixberel.media17.view.gift.GiftAnimationView2;

/**
 * Gift animation of the older live screen: plays frames 1..numOfImages of the unpacked gift folder
 * under the gifts directory, one frame every frameDuration ms (0 or less keeps the player's default
 * rate). When the frames have played, the view leaves its parent and calls listener.onGiftFinished(),
 * or else activity's when that is a GiftAnimationListener.
 */
public class GiftAnimationView extends GiftAnimationView2 {

    public interface GiftAnimationListener {
        void onGiftFinished();
    }

    public GiftAnimationListener listener;
    public final String giftID;

    public GiftAnimationView(Activity context, int frameDuration, int width, int height, String giftID, int numOfImages, String folderName) {
        super(context, frameDuration > 0 ? Math.max(1, 1000 / frameDuration) : 0, width, height, numOfImages, folderName);
        this.giftID = giftID;
        giftListener = () -> {
            if (listener != null) {
                listener.onGiftFinished();
            } else if (activity instanceof GiftAnimationListener) {
                ((GiftAnimationListener) activity).onGiftFinished();
            }
        };
    }
}
