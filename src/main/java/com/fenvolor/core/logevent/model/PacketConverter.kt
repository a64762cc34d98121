/*
 * Lets Room store a Matomo Packet in a single text column. It serialises the packet to JSON with
 * one shared Gson instance and reads it back, and null maps to null both ways.
 */
package com.fenvolor.core.logevent.model

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.matomo.sdk.dispatcher.Packet

object PacketConverter {

    private val gson = Gson()

    @TypeConverter
    fun fromPacket(packet: Packet?): String? {
        return packet?.let {
            // The TypeToken gives Gson the full Packet type for both writing and reading.
            val type = object : TypeToken<Packet?>() {}.type
            gson.toJson(packet, type)
        }
    }

    @TypeConverter
    fun toPacket(json: String?): Packet? {
        return json?.let {
            val type = object : TypeToken<Packet?>() {}.type
            gson.fromJson(json, type)
        }
    }
}
