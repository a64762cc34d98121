/*
 * Singleton Priority at level 1, numerically above Normal's level 0.
 */
package com.fenvolor.core.logs.utils

object High : Priority(1)
