/*
 * Declares an empty type that PrivateMessageBroadcastViewModel implements; it has no members.
 */
package com.ixberel.media17.modules.livebroadcast.privatemessage

interface IPrivateMessageBroadcastViewModel {
}
