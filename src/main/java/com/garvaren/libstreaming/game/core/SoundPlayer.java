/*
 * Plays an asset sound once by giving the asset's descriptor, offset and length to a new
 * MediaPlayer, then preparing and starting it synchronously on the calling thread.
 */
package com.garvaren.libstreaming.game.core;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Plays a sound effect from the assets once; each call gets its own player, released when done.
 */
public class SoundPlayer {
    private static final String TAG = "SoundPlayer";

    public static void play(Context context, String assetPath) {
        // Without a context the call does nothing.
        if (context == null) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        // The descriptor is closed when this block ends.
        try (AssetFileDescriptor descriptor = context.getAssets().openFd(assetPath)) {
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            player.setOnCompletionListener(MediaPlayer::release);
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot play " + assetPath, e);
            // On any failure the player is released at once, because its completion listener will
            // never fire.
            player.release();
        }
    }
}
