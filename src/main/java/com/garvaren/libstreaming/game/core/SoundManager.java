package com.garvaren.libstreaming.game.core;

import android.content.Context;

/**
 * The Flappy game's name for playing an asset sound.
 */
public class SoundManager {
    public static void playSound(Context context, String assetPath) {
        SoundPlayer.play(context, assetPath);
    }
}
