package com.ixberel.media17.host;

import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowNativePaint;
import org.robolectric.shadows.ShadowPaint;

/**
 * The phone's font metrics: a text's ascent and descent grow with its size, as a phone's font gives them; Robolectric's
 * legacy graphics answer 0 for both, so a bitmap sized to a text (the monster's hit points) had no height and could not
 * be made. robolectric.properties gives it to every test; with native graphics Android's own paint serves.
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

    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(PhonePaint.class, ShadowNativePaint.class);
        }
    }
}
