/*
 * Destinations the reminder view model requests; the VOD one carries the loaded model.
 */
package com.ixberel.media17.modules.concert.viewmodel

import com.ixberel.media17.model.VodModel

sealed class NavigationStatus{
    object ProfilePage : NavigationStatus()
    object ConcertRoom : NavigationStatus()
    class ConcertVOD(val vodModel: VodModel) : NavigationStatus()
}
