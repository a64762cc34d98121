/*
 * Declares an empty singleton object; it has no members yet.
 */
package com.fenvolor.core.logs.utils

object Constants
