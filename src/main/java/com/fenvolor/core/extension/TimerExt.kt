/*
 * Declares an empty class with no members or behaviour.
 */
package com.fenvolor.core.extension

class TimerExt
