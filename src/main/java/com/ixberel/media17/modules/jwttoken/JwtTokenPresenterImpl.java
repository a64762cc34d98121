/*
 * Validates and renews the stored session tokens through TokenUtils and ApiClient, and reports the
 * outcome to a JwtTokenView. checkTokens is the entry point. With no stored access token the
 * session is invalid; with no JWT, the access token is migrated. With an expired JWT, the session
 * either ends or the view gets showRefreshingSession; with a valid JWT and a usable refresh token,
 * it refreshes at once. Both network paths save the new pair, reset the ApiClient instance and
 * call onTokensSaved only while the view is active. onDestroy nulls the view, so guarded view
 * calls are skipped afterwards.
 */
package com.ixberel.media17.modules.jwttoken;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.fenvolor.core.ui.view.ToastCompat;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.modules.jwttoken.interfaces.JwtTokenContract;
import com.ixberel.media17.modules.jwttoken.model.MigrateRefreshModel;
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.Logs;

public class JwtTokenPresenterImpl implements JwtTokenContract.JwtTokenPresenter {

    private JwtTokenContract.JwtTokenView view;
    /**
     * Read once at construction; when true, logTokenStatus also shows each status as a toast.
     */
    private boolean toastEnabled;
    private static final String logTag = "JwtTokenPresenterImpl";


    public JwtTokenPresenterImpl(JwtTokenContract.JwtTokenView view) {
        this.view = view;
        toastEnabled = Setting.getDeviceSetting().isTokenToastEnabled();
    }

    private boolean isViewActive() {
        return this.view != null && view.isActive();
    }


    /**
     * Exchanges a refresh token for a new JWT and refresh pair. Saving happens inside the
     * isViewActive check, so a result arriving after onDestroy is discarded unsaved.
     */
    private void refreshToken(String refreshToken, final Context context) {
        ApiClient.getInstance().postJwtRefresh(refreshToken, new ResponseCallback<MigrateRefreshModel>() {
            @Override
            public void onSuccess(@Nullable MigrateRefreshModel model) {

                // A null model counts the same as missing fields: if either token is empty, the
                // call is routed to onFailure with an "invalid tokens" error.
                final String jwtAccessToken = model != null ? model.getJwtAccessToken() : null;
                final String refreshToken = model != null ? model.getRefreshToken() : null;

                if (TextUtils.isEmpty(jwtAccessToken) || TextUtils.isEmpty(refreshToken)) {
                    onFailure(new ResponseError("invalid tokens"));
                } else {

                    if (isViewActive()) {
                        TokenUtils.setToken(jwtAccessToken);
                        TokenUtils.setRefreshToken(refreshToken);
                        view.setLoading(false);

                        // reset instance
                        ApiClient.getInstance().resetInstance();
                        view.onTokensSaved();

                        logTokenStatus(context, "refresh onSuccess", "token is valid");
                    }
                }
            }

            @Override
            public void onFailure(ResponseError responseError) {
                if (isViewActive()) {
                    view.setLoading(false);
                    // Here refreshToken resolves to the enclosing method's parameter, not the
                    // local declared in onSuccess, so the view receives the token that was sent.
                    view.onRefreshFailed(refreshToken);
                    if (responseError != null) {
                        logTokenStatus(context, "refresh onFailure", responseError.getErrorMessage());
                    }
                }

            }
        });
    }

