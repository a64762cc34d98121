/*
 * Maps three mission actions to lowercase strings; it is the action argument of
 * trackMissionAction.
 */
package com.ixberel.media17.modules.logevent.interfaces

enum class EventAction(val actionName : String){
    CLAIM("claim"),
    WATCH("watch"),
    TOPUP("topup")
}
