/*
 * Holds a PK's player list under an id, with lookups by user ID.
 */
package com.ixberel.media17.modules.pk.model

import com.google.gson.annotations.SerializedName

data class PKScore(
    @SerializedName("id")
    val id: String,
    @SerializedName("scores")
    val scores: List<PKPlayer>
) {
    /**
     * Returns the first entry whose userID differs, such as the opponent in a two-player list, or
     * null if there is none.
     */
    fun findOtherPlayer(userId: String): PKPlayer? {
        scores.forEach {
            if (it.userID != userId) {
                return it
            }
        }
        return null
    }
    /**
     * Returns the first exact userID match, or null.
     */
    fun findPlayer(userId: String): PKPlayer? {
        scores.forEach {
            if (it.userID == userId) {
                return it
            }
        }
        return null
    }
}
