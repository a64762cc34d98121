/*
 * Declares a final class with no fields or methods.
 */
package com.ixberel.media17.modules.performance;

public final class PerformanceConstants {
}
