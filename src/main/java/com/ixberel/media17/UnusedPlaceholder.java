package com.ixberel.media17;

/**
 * Empty placeholder class.
 */
public final class UnusedPlaceholder {
}
