package com.garvaren.libstreaming.core.listener;

/**
 * The preview frame callback under the name the media client uses.
 */
public interface PreviewListener extends RESPreviewListener {
}
