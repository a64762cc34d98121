/*
 * Wraps Revenues as a RevenuesDetail; boxed whenever handled through that interface.
 */
package com.ixberel.media17.model

@JvmInline
value class ValuedRevenues(
    val points: Revenues
) : RevenuesDetail
