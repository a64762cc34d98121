/*
 * Callbacks for each new StreamingState and for errors reported as an integer code.
 */
package com.garvaren.libstreaming.core.listener;

import com.garvaren.libstreaming.model.StreamingState;

public interface StreamingStateChangedListener {
    void onStateChanged(StreamingState state);

    void onError(int errorCode);
}
