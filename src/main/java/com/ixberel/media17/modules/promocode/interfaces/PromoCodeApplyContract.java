/*
 * Defines the promo code screen contract: the view reports whether it is active and shows loading,
 * apply results and history, while the presenter takes codes and can be detached.
 */
package com.ixberel.media17.modules.promocode.interfaces;

import com.ixberel.media17.modules.promocode.model.PromoCodeApplyApiResponseModel;
import com.ixberel.media17.modules.promocode.model.PromoCodeHistoryModel;

import java.util.ArrayList;

public interface PromoCodeApplyContract {

    interface PromoCodeApplyView {

        void setLoading(boolean isLoading);

        void showEmptyHistory();

        void showApplyResult(PromoCodeApplyApiResponseModel model);

        void showHistories(ArrayList<PromoCodeHistoryModel> promoCodeHistoryModels);

        boolean isActive();
    }

    interface PromoCodeApplyPresenter{

        void detachView();

        void applyPromoCode(String code);
    }
}
