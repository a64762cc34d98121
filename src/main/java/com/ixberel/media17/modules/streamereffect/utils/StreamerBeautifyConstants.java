/*
 * Holds two source-retained marker annotation types, ProviderType and BeautifyId, with no members;
 * compilation discards them.
 */
package com.ixberel.media17.modules.streamereffect.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StreamerBeautifyConstants {
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProviderType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BeautifyId {
    }
}
