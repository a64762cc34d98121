/*
 * Memberless interface that APMClientService implements as its service contract.
 */
package com.fenvolor.core.apmsdk.managementservice

interface IAPMClientService
