// Stand-in for the settings class of ijkplayer's example app (part of the app's customised
// ijkplayer fork; no registry serves it): the player choices, read from the app's default shared
// preferences, each off unless set.
package tv.danmaku.ijk.media.example.application;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {
    private final SharedPreferences mSharedPreferences;

    public Settings(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mSharedPreferences = appContext.getSharedPreferences(
                appContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public boolean getEnableSurfaceView() {
        return mSharedPreferences.getBoolean("enable_surface_view", false);
    }

    public boolean getEnableTextureView() {
        return mSharedPreferences.getBoolean("enable_texture_view", false);
    }

    public boolean getEnableNoView() {
        return mSharedPreferences.getBoolean("enable_no_view", false);
    }

    public boolean getEnableDetachedSurfaceTextureView() {
        return mSharedPreferences.getBoolean("enable_detached_surface_texture", false);
    }

    public boolean getUsingMediaCodec() {
        return mSharedPreferences.getBoolean("using_media_codec", false);
    }

    public boolean getUsingMediaCodecAutoRotate() {
        return mSharedPreferences.getBoolean("using_media_codec_auto_rotate", false);
    }

    public boolean getMediaCodecHandleResolutionChange() {
        return mSharedPreferences.getBoolean("media_codec_handle_resolution_change", false);
    }

    public boolean getUsingOpenSLES() {
        return mSharedPreferences.getBoolean("using_opensl_es", false);
    }

    /** Empty when no overlay pixel format is chosen. */
    public String getPixelFormat() {
        return mSharedPreferences.getString("pixel_format", "");
    }

    public boolean getUsingMediaDataSource() {
        return mSharedPreferences.getBoolean("using_media_data_source", false);
    }
}
