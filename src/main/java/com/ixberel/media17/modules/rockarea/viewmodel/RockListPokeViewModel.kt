/*
 * Exposes the tab, tip text and has-content state for a viewer list screen as read-only LiveData
 * backed by private SingleEventLiveData. updateTabState publishes the chosen tab and then picks a
 * tip string from resources. The two setters each store one viewer list and then recompute whether
 * either list has entries.
 */
package com.ixberel.media17.modules.rockarea.viewmodel

import androidx.lifecycle.LiveData
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.R
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.modules.rockarea.interfaces.RockAreaContract
import com.ixberel.media17.modules.rockarea.model.RockAreaUser
import com.ixberel.media17.utils.ArrayUtils

class RockListPokeViewModel : BaseViewModel() {

    private val tabTypeEvent = SingleEventLiveData<RockAreaContract.RockAreaType>()
    val tabType: LiveData<RockAreaContract.RockAreaType> = tabTypeEvent

    private val tipTextEvent = SingleEventLiveData<String>()
    val tipText: LiveData<String> = tipTextEvent

    /**
     * Starts at false, so observers see no content until a setter runs.
     */
    private val hasContentEvent = SingleEventLiveData(false)
    val hasContent: LiveData<Boolean> = hasContentEvent

    private var viewerData: List<RockAreaUser> = emptyList()

    private var otherViewerData: List<RockAreaUser> = emptyList()

    /**
     * Posts true when at least one list has entries. For example, an empty viewerData with three
     * otherViewerData items gives true.
     */
    private fun updateHasContent() {
        if (ArrayUtils.isCollectionEmpty(viewerData) &&
            ArrayUtils.isCollectionEmpty(otherViewerData)
        ) {
            hasContentEvent.postValue(false)
        } else {
            hasContentEvent.postValue(true)
        }
    }

    fun updateTabState(
        isSelfAuthorId: Boolean,
        rockViewerTabTypes: RockAreaContract.RockAreaType,
    ) {
        tabTypeEvent.value = rockViewerTabTypes

        // Self authors always get the mine tip. For other users, only SUPERFAN switches to the mic
        // tip, and ALL or any other type falls back to mine.
        val text = if (isSelfAuthorId) {
            getContext().getString(R.string.rock_area_mine_statue_ask)
        } else {
            when (rockViewerTabTypes) {
                RockAreaContract.RockAreaType.ALL -> getContext().getString(R.string.rock_area_mine_statue_ask)
                RockAreaContract.RockAreaType.SUPERFAN -> getContext().getString(R.string.rock_area_mic_statue_ask)
                else -> getContext().getString(R.string.rock_area_mine_statue_ask)
            }
        }
        tipTextEvent.value = text
    }

    fun setViewerData(viewerData: List<RockAreaUser>) {
        this.viewerData = viewerData
        updateHasContent()
    }

    fun setOtherViewerData(otherViewerData: List<RockAreaUser>) {
        this.otherViewerData = otherViewerData
        updateHasContent()
    }
}
