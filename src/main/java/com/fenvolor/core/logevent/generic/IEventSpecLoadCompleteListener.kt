/*
 * A single callback fired when the event spec finishes loading;
 * IGenericMappingManager.addLoadCompleteListener takes it.
 */
package com.fenvolor.core.logevent.generic

interface IEventSpecLoadCompleteListener {
    fun onEventSpecLoadComplete()
}
