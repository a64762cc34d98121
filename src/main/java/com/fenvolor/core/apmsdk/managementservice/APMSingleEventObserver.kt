/*
 * Memberless interface, typed by one APMEvent subtype, that marks observers of that event.
 */
package com.fenvolor.core.apmsdk.managementservice

import com.fenvolor.core.apmsdk.managementservice.event.APMEvent

interface APMSingleEventObserver<T : APMEvent>
