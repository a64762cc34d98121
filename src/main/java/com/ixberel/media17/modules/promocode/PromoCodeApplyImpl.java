/*
 * Presenter for promo code redemption: it sends a code, logs a redeem event with the response
 * trace id, shows the result, and keeps the redemption history current. History loads once at
 * construction and again after each successful apply that returns a body. Every view update is
 * guarded by isViewActive, so responses arriving after detachView are dropped, while the redeem
 * event is still logged.
 */
package com.ixberel.media17.modules.promocode;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.HeaderResponseCallback;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager;
import com.ixberel.media17.modules.promocode.interfaces.PromoCodeApplyContract;
import com.ixberel.media17.modules.promocode.model.PromoCodeApplyApiResponseModel;
import com.ixberel.media17.modules.promocode.model.PromoCodeHistoryModels;

import kotlin.Lazy;

import okhttp3.Headers;

import org.koin.java.KoinJavaComponent;

public class PromoCodeApplyImpl implements PromoCodeApplyContract.PromoCodeApplyPresenter {

    private PromoCodeApplyContract.PromoCodeApplyView view;
    /**
     * Resolved through Koin only on the first getValue, which happens when an apply succeeds.
     */
    private final Lazy<LogEventManager> logEventManager = KoinJavaComponent.inject(LogEventManager.class);

    /**
     * When null, loadPromoHistories returns at once, so the history list is never shown or
     * cleared.
     */
    @Nullable
    private final ApiClient apiClient;

    public PromoCodeApplyImpl(@NonNull PromoCodeApplyContract.PromoCodeApplyView view, Context context, ApiClient apiClient) {
        this.view = view;
        this.apiClient = apiClient;
        // Runs after view is assigned, so the history callback can reach the view.
        loadPromoHistories();
    }

    private boolean isViewActive () {
        return view != null && view.isActive();
    }

    @Override
    public void detachView() {
        // Clearing the reference makes isViewActive false, so callbacks still in flight stop
        // touching the view.
        this.view = null;
    }

    @Override
    public void applyPromoCode(String code) {
        if (isViewActive()) view.setLoading(true);

        // Sent through ApiClient.getInstance() rather than the apiClient field, so applying still
        // runs when that field is null.
        ApiClient.getInstance().applyPromoCode(code, new HeaderResponseCallback<PromoCodeApplyApiResponseModel>() {
            @Override
            public void onSuccessWithHeaders(@Nullable PromoCodeApplyApiResponseModel promoCodeApplyApiResponseModel, Headers headers) {
                String traceID = headers.get("trace-id");
                // A missing trace-id header is passed on as an empty string, so trackPromoRedeem
                // never receives null.
                String id = traceID == null ? "" : traceID;
                logEventManager.getValue().trackPromoRedeem(code, id);

                if (isViewActive()) {
                    view.setLoading(false);

                    // A null body only clears the loading state: no result is shown and history is
                    // not reloaded.
                    if (promoCodeApplyApiResponseModel != null) {
                        view.showApplyResult(promoCodeApplyApiResponseModel);
                        loadPromoHistories();
                    }
                }
            }

            @Override
            public void onFailure(ResponseError response) {
                if (isViewActive()) {
                    view.setLoading(false);
                }
            }
        });
    }

    public void loadPromoHistories() {
        if (apiClient == null) return;

        apiClient.getPromoCodeHistory(30, "", new ResponseCallback<PromoCodeHistoryModels>() {
            @Override
            public void onSuccess(@Nullable PromoCodeHistoryModels promoCodeHistoryModels) {
                if (isViewActive()) {
                    // A null wrapper, a null list or an empty list all fall to showEmptyHistory,
                    // as does a failed request.
                    if (promoCodeHistoryModels != null && promoCodeHistoryModels.getHistories() != null &&
                            promoCodeHistoryModels.getHistories().size() > 0) {
                        view.showHistories(promoCodeHistoryModels.getHistories());

                    } else {
                        view.showEmptyHistory();
                    }
                }
            }

            @Override
            public void onFailure(ResponseError response) {
                if (isViewActive()) {
                    view.showEmptyHistory();
                }
            }
        });
    }

}
