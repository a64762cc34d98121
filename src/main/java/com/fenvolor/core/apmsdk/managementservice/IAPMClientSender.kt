/*
 * Empty interface that APMClientService implements in its sender role.
 */
package com.fenvolor.core.apmsdk.managementservice

interface IAPMClientSender {
}
