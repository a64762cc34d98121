/*
 * Closed set of actions the event store handles, a kind of domain action.
 */
package com.ixberel.media17.modules.event.domainstore

import com.ixberel.media17.base.DomainAction

sealed class EventAction : DomainAction()
