package com.garvaren.libstreaming.core.listener;

/**
 * Told the new size whenever the output video size changes.
 */
public interface RESVideoChangeListener {
    void onVideoSizeChanged(int width, int height);
}
