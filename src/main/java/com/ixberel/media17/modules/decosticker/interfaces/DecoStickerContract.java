/*
 * Defines the view and presenter pair for deco stickers. The presenter holds the sticker list and
 * the templates loaded from a DecoStickerConfig, and it drives the view's loading, empty and
 * content states. The view reports through isActive whether it can still take updates.
 */
package com.ixberel.media17.modules.decosticker.interfaces;

import com.ixberel.media17.modules.decosticker.model.DecoStickerConfig;
import com.ixberel.media17.modules.decosticker.model.DecoStickerModel;
import com.ixberel.media17.modules.decosticker.model.DecoStickerTemplate;

import java.util.ArrayList;
import java.util.List;

public interface DecoStickerContract {
    interface DecoStickerView {
        void showStickerCount(int count);

        void showEmpty();

        void showLoading();

        void hideLoading();

        void showContent();

        void notifyDataChanged();

        boolean isActive();
    }

    interface DecoStickerPresenter {
        void setStickers(List<DecoStickerModel> list);

        boolean hasStickers();

        boolean isLoading();

        List<DecoStickerModel> getStickers();

        void setBusy(boolean isBusy);

        void addStickers(ArrayList<DecoStickerModel> list);

        void removeSticker(int position);

        void clearStickers();

        List<DecoStickerTemplate> getTemplates();

        DecoStickerTemplate getTemplate(int index);

        void loadConfig(DecoStickerConfig config);

        void onDestroy();

        /**
         * Completion is reported through the given listener rather than through a return value.
         */
        void saveStickers(ArrayList<DecoStickerModel> localStickers, DecoStickerCompleteListener decoStickerCompleteListener);
    }

}
