/*
 * Declares a singleton object that has no members or behavior.
 */
package com.ixberel.media17.modules.pn

object PNHintViewConstants
