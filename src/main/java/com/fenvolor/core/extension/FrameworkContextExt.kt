/*
 * Declares an empty class with no members.
 */
package com.fenvolor.core.extension

class FrameworkContextExt
