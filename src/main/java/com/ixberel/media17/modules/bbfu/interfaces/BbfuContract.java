/*
 * Pairs the view and presenter interfaces for the bbfu screen: the presenter drives loading and
 * submitting, while the view receives loading toggles, the fetched info model, which may be null,
 * and a success signal after a submit.
 */
package com.ixberel.media17.modules.bbfu.interfaces;

import android.content.Context;

import com.ixberel.media17.modules.bbfu.model.BbfuInfoModel;
import com.ixberel.media17.modules.common.base.PresenterBase;
import com.ixberel.media17.modules.common.base.ViewBase;

public interface BbfuContract {

    interface BbfuView extends ViewBase {

        void showLoading(boolean shown);
        void showBbfuInfo(BbfuInfoModel bbfuInfoModel);
        void onSuccess();

    }

    interface BbfuPresenter extends PresenterBase {

        void submitBbfu(boolean deductFeeInNextClose, Double bbfuAmount);
        void loadBbfuInfo(Context context);

    }

}
