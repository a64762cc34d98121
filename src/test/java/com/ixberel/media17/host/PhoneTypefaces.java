package com.ixberel.media17.host;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowNativeTypeface;

/**
 * The phone's styled typefaces: Typeface.create(family, style) answers the family itself when asked for its own style,
 * else the one typeface made for that family and style, as Android keeps them; Robolectric's legacy graphics make a new one at each call, so a TextView given its own typeface
 * again (SlidingTabLayout restyles its tabs at each layout) took it for another and asked for a new layout, for ever.
 * robolectric.properties gives it to every test; with native graphics Android's own typefaces serve.
 */
@Implements(value = Typeface.class, isInAndroidSdk = false, shadowPicker = PhoneTypefaces.Picker.class)
public class PhoneTypefaces extends ShadowLegacyTypeface {

    private static final Map<Typeface, Map<Integer, Typeface>> STYLED = new IdentityHashMap<>();

    @Implementation
    protected static synchronized Typeface create(Typeface family, int style) {
        if (family != null && family.getStyle() == style) return family; // as Android answers a face asked for its own style
        return STYLED.computeIfAbsent(family, f -> new HashMap<>())
                .computeIfAbsent(style, s -> ShadowLegacyTypeface.create(family, s));
    }

    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(PhoneTypefaces.class, ShadowNativeTypeface.class);
        }
    }
}
