/*
 * Action asking the event store to select the tab at a position.
 */
package com.ixberel.media17.modules.event.domainstore

data class ChangeTabAction(val position: Int) : EventAction()
