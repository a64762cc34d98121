/*
 * An immutable, Serializable holder for four values, with destructuring through component1 to
 * component4 and value-based equality and hashing.
 */
package com.ixberel.media17.utils

import java.io.Serializable

class Quadruple<out A, out B, out C, out D>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D) : Serializable {

    operator fun component1(): A = first
    operator fun component2(): B = second
    operator fun component3(): C = third
    operator fun component4(): D = fourth

    override fun toString(): String = "($first, $second, $third, $fourth)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Quadruple<*, *, *, *>) return false
        if (first != other.first) return false
        if (second != other.second) return false
        if (third != other.third) return false
        if (fourth != other.fourth) return false

        return true
    }

    /**
     * Null fields count as 0. Each field's hash goes into the result, so quadruples that are equal
     * by equals always hash the same.
     */
    override fun hashCode(): Int {
        var result = 31 * (first?.hashCode() ?: 0)
        result = 31 * (result + (second?.hashCode() ?: 0))
        result = 31 * (result + (third?.hashCode() ?: 0))
        result += (fourth?.hashCode() ?: 0)
        return result
    }
}
