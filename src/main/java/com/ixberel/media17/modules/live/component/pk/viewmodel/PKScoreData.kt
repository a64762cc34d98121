/*
 * Immutable pair of two scores, one for each side of a PK.
 */
package com.ixberel.media17.modules.live.component.pk.viewmodel

class PKScoreData(
    val scoreA: Long,
    val scoreB: Long
)
