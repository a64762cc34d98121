package com.garvaren.libstreaming.core.listener;

/**
 * The video size callback under the name the media client uses.
 */
public interface VideoChangeListener extends RESVideoChangeListener {
}
