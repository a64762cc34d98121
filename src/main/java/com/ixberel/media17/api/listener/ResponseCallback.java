/*
 * Listener for a typed, possibly null result, or an error on failure.
 */
package com.ixberel.media17.api.listener;

import androidx.annotation.Nullable;

import com.ixberel.media17.api.error.ResponseError;

public interface ResponseCallback<T> {
    void onFailure(ResponseError responseError);

    void onSuccess(@Nullable T t);
}
