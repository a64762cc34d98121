/*
 * Value holder for the PubNub settings that the provider copies into the client configuration.
 * Equality and hash cover all five fields, folding each into the hash with a multiplier of 31.
 */
package com.fenvolor.core.utils.livemessage.provider

class PubnubConfiguration(

    val subscribeKey : String,
    val uuid : String,
    val authKey : String,
    /** PubNub origin for the requests. */
    val origin : String,
    /** Subscribe timeout. */
    val subscribeTimeout : Int

) {

    /**
     * Two distinct objects with the same keys, UUID, origin and timeout are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PubnubConfiguration) return false

        if (subscribeKey != other.subscribeKey) return false
        if (uuid != other.uuid) return false
        if (authKey != other.authKey) return false
        if (origin != other.origin) return false
        if (subscribeTimeout != other.subscribeTimeout) return false

        return true
    }

    override fun hashCode(): Int {
        var result = subscribeKey.hashCode()
        result = 31 * result + uuid.hashCode()
        result = 31 * result + authKey.hashCode()
        result = 31 * result + origin.hashCode()
        result = 31 * result + subscribeTimeout.hashCode()
        return result
    }

    override fun toString(): String {
        // Includes every field, the auth key among them, as plain text.
        return "PubnubConfiguration(subscribeKey=$subscribeKey, uuid=$uuid, authKey=$authKey, origin=$origin, subscribeTimeout=$subscribeTimeout)"
    }

}
