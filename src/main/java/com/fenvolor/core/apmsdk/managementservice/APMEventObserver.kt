/*
 * Marker interface, with no members, for observers of APM events.
 */
package com.fenvolor.core.apmsdk.managementservice

interface APMEventObserver
