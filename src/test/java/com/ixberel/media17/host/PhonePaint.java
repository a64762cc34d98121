package com.ixberel.media17.host;

import android.graphics.Paint;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowNativePaint;
import org.robolectric.shadows.ShadowPaint;

/**
 * The phone's font metrics: a text's ascent and descent grow with its size, as a phone's font gives them; Robolectric's
 * legacy graphics answer 0 for both, so a bitmap sized to a text (the monster's hit points) had no height and could not
 * be made; a text's bounds span them, as wide as the text measures (the legacy graphics leave them empty, so a countdown
 * drawn to its digits' bounds had no height). robolectric.properties gives it to every test; with native graphics Android's own paint serves.
 */
@Implements(value = Paint.class, shadowPicker = PhonePaint.Picker.class)
public class PhonePaint extends ShadowPaint {

    @Implementation
    protected float ascent() {
        return -0.93f * getTextSize();
    }

    @Implementation
    protected float descent() {
        return 0.24f * getTextSize();
    }

    @Implementation
    protected void getTextBounds(String text, int start, int end, Rect bounds) {
        bounds.set(0, Math.round(ascent()), Math.round(measureText(text, start, end)), Math.round(descent()));
    }

    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(PhonePaint.class, ShadowNativePaint.class);
        }
    }
}
