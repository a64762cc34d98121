/*
 * Pairs the hand-drawn board's view and presenter: the presenter holds the sticker list and
 * decides when to call back into the view, and isReady tells it whether those view calls may be
 * made.
 */
package com.ixberel.media17.modules.handdrawngift.interfaces;

import com.ixberel.media17.modules.handdrawngift.model.HandDrawStickerModel;
import com.ixberel.media17.modules.handdrawngift.model.Sticker;

public interface HandDrawnCreateBoardContract {
    interface HandDrawnCreateBoardView {
        boolean isReady();

        void showResult(HandDrawStickerModel handDrawLeaveModel);

        void setLoading(boolean isLoading);

        void clearView();

        void showSuccess();

        void updateStickerCount(int stickers);
    }

    interface HandDrawnCreateBoardPresenter {
        void finishDrawing(boolean hasStickers);

        void submitDrawing();

        void addSticker(Sticker sticker);

        void resetBoard();

        void onDestroy();
    }
}
