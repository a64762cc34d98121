/*
 * Declares an empty singleton object that holds no state and no members.
 */
package com.ixberel.media17.modules.videochatstream.utils

object GroupCallSmallItemSize
