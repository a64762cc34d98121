/*
 * Holds five values of any types as a serializable data class; toString prints them in order
 * inside parentheses.
 */
package com.ixberel.media17.utils

import java.io.Serializable

data class QuinTuple <A, B, C, D, E> (private val first: A,
                  private val second: B,
                  private val third: C,
                  private val fourth: D,
                  private val fifth: E): Serializable {

    override fun toString(): String = "($first, $second, $third, $fourth, $fifth)"
}
