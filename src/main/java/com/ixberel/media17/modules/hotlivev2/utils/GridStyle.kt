/*
 * Declares an empty GridStyle singleton object with no members.
 */
package com.ixberel.media17.modules.hotlivev2.utils

object GridStyle
