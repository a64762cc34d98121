/*
 * Holds the marketplace entry state for a live screen. loadConfig checks the
 * config_marketplace_enabled app value, keeps a non-blank url, and posts whether there is display
 * text through state. setBadgeCount turns a count into badge text. emitUrl pushes the stored url
 * to urlLiveData only when asked. isMarketplaceVisible needs the flag, a url and a positive badge
 * count together.
 */
package com.ixberel.media17.modules.live.component.marketplace

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixberel.media17.modules.database.loogic.DatabaseLogic

class MarketplaceViewModel : ViewModel() {

    private val mutableState = MutableLiveData<Pair<Boolean, String?>>()
    val state: LiveData<Pair<Boolean, String?>> = mutableState
    /**
     * Null until loadConfig runs; false when the flag is off or the text is blank.
     */
    private var enabled: Boolean? = null
    private var url: String? = null

    private var badgeCount = 0
    private val mutableBadgeText = MutableLiveData<String>()
    val badgeText: LiveData<String> = mutableBadgeText

    fun isMarketplaceVisible(): Boolean {
        val fsEnabled = DatabaseLogic.instance.getAppValue("config_marketplace_enabled", false)
        return fsEnabled && !url.isNullOrEmpty() && badgeCount > 0
    }

    fun getBadgeCount(): Int = badgeCount

    fun setBadgeCount(count: Int) {
        badgeCount = count
        // For example, 150 gives "99+", 5 gives "5", and 0 or a negative count gives an empty
        // string.
        mutableBadgeText.value = when {
            count > 99 -> "99+"
            count > 0 -> count.toString()
            else -> ""
        }
    }

    private val mutableUrl = MutableLiveData<String>()
    val urlLiveData: LiveData<String> = mutableUrl

    fun getEnabled(): Boolean? = enabled

    /**
     * Does nothing while url is null, so call it after loadConfig.
     */
    fun emitUrl() {
        (url ?: return).also { mutableUrl.value = it }
    }

    fun loadConfig(text: String?, url: String?) {
        // FS gate: respect the FS toggle
        val fsEnabled = DatabaseLogic.instance.getAppValue("config_marketplace_enabled", false)
        // Returns before url or state are touched, so a url from an earlier call stays and
        // observers of state get no new value.
        if (!fsEnabled) {
            enabled = false
            return
        }
        // A blank url such as "  " is stored as null; a kept url is stored untrimmed.
        this.url = url.takeUnless { it?.trim().isNullOrEmpty() }
        (if (text.isNullOrBlank()) null else text).also { it ->
            if (it != null) {
                enabled = true
                mutableState.value = true to it
            } else {
                enabled = false
                mutableState.value = false to null
            }
        }
    }

}

// Callers read these by property name; the members above stay private.
internal val MarketplaceViewModel.enabled: Boolean? get() = getEnabled()
