/*
 * Adapts a Retrofit response to whichever single listener the constructor received: a plain result
 * callback, one that also gets headers, or one that gets only the HTTP code. Before normal
 * dispatch, onResponse handles three codes itself. A 401 starts token renewal, a 521 opens the
 * maintenance screen, and a 403 carrying a captcha challenge starts the captcha flow. 401 and 521
 * reach no listener at all, and the captcha case reports only a failure. Successful non-null
 * bodies pass through the interceptors before dispatchSuccess.
 */
package com.ixberel.media17.api.listener;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.fenvolor.core.api.utils.PxErrorHandler;
import com.fenvolor.core.utils.StringCompact;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.activity.MaintenanceActivity;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.api.ErrorResponse;
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.Logs;
import com.perimeterx.msdk.CaptchaResultCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceCallback<T> implements Callback<T> {
    private String apiName;
    private HeaderResponseCallback<T> headerCallback;
    private long requestStartTime;
    private HttpCodeResponseCallback httpCodeCallback;
    private ResponseCallback<T> responseCallback;
    /**
     * Applied in insertion order, each interceptor receiving the body the previous one returned.
     */
    private final List<ServiceCallbackInterceptor<T>> interceptors = new ArrayList();

    public ServiceCallback(ResponseCallback<T> responseCallback, String apiName) {
        this.apiName = apiName;
        this.responseCallback = responseCallback;
        this.requestStartTime = Singleton.getCurrentTimeMillis();
    }

    public ServiceCallback(HeaderResponseCallback<T> responseCallback, String apiName) {
        this.apiName = apiName;
        this.headerCallback = responseCallback;
        this.requestStartTime = Singleton.getCurrentTimeMillis();
    }

    public ServiceCallback(HttpCodeResponseCallback responseCallback, String apiName) {
        this.apiName = apiName;
        this.httpCodeCallback = responseCallback;
        this.requestStartTime = Singleton.getCurrentTimeMillis();
    }

    public void addInterceptor(ServiceCallbackInterceptor<T> interceptor) {
        this.interceptors.add(interceptor);
    }

    @Override // retrofit2.Callback
    public void onFailure(Call<T> call, Throwable t) {
        Logs.debug("ServiceCallback", StringCompact.format2("onFailure, api=%s", this.apiName), t.getMessage());
        dispatchFailure(new ResponseError(t));
    }

    @Override // retrofit2.Callback
    public void onResponse(Call<T> call, Response<T> response) {
        if (response == null) {
            Logs.debug("ServiceCallback", "onResponse", "response is null.");
            // With no response, the error is built from null.
            dispatchFailure(new ResponseError(response, ""));
            return;
        } else if (401 == response.code()) {
            try {
                // A 401 body is read as JSON. Error code 40001 with an expired refresh token shows
                // the re-login dialog, while a refresh token that hasn't expired opens the token
                // page. Any other code, and any exception while reading or parsing, also shows the
                // dialog.
                String responseString = response.errorBody() != null ? response.errorBody().string() : "";
                Gson gson = new Gson();
                ErrorResponse error = (ErrorResponse) gson.fromJson(responseString, ErrorResponse.class);
                if (error.getErrorCode() == 40001) {
                    if (TokenUtils.isTokenExpired(TokenUtils.getRefreshToken())) {
                        handleUnauthorized();
                    } else {
                        AppLogic.getInstance().openJwtTokenPage();
                    }
                } else {
                    handleUnauthorized();
                }
            } catch (Exception e) {
                handleUnauthorized();
            }
            return;
        } else if (521 == response.code()) {
            // The maintenance screen is started only when a top activity exists and isn't
            // finishing; otherwise the response is dropped.
            Activity topActivity = Story17Application.getActivity();
            if (topActivity != null && !topActivity.isFinishing()) {
                Intent intent = new Intent();
                intent.setClass(topActivity, MaintenanceActivity.class);
                intent.putExtra(MaintenanceActivity.keySystemOverload, true);
                topActivity.startActivity(intent);
            }
            return;
        } else if (403 == response.code()) {
            ResponseError error2 = new ResponseError(response, "");
            // A 403 without a captcha payload continues below and reaches the listener as an
            // ordinary failure.
            if (403 == error2.getCode() && error2.getPxResponse() != null) {
                LogDog.instance.withTag("ServiceCallback").info("ServiceCallback found PERIMETER_X_ERROR_CODE url:" + call.request().url());
                // The failure is reported once the captcha flow has finished
                PxErrorHandler.handleResponse(error2.getPxResponse(), (result, reason) -> handleCaptchaResult(error2, result, reason));
                return;
            }
        }
        // Checked after the special codes, so token, maintenance and captcha handling still run
        // when no listener is set.
        if (this.headerCallback == null && this.responseCallback == null && this.httpCodeCallback == null) {
            return;
        }
        try {
            if (response.isSuccessful()) {
                T body = response.body();
                if (body != null) {
                    if (ArrayUtils.isCollectionNotEmpty(this.interceptors)) {
                        Iterator<ServiceCallbackInterceptor<T>> it = this.interceptors.iterator();
                        // With interceptors A then B, body x becomes B.intercept(A.intercept(x)).
                        while (it.hasNext()) {
                            ServiceCallbackInterceptor<T> interceptor = it.next();
                            body = interceptor.intercept(body);
                        }
                    }
                    dispatchSuccess(body, response.headers(), response.code());
                } else {
                    Logs.warn("ServiceCallback", "onResponse)", "response.body() returns null.");
                    // A successful response with no body still counts as success, with a null
                    // result.
                    dispatchSuccess(null, response.headers(), response.code());
                }
            } else {
                // Unsuccessful codes not handled above become failures carrying the response.
                dispatchFailure(new ResponseError(response, ""));
                Logs.debug("ServiceCallback", "", StringCompact.format2("onResponse, api=%s; statusCode=%d, msg=%s", this.apiName, response.code(), response.message()));
            }
        } catch (Exception exception) {
            LogDog.instance.logThrowable(exception);
        }
    }

    /**
     * Called by the captcha handler when the flow ends; the result is attached to the original 403
     * error before it is reported.
     */
    private void handleCaptchaResult(ResponseError error, CaptchaResultCallback.Result result, CaptchaResultCallback.CancelReason reason) {
        error.setResult(result);
        dispatchFailure(error);
    }

    /**
     * At most one listener is set, since each constructor assigns one field. Listener exceptions
     * are logged here rather than thrown back into Retrofit.
     */
    private void dispatchFailure(ResponseError error) {
        try {
            if (this.responseCallback != null) {
                this.responseCallback.onFailure(error);
            } else if (this.headerCallback != null) {
                this.headerCallback.onFailure(error);
            } else if (this.httpCodeCallback != null) {
                this.httpCodeCallback.onFailure(error);
            }
        } catch (Exception e) {
            LogDog.instance.withTag("ServiceCallback").logThrowable(e);
        }
    }

    /**
     * Each listener gets what it takes: the body, the body with headers, or only the status code.
     * Exceptions from the listener are caught without logging.
     */
    private void dispatchSuccess(T body, Headers headers, int code) {
        try {
            if (this.responseCallback != null) {
                this.responseCallback.onSuccess(body);
            } else if (this.headerCallback != null) {
                this.headerCallback.onSuccessWithHeaders(body, headers);
            } else if (this.httpCodeCallback != null) {
                this.httpCodeCallback.onHttpCode(code);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the dialog for signing in again; used for every 401 not sent to the token page.
     */
    private void handleUnauthorized() {
        AppLogic.getInstance().showRetokenDialog();
    }
}
