/*
 * Declares a class that has no fields, methods or constants.
 */
package com.ixberel.media17.modules.redenvelope.utils;

public class RedEnvelopeConstants {
}
