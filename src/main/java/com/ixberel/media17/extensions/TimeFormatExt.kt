/*
 * Splits the absolute value of a millisecond duration into day, hour, minute and second parts.
 */
package com.ixberel.media17.extensions

import kotlin.math.abs

/**
 * For example, 90061000 ms yields 1 for every part.
 */
fun daysPart(input: Long) = (abs(input) / (24 * 60 * 60 * 1000)).toInt()
fun hoursPart(input: Long) = (abs(input) % (24 * 60 * 60 * 1000) / (60 * 60 * 1000)).toInt()
fun minutesPart(input: Long) = (abs(input) % (60 * 60 * 1000) / (60 * 1000)).toInt()
fun secondsPart(input: Long) = (abs(input) % (60 * 1000) / 1000).toInt()
