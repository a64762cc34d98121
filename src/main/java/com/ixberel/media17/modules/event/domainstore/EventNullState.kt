/*
 * State published when loading fails and no cached state was shown.
 */
package com.ixberel.media17.modules.event.domainstore

open class EventNullState : EventState()
