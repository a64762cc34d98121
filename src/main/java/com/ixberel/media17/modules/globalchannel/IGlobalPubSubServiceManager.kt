/*
 * Marker type for the manager, declaring no members of its own.
 */
package com.ixberel.media17.modules.globalchannel

interface IGlobalPubSubServiceManager
