/*
 * Declares a public class with no fields, methods or constructors.
 */
package com.ixberel.media17.utils;

public class StreamUtils {
}
