/*
 * Listener for a typed result that also receives the response headers, or an error on failure.
 */
package com.ixberel.media17.api.listener;

import androidx.annotation.Nullable;

import com.ixberel.media17.api.error.ResponseError;

import okhttp3.Headers;

public interface HeaderResponseCallback<T> {
    void onFailure(ResponseError responseError);

    void onSuccessWithHeaders(@Nullable T t, @Nullable Headers headers);
}
