package com.garvaren.libstreaming.core.listener;

/**
 * The audio capture callbacks under the name the client and its senders use.
 */
public interface AudioCaptureListener extends RESAudioCaptureListener {
}
