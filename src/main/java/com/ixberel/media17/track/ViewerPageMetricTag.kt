/*
 * Declares an empty singleton object in the tracking package.
 */
package com.ixberel.media17.track

object ViewerPageMetricTag
