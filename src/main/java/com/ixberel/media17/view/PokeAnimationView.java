package com.ixberel.media17.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Overlay of a poke gift animation: the poked user's name, centred over the gift frames.
 */
public class PokeAnimationView extends FrameLayout {

    public PokeAnimationView(Context context, int width, int height, String name) {
        super(context);
        setLayoutParams(new LayoutParams(width, height));
        TextView nameText = new TextView(context);
        nameText.setText(name);
        nameText.setTextColor(Color.WHITE);
        nameText.setGravity(Gravity.CENTER);
        addView(nameText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
