/*
 * Builds the views used for event animations: a square frame animation read from the shared
 * animations directory, and a gradient background taken from an EventAnimationMsg.
 * createEventAnimationView returns null when it has no animation to play. createGradientDrawable
 * colors a copy of bg_event_ani with the message's two gradient colors and an optional stroke.
 */
package com.ixberel.media17.modules.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.model.pubnub.EventAnimationMsg;
import com.ixberel.media17.utils.CalculationUtil;
import com.ixberel.media17.utils.Logs;
import com.ixberel.media17.view.animation.AnimationView;

public class EventUtils {

    @Nullable
    public static AnimationView createEventAnimationView(Context context, String animationId) {
        try {
            // Returns null for an empty ID, or when Singleton reports no downloaded files for that
            // ID.
            if (TextUtils.isEmpty(animationId) || !Singleton.getInstance().hasAnimationFile(animationId)) {
                return null;
            }
            // The view is 206 dp square, converted to pixels. At density 2.0 this gives 412 × 412
            // px.
            int size = (int) (206 * context.getResources().getDisplayMetrics().density);
            String animationDir = Singleton.getInstance().getAnimationsDir() + animationId + "/";
            return new AnimationView(context, 12, size, size, animationDir);
        } catch (Exception e) {
            // Any failure is recorded and logged, and the method then returns null.
            Logs.recordException(e);
            LogDog.Companion.logThrowable(e);
        }
        return null;
    }

    private static int[] parseGradientColors(@NonNull Context context, EventAnimationMsg msg) {
        // Color.parseColor throws IllegalArgumentException on strings it cannot parse, such as an
        // empty value. The message must therefore carry colors like "#RRGGBB".
        int from = Color.parseColor(msg.getGradientFrom());
        int to = Color.parseColor(msg.getGradientTo());

        int[] colors = {
                from, to
        };

        return colors;
    }

    public static GradientDrawable createGradientDrawable(@NonNull Context context, EventAnimationMsg msg) {
        if (context == null) {
            return null;
        }
        // mutate() gives this drawable its own state, so setting colors does not change other
        // users of bg_event_ani.
        GradientDrawable drawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.bg_event_ani).mutate();
        drawable.setColors(parseGradientColors(context, msg));
        if (!TextUtils.isEmpty(msg.getStrokeColor())) {
            // The stroke is 1 dp wide and is added only when the message carries a stroke color.
            int padding = CalculationUtil.dpToPx(1.0F, context);
            drawable.setStroke(padding, Color.parseColor(msg.getStrokeColor()));
        }

        return drawable;
    }
}
