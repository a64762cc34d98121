/*
 * The subset of the bottom bar view model that controllers use: it sets feature enabled and
 * visible states, exposes feature events and signals readiness.
 */
package com.ixberel.media17.modules.groupcall.bottombar.viewmodel

import androidx.lifecycle.LiveData
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract

interface IBottomBarViewModel {
    fun setEnabled(feature: BottomBarContract.BottomBarFeature, enabled: Boolean)
    fun setVisible(feature: BottomBarContract.BottomBarFeature, visible: Boolean)
    val featureEventsData: LiveData<BottomBarContract.BottomBarFeature>
    fun markReady()
}
