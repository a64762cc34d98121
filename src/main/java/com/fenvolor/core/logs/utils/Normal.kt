/*
 * Singleton Priority at level 0, the lower of the two levels.
 */
package com.fenvolor.core.logs.utils

object Normal : Priority(0)
