/*
 * Contract between the session-token screen and JwtTokenPresenterImpl. The view receives the
 * loading state, a cue that a refresh is needed, and one of three outcomes: tokens saved, session
 * invalid, or refresh failed with the rejected token. The presenter offers checkTokens to start
 * and refreshSession to renew with the stored refresh token.
 */
package com.ixberel.media17.modules.jwttoken.interfaces;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ixberel.media17.modules.common.base.PresenterBase;
import com.ixberel.media17.modules.common.base.ViewBase;

public interface JwtTokenContract {

    interface JwtTokenView extends ViewBase {

        void showRefreshingSession();

        void onTokensSaved();

        void setLoading(boolean loading);

        void onSessionInvalid();

        void onRefreshFailed(String refreshToken);
    }

    interface JwtTokenPresenter extends PresenterBase{

        void refreshSession(final Context context);

        void checkTokens(@NonNull final Context context);

    }
}
