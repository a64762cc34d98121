/*
 * Marker interface that LogEventHelper implements; it declares no members.
 */
package com.fenvolor.core.logevent.generic.view

interface ILogEventHelper {
}
