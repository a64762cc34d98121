/*
 * Action asking the event store to load events and rebuild its tabs.
 */
package com.ixberel.media17.modules.event.domainstore

open class GetEventListAction : EventAction()
