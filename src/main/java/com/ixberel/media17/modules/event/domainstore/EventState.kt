/*
 * Closed set of states the event store publishes, a kind of domain state.
 */
package com.ixberel.media17.modules.event.domainstore

import com.ixberel.media17.base.DomainState

sealed class EventState : DomainState()
