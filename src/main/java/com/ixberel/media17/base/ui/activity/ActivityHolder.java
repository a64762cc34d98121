/*
 * Declares an empty final class with no fields or methods.
 */
package com.ixberel.media17.base.ui.activity;

public final class ActivityHolder {
}
