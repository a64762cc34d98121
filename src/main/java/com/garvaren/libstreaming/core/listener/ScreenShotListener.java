package com.garvaren.libstreaming.core.listener;

/**
 * The screenshot callback under the name the media client uses.
 */
public interface ScreenShotListener extends RESScreenShotListener {
}
