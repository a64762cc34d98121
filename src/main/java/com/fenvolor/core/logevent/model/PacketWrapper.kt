package com.fenvolor.core.logevent.model

import android.net.Uri
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.fenvolor.core.utils.log.LogDog
import java.net.URLDecoder
import org.json.JSONArray
import org.json.JSONObject
import org.matomo.sdk.dispatcher.Packet

@Entity(tableName = "eventPackets")
@TypeConverters(PacketConverter::class)
class PacketWrapper(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val packet: Packet?
) {
    @delegate:Ignore
    val eventJsonArray: JSONArray by lazy {
        val container = JSONArray()
        try {
            val urlBase = packet?.targetURL
            val jsonExtras = packet?.postData
            // Without post data, the packet is a single request whose parameters sit in the target
            // URL itself.
            if (jsonExtras == null) {
                parseQuery(urlBase)?.let(container::put)
            } else {
                // Bulk packet: each entry of "requests" is a query appended to the target URL
                jsonExtras.optString("requests")?.let { s ->
                    JSONArray(s).apply {
                        for (index in 0 until length()) {
                            val optString = optString(index) ?: continue
                            val url = "$urlBase$optString"
                            parseQuery(url)?.let(container::put)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // A parse failure is logged rather than thrown, and the objects collected before it
            // are still returned, so the array may be partial or empty.
            LogDog.instance.logThrowable(e)
        }
        container
    }

    @delegate:Ignore
    val urls: List<String> by lazy {
        mutableListOf<String>().also { list ->
            for (index in 0..eventJsonArray.length()) {
                // Objects with no url parameter, or with an empty one, add nothing to the list.
                eventJsonArray.optJSONObject(index)?.optString("url")?.ifEmpty { null }?.let(list::add)
            }
        }
    }

    private fun parseQuery(url: String?): JSONObject? {
        url ?: return null
        return JSONObject().also { json ->
            Uri.parse(url).encodedQuery?.split("&")?.forEach { pair ->
                pair.split("=").takeIf {
                    // Pairs that do not split into exactly two parts are dropped. For example,
                    // a=1&b&c=x=y keeps only a.
                    it.size == 2
                }?.let { (key, value) ->
                    val finalValue = URLDecoder.decode(value, Charsets.UTF_8.name())
                    json.put(key, finalValue)
                }
            }
        }
    }

    companion object {}

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PacketWrapper) return false

        if (id != other.id) return false
        if (packet != other.packet) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (packet?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PacketWrapper(id=$id, packet=$packet)"
    }
}
