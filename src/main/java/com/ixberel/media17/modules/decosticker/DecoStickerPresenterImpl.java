/*
 * Presenter that keeps a target's deco stickers and drives a DecoStickerView. saveStickers and
 * addStickers post stickers for targetId to the API. On success, setStickers replaces the local
 * list and shows either the list or an empty state, and then the optional listener is notified.
 * Each view call is gated by canUpdateView, which needs an attached, active view and the feature
 * flag read in the constructor. onDestroy detaches the view.
 */
package com.ixberel.media17.modules.decosticker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.FeatureModel;
import com.ixberel.media17.modules.decosticker.interfaces.DecoStickerCompleteListener;
import com.ixberel.media17.modules.decosticker.interfaces.DecoStickerContract;
import com.ixberel.media17.modules.decosticker.model.DecoStickerConfig;
import com.ixberel.media17.modules.decosticker.model.DecoStickerInfoModel;
import com.ixberel.media17.modules.decosticker.model.DecoStickerModel;
import com.ixberel.media17.modules.decosticker.model.DecoStickerTemplate;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.Logs;

import java.util.ArrayList;
import java.util.List;

public class DecoStickerPresenterImpl implements DecoStickerContract.DecoStickerPresenter {

    private final String tag = this.getClass().getSimpleName();

    /**
     * Set only by loadConfig and read by getTemplates; it is null until then.
     */
    private @Nullable DecoStickerConfig config;

    @Nullable
    private DecoStickerContract.DecoStickerView view;
    /**
     * Owned list that setStickers clears and refills; getStickers hands out this same instance.
     */
    private List<DecoStickerModel> stickers;

    private boolean featureEnabled;
    private boolean editing;
    private int targetId;

    /**
     * Loaded from device settings only when the feature is enabled, and otherwise null, which
     * makes getTemplate return null. It is separate from the config-based list that getTemplates
     * returns.
     */
    private List<DecoStickerTemplate> templates;

    public DecoStickerPresenterImpl(@NonNull DecoStickerContract.DecoStickerView view, int targetId) {
        this.view = view;
        this.targetId = targetId;
        featureEnabled = AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.DECO_STICKER);
        stickers = new ArrayList<>();

        if (featureEnabled) {
            templates = Setting.getDeviceSetting().getDecoStickerTemplates();
        }
    }

    private boolean canUpdateView() {
        return view != null && view.isActive() && featureEnabled;
    }

    @Override
    public void setStickers(@Nullable List<DecoStickerModel> stickers) {
        try {
            // The list is cleared before the view check, so it is emptied even when the view
            // cannot be updated, and the new stickers are then dropped.
            this.stickers.clear();
            if (!canUpdateView()) {
                return;
            }
            if (!ArrayUtils.isCollectionEmpty(stickers)) {
                this.stickers.addAll(stickers);
                view.notifyDataChanged();
            } else {
                // Both a null list and an empty list end here.
                view.showEmpty();
            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
            Logs.recordException(e);
        }
    }

    @Override
    public void setBusy(boolean busy) {
        // Passing false only records the state; it does not hide the loading indicator.
        editing = busy;
        if (editing && canUpdateView()) {
            view.showLoading();
        }
    }

    @Override
    public List<DecoStickerModel> getStickers() {
        return stickers;
    }

    @Override
    public void clearStickers() {
        stickers.clear();
        if (canUpdateView()) {
            view.hideLoading();
        }
    }

    @Override
    public void addStickers(ArrayList<DecoStickerModel> stickers) {
        saveStickers(stickers, null);
    }

    @Override
    public List<DecoStickerTemplate> getTemplates() {
        if (config != null && !ArrayUtils.isCollectionEmpty(config.getDecoStickerTemplateList())) {
            return config.getDecoStickerTemplateList();
        }
        return null;
    }

    @Override
    public void saveStickers(ArrayList<DecoStickerModel> stickers, @Nullable DecoStickerCompleteListener listener) {
        try {
            ApiClient.getInstance().addDecoSticker(targetId, stickers, new ResponseCallback<DecoStickerInfoModel>() {
                @Override
                public void onSuccess(@Nullable DecoStickerInfoModel result) {
                    // A null result becomes a null list, so the view shows its empty state and the
                    // listener receives null.
                    List<DecoStickerModel> stickers = (result == null) ? null : result.getDecoStickers();
                    setStickers(stickers);
                    if (listener != null) {
                        listener.onComplete(stickers);
                    }
                }

                @Override
                public void onFailure(ResponseError error) {
                    LogDog.instance.info("sendDecoStickerInfo", "error code: " + error.getCode() + " error msg: " + error.getErrorMessage());
                    // Only error code 29 restores the content view; other failures are only
                    // logged.
                    if (error.getCode() == 29 && canUpdateView()) {
                        view.showContent();
                    }
                }
            });
        } catch (Exception e) {
            Logs.recordException(e);
            LogDog.instance.logThrowable(e);
        }
    }

    @Override
    public boolean hasStickers() {
        return !stickers.isEmpty();
    }

    @Override
    public void loadConfig(final DecoStickerConfig config) {
        this.config = config;
    }

    @Override
    @Nullable
    public DecoStickerTemplate getTemplate(int style) {
        // Returns the first template whose style equals the argument, or null when none matches or
        // no templates were loaded.
        if (ArrayUtils.isCollectionEmpty(templates)) return null;
        for (DecoStickerTemplate template : templates) {
            if (template.getStyle() == style) {
                return template;
            }
        }
        return null;
    }

    @Override
    public boolean isLoading() {
        return featureEnabled;
    }

    @Override
    public void removeSticker(int size) {
        if (canUpdateView()) {
            view.showStickerCount(size);
        }
    }

    @Override
    public void onDestroy() {
        // After this call, canUpdateView returns false, so pending API callbacks no longer reach
        // the view.
        this.view = null;
    }
}
