/*
 * Acts as presenter for the hand-drawn gift board. It collects Sticker points from addSticker,
 * reports the running count to the view, and on submitDrawing packs them into a
 * HandDrawStickerModel priced at pointsPerSticker each. Every view call is guarded by isViewReady,
 * so after onDestroy clears the view the list can still change but nothing is shown.
 */
package com.ixberel.media17.modules.handdrawngift;

import com.ixberel.media17.modules.handdrawngift.interfaces.HandDrawnCreateBoardContract;
import com.ixberel.media17.modules.handdrawngift.model.HandDrawStickerModel;
import com.ixberel.media17.modules.handdrawngift.model.Sticker;

import java.util.ArrayList;

public class HandDrawnCreateBoardImpl implements HandDrawnCreateBoardContract.HandDrawnCreateBoardPresenter {
    private HandDrawnCreateBoardContract.HandDrawnCreateBoardView view;
    private ArrayList<Sticker> stickers;
    private int pointsPerSticker;

    public HandDrawnCreateBoardImpl(HandDrawnCreateBoardContract.HandDrawnCreateBoardView view, int pointsPerSticker) {
        stickers = new ArrayList<>();
        this.view = view;
        this.pointsPerSticker = pointsPerSticker;
    }

    private boolean isViewReady() {
        return view != null && view.isReady();
    }

    @Override
    public void finishDrawing(boolean hasStickers) {
        if (isViewReady()) {
            view.setLoading(false);

            if (hasStickers) {
                view.showSuccess();
            }
        }
    }

    @Override
    public void submitDrawing() {
        if (isViewReady()) {
            HandDrawStickerModel handDrawStickerModel = new HandDrawStickerModel();
            handDrawStickerModel.setStickerNodes(stickers);
            // Price is linear in the count, e.g. 12 stickers at 5 points each give 60.
            handDrawStickerModel.setTotalPoint(stickers.size() * pointsPerSticker);
            // Loading is switched on before the result is handed over and stays on until
            // finishDrawing is called.
            view.setLoading(true);

            view.showResult(handDrawStickerModel);
        }
    }

    @Override
    public void addSticker(Sticker sticker) {
        // The sticker is kept even when the view is not ready, so later counts still include it.
        stickers.add(sticker);

        if (isViewReady()) {
            view.updateStickerCount(stickers.size());
        }
    }

    @Override
    public void resetBoard() {
        if (stickers.size() != 0) {
            stickers.clear();
        }

        if (isViewReady()) {
            view.clearView();
            view.updateStickerCount(stickers.size());
        }
    }

    @Override
    public void onDestroy() {
        view = null;

        if (stickers != null) {
            stickers.clear();
        }
    }
}
