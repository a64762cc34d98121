/*
 * Data for an adapter item that can be logged, giving an event id and a component type.
 */
package com.fenvolor.core.logevent.generic.view

import com.fenvolor.core.ui.view.recyclerview.AdapterData

interface IEventData : AdapterData {
    fun getEventId(): String
    fun getComponentType(): String
}
