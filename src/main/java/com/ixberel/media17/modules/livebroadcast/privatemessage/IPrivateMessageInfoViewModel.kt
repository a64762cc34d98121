/*
 * Declares an interface for a private message info view model with no members.
 */
package com.ixberel.media17.modules.livebroadcast.privatemessage

interface IPrivateMessageInfoViewModel {
}
