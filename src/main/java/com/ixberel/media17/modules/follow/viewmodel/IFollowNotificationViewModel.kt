/*
 * Marker interface implemented by FollowNotificationViewModel; it declares no members.
 */
package com.ixberel.media17.modules.follow.viewmodel

interface IFollowNotificationViewModel
