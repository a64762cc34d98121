/*
 * Marker interface with no members, implemented by PrivateMessageViewModel.
 */
package com.ixberel.media17.modules.live.component.privatemessage

interface IPrivateMessageViewModel
