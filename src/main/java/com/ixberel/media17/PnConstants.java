/*
 * Holds PnType, an empty annotation type with no members.
 */
package com.ixberel.media17;

public class PnConstants {
    public @interface PnType {
    }
}
