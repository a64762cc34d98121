/*
 * Declares an empty interface that VideoChatViewModel implements, with no members of its own.
 */
package com.ixberel.media17.modules.groupcall.videochat.viewmodel

interface IVideoChatViewModel
