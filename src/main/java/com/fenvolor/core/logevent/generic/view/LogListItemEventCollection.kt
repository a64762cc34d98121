/*
 * Buffers exposure records for list cells, grouped by view UUID, and forwards them as parameter
 * maps to the generic log event. recordCellEvent fills the buffer, and registerClientEventKey
 * links each view to a client event key. sendCellEvents drains one view's buffer under its lock
 * and emits one map per cell, so each record is sent at most once. The action returned by
 * createAction drains every registered view, and sendEventByViewUUID drains a single view on
 * scope.
 */
package com.fenvolor.core.logevent.generic.view

import com.fenvolor.core.logevent.LogEvent
import com.fenvolor.core.logevent.generic.interfaces.GenericLogEventContract
import com.fenvolor.core.logevent.generic.interfaces.IGenericLogEvent
import com.fenvolor.core.utils.log.LogDog
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

/**
 * Passes 60000 ms to ILogEventCollection.
 */
object LogListItemEventCollection : ILogEventCollection(TimeUnit.MINUTES.toMillis(1)) {

    private val genericLogEvent: IGenericLogEvent by lazy { LogEvent.getGenericLogEvent() }

    private fun logDebug(message:String){
        if (GenericLogEventContract.isEnabled) {
            LogDog.info("Generic Log ListItemEvent $message")
        }
    }


    /**
     * Maps view UUID to client event key and is guarded by locking on itself.
     */
    private val clientEventKeys = LinkedHashMap<String, String>()

    /**
     * Maps view UUID to position to cell event, guarded by its own lock, separate from
     * clientEventKeys.
     */
    private val cellLogEvents = LinkedHashMap<String, HashMap<Int, LogEventHelper.CellLogEvent>>()

    override fun createAction(): () -> Unit = {
        if (clientEventKeys.isNotEmpty()) {
            // Copying to a list under the lock lets sending run without holding it, and later
            // register or remove calls do not change this pass.
            synchronized(clientEventKeys) { clientEventKeys.toList() }.forEach { (viewUUID, clientEventKey) ->
                sendCellEvents(viewUUID, clientEventKey)
            }
        }
    }

    /***
     * Will capture cell event and update the exposed time
     * ***/
    fun recordCellEvent(viewUUID: String,
                        position: Int,
                        componentId: String,
                        componentType: String,
                        exposeTime:Long){
        synchronized(cellLogEvents){
            cellLogEvents[viewUUID]?.let { cellLogEvents ->
                cellLogEvents[position]?.apply { setDisplayTime(exposeTime) }?:run {
                    cellLogEvents[position] = LogEventHelper.CellLogEvent(
                        componentId,
                        componentType,
                        exposeTime
                    )
                }
            }?:run {
                // The first record for a view creates its position map.
                cellLogEvents[viewUUID] = hashMapOf<Int, LogEventHelper.CellLogEvent>().apply {
                    put(position,
                        LogEventHelper.CellLogEvent(
                            componentId,
                            componentType,
                            exposeTime
                        )
                    )
                }
            }
        }
    }


    fun registerClientEventKey(viewUUID: String, clientEventKey:String){
        synchronized(clientEventKeys) {
           clientEventKeys[viewUUID] = clientEventKey
        }
    }

    fun flush(){
        // Calls stop() only when no view has a registered key.
        if (clientEventKeys.isEmpty()) stop()
    }

    fun removeClientEventKey(viewUUID: String){
        synchronized(clientEventKeys) {
            clientEventKeys.remove(viewUUID)
        }
    }


    fun sendEventByViewUUID(viewUUID:String){
        // A view with no registered key sends nothing, and its cells stay buffered.
        clientEventKeys[viewUUID]?.let { clientEventKey ->
            scope.launch { sendCellEvents(viewUUID, clientEventKey) }
        }
    }

    private fun sendCellEvents(viewUUID: String, clientEventKey:String){
        // The view's map is removed under the lock and then sent outside it, so a concurrent
        // record starts a fresh map that a later send picks up.
        synchronized(cellLogEvents) { cellLogEvents.remove(viewUUID) }?.forEach { (position, event) ->
            HashMap<Int, String>().apply {
                put(20, clientEventKey)
                put(22, event.getEventType())
                put(21, event.getEventId())
                put(30, viewUUID)
                // Position and display time become strings because the params map holds String
                // values.
                put(31, position.toString())
                put(32, event.getDisplayTime().toString())

            }.let { params ->
                logDebug("sendEvent params: $params")
                genericLogEvent.addParams(params)
            }
        }
    }
}
