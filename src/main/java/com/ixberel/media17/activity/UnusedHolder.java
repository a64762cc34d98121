/*
 * Declares an empty final class with no fields or methods.
 */
package com.ixberel.media17.activity;

public final class UnusedHolder {
}