    /**
     * Trades the current access token for a first JWT and refresh pair; unlike refreshToken, every
     * failure here ends in onSessionInvalid rather than onRefreshFailed.
     */
    private void migrateToken(String currentAccessToken, final Context context) {
        ApiClient.getInstance().postRefreshMigrate(currentAccessToken, new ResponseCallback<MigrateRefreshModel>() {
            @Override
            public void onSuccess(@Nullable MigrateRefreshModel model) {

                // A null model and empty token fields both fail with the same "invalid tokens"
                // error.
                if (model != null) {

                    final String jwtAccessToken = model.getJwtAccessToken();
                    final String refreshToken = model.getRefreshToken();

                    if (TextUtils.isEmpty(jwtAccessToken) || TextUtils.isEmpty(refreshToken)) {
                        onFailure(new ResponseError("invalid tokens"));
                    } else {
                        if (isViewActive()) {
                            TokenUtils.setToken(jwtAccessToken);
                            TokenUtils.setRefreshToken(refreshToken);
                            view.setLoading(false);
                            // reset instance
                            ApiClient.getInstance().resetInstance();
                            view.onTokensSaved();

                            logTokenStatus(context, "migrate onSuccess", "token is valid");
                        }
                    }
                } else {
                    onFailure(new ResponseError("invalid tokens"));
                }
            }

            @Override
            public void onFailure(ResponseError responseError) {
                if (isViewActive()) {
                    view.setLoading(false);
                    view.onSessionInvalid();
                    if (responseError != null) {
                        logTokenStatus(context, "migrate onFailure", responseError.getErrorMessage());
                    }
                }
            }
        });
    }

    @Override
    public void refreshSession(final Context context) {
        // The refresh token is checked locally first, so an empty or expired one ends the session
        // without any network call.
        String refreshToken = TokenUtils.getRefreshToken();

        if (TextUtils.isEmpty(refreshToken) || TokenUtils.isTokenExpired(refreshToken)) {
            if (isViewActive()) {
                logTokenStatus(context, "refreshToken", "refreshToken is not valid");
                view.setLoading(false);
                view.onSessionInvalid();
            }
        } else {
            logTokenStatus(context, "refreshToken", "refreshToken is valid");
            refreshToken(refreshToken, context);
        }
    }

    @Override
    public void checkTokens(final Context context) {

        if (isViewActive()) {
            view.setLoading(true);
        }

        // Loading is turned on before any check. Each branch below clears it itself or leaves it
        // to a network callback, except the showRefreshingSession branch, which leaves it on.
        String currentAccessToken = TokenUtils.getAccessToken();
        if (TextUtils.isEmpty(currentAccessToken)) {
            if (isViewActive()) {
                view.setLoading(false);
                view.onSessionInvalid();
            }
        } else {
            String jwtAccessToken = TokenUtils.getLoginToken();
            String refreshToken = TokenUtils.getRefreshToken();

            // An empty JWT with a present access token goes to migration rather than refresh,
            // whatever state the refresh token is in.
            if (TextUtils.isEmpty(jwtAccessToken)) {
                logTokenStatus(context, "checkTokens", "jwt access Token is Empty, migrate");
                migrateToken(currentAccessToken, context);
            } else if (TokenUtils.isTokenExpired(jwtAccessToken)) {
                if (TextUtils.isEmpty(refreshToken) || TokenUtils.isTokenExpired(refreshToken)) {
                    if (isViewActive()) {
                        logTokenStatus(context, "checkTokens", "jwtAccessToken expired, refreshToken is not valid");
                        view.setLoading(false);
                        view.onSessionInvalid();
                    }
                } else {
                    if (isViewActive()) {
                        view.showRefreshingSession();
                        logTokenStatus(context, "checkTokens", "jwtAccessToken expired, refreshToken is valid");
                    }
                }
            } else {

                // Even with a valid JWT, this branch replaces both tokens through refreshToken
                // whenever the refresh token is still usable.
                if (TextUtils.isEmpty(refreshToken) || TokenUtils.isTokenExpired(refreshToken)) {
                    if (isViewActive()) {
                        logTokenStatus(context, "checkTokens", "jwtAccessToken is valid, refreshToken is not valid");
                        view.setLoading(false);
                        view.onSessionInvalid();
                    }
                } else {
                    logTokenStatus(context, "checkTokens", "jwtAccessToken is valid, refreshToken is valid");
                    refreshToken(refreshToken, context);
                }
            }
        }
    }

    /**
     * Always writes a debug log; the toast is shown on Story17Application.getActivity(), and the
     * passed context only decides whether it appears.
     */
    public void logTokenStatus(Context context, String tag, String msg) {

        if (toastEnabled && context != null) {

            ToastCompat.makeFromText(Story17Application.getActivity(), tag + ": " + msg, Toast.LENGTH_SHORT).show();
        }
        Logs.debug(logTag, tag, msg);
    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
