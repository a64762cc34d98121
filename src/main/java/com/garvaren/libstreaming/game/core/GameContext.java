package com.garvaren.libstreaming.game.core;

import android.content.Context;

/**
 * The sheet the player character is cut from.
 */
public class GameContext extends SpriteSheet {
    public GameContext(Context context, int drawableRes) {
        super(context, drawableRes);
    }
}
