/*
 * Declares an empty singleton object with no members.
 */
package com.ixberel.media17.utils

object CacheConstants
