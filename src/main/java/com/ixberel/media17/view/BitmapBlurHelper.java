/*
 * Declares an empty helper class with no fields or methods.
 */
package com.ixberel.media17.view;

public class BitmapBlurHelper {
}
