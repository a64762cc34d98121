package com.garvaren.libstreaming.game.core;

import android.content.Context;

/**
 * The sheet the scenery (stairs, spikes) is cut from.
 */
public class TextureAtlas extends SpriteSheet {
    public TextureAtlas(Context context, int drawableRes) {
        super(context, drawableRes);
    }
}
