package com.garvaren.libstreaming.game.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garvaren.libstreaming.tools.GLESTools;

/**
 * A sheet loaded from a drawable at its pixel size, unscaled; must be created on the GL thread.
 */
public class SpriteSheet extends SheetSize {
    public SpriteSheet(Context context, int drawableRes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableRes, options);
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            textureId = GLESTools.loadTexture(bitmap, -1);
            bitmap.recycle();
        }
    }
}
