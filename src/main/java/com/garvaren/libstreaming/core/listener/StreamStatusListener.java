/*
 * A callback handed each new StreamStatus when the stream status changes.
 */
package com.garvaren.libstreaming.core.listener;

import com.garvaren.libstreaming.model.StreamStatus;

public interface StreamStatusListener {
    void notifyStreamStatusChanged(StreamStatus status);
}
