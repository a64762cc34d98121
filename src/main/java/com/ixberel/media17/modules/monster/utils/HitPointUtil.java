/*
 * Builds text bitmaps and launches each as a single floating particle over a view: an EXP gain
 * label or a random hit number that drifts upward and fades out. Both bitmap builders draw a
 * stroked copy of the text, then a filled copy on top, and size the bitmap to the text bounds.
 * Creating a bitmap can run out of memory, so the particle methods log that error and show
 * nothing.
 */
package com.ixberel.media17.modules.monster.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.fenvolor.core.utils.log.LogDog;
import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.AlphaModifier;

import java.security.SecureRandom;
import java.util.Random;

public final class HitPointUtil {

    private static Bitmap createOutlinedBitmap(@NonNull String text, String textColor, String strokeColor, int strokeWidth, int textSize) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaint.setColor(Color.parseColor(textColor));
        Paint strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setTextSize(textSize);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setTypeface(Typeface.DEFAULT_BOLD);
        strokePaint.setColor(Color.parseColor(strokeColor));
        // ascent() is negative, so negating it gives the distance from the top of the bitmap to
        // the baseline; the height is that plus descent and the width is the measured text, each
        // rounded by adding 0.5 before truncation.
        float baseline = -textPaint.ascent();
        Bitmap bitmap = Bitmap.createBitmap((int) (textPaint.measureText(text) + 0.5f), (int) (baseline + textPaint.descent() + 0.5f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The stroke is drawn first so the fill painted next covers its inner half, leaving only
        // an outline around the glyphs.
        canvas.drawText(text, 0, baseline, strokePaint);
        canvas.drawText(text, 0, baseline, textPaint);
        return bitmap;
    }

    /**
     * Fixed styling for hit numbers: short_ selects a smaller, half-transparent look (size 42,
     * stroke 6) instead of size 60 with stroke 8.
     */
    private static Bitmap createHitTextBitmap(@NonNull String text, boolean short_) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(short_ ? 42 : 60);
        textPaint.setColor(Color.parseColor(short_ ? "#80555be4" : "#f006c5"));
        Paint strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setTextSize(short_ ? 42 : 60);
        strokePaint.setStrokeWidth(short_ ? 6 : 8);
        strokePaint.setTypeface(Typeface.DEFAULT_BOLD);
        strokePaint.setColor(Color.parseColor(short_ ? "#80FFFFFF" : "#FFFFFFFF"));
        float baseline = -textPaint.ascent();
        Bitmap bitmap = Bitmap.createBitmap((int) (textPaint.measureText(text) + 0.5f), (int) (baseline + textPaint.descent() + 0.5f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, 0, baseline, strokePaint);
        canvas.drawText(text, 0, baseline, textPaint);
        return bitmap;
    }

    public static void showExpParticles(Activity activity, int exp, View view) {
        try {
            // One particle that lives 2000 ms; the horizontal speed range is zero and both
            // vertical bounds are equal, so the label rises straight up.
            ParticleSystem expParticles = new ParticleSystem(activity, 1, createOutlinedBitmap("+" + exp + " EXP", "#28232d", "#ffffff", 6, 60), 2000);
            expParticles.setSpeedByComponentsRange(0f, 0f, -0.2f, -0.2f);
            expParticles.m(view, 1);
            expParticles.addModifier(new AlphaModifier(255, 0, 100, 1250, new LinearInterpolator()));
        } catch (OutOfMemoryError oom) {
            LogDog.instance.logThrowable(oom);
        }
    }

    public static void showHitParticles(Activity activity, View view, boolean short_) {
        try {
            Random r = new SecureRandom();
            // nextInt(97) gives 0 to 96, so the shown number is 3 to 99; the small horizontal
            // speed range lets it drift slightly sideways while it rises.
            ParticleSystem particles = new ParticleSystem(activity, 1, createHitTextBitmap(Integer.toString(r.nextInt(97) + 3), short_), 3000);
            particles.setSpeedByComponentsRange(-0.02f, 0.02f, -0.2f, -0.2f);
            particles.m(view, 1);
            particles.addModifier(new AlphaModifier(255, 0, 100, 750, new LinearInterpolator()));
        } catch (OutOfMemoryError oom) {
            LogDog.instance.logThrowable(oom);
        }
    }

    public static int randomDelayFor(long damageDealtDuration) {
        Random r = new SecureRandom();
        // Longer durations give shorter delays: 500 falls in the first band and returns 2000 to
        // 3999, 5000 returns 1000 to 1899, and 20000 returns 50 to 989.
        if (damageDealtDuration < 1001L) return 2000 + r.nextInt(2000);
        if (damageDealtDuration < 10001L) return 1000 + r.nextInt(900);
        return 50 + r.nextInt(940);
    }

    /**
     * Called once the live room's side panel has slid fully open; no hit effect is left to end
     * there, so nothing is done.
     */
    public static void hiEnd(View rootView) {
    }

}
